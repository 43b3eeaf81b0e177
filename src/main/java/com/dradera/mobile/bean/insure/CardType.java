package com.dradera.mobile.bean.insure;

/**
 * 证件类型
 */
public class CardType {
    /**
     * CardTypeId reads 0 when not supplied, and the name stays null.
     */
    public int CardTypeId;// Int 证件类型Id
    public String CardTypeName;// String 证件类型名称
}
