/*
 * Carries one contact's details in capitalized public fields set directly by callers, with the
 * Context passed to RequestBean.
 */
package com.dradera.mobile.request;

import android.content.Context;

import com.dradera.mobile.net.base.RequestBean;

public class AddContactRqs extends RequestBean {

    public AddContactRqs(Context context) {
        super(context);
    }

    /**
     * 证件号码
     */
    public String CardNumber;
    /**
     * 列表中某一条联系人的Id
     */
    public Integer Id;

    /**
     * 中文名字
     */
    public String CName;

    /**
     * Int fields such as CardTypeId, RelationShip and Sex read 0 when unset, whereas the Integer
     * Id stays null.
     */
    public int CardTypeId;

    /**
     * 英文名字
     */
    public String EName;

    /**
     * 和投保人的关系
     */
    public int RelationShip;

    public int Sex;

    /**
     * 出生日期
     */
    public String Birthdate;


    public String Mobile;

    public String Email;

    public String ContactAddress;

    /**
     * 邮编
     */
    public String ContactPost;

    /**
     * 省市Id号
     */
    public String ProvCityId;
}
