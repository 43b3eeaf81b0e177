/*
 * Serializable purchase flags and a quota. Its CalculateInfo field is a String, not the
 * CalculateInfo class.
 */
package com.dradera.mobile.response.prodetail;

import java.io.Serializable;

public class CalculateInfoDto implements Serializable {

    public boolean IsBuy;

    // true已停售
    public boolean IsStopSale;

    public String BuyWay;


    //true 要先登录后才可以购买
    public boolean IsLoginBuy;

    public int BuyQuota;

    public boolean IsReserve;

    public String CalculateInfo;
}
