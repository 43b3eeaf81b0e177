/*
 * Carries one contact record in lowerCamel public fields: identity and card, job, phones, province
 * and addresses, body measures and family flags. Nothing is checked or derived here; callers write
 * the fields directly. Unset int fields such as userId, id, relationship, marryState, cardTypeId
 * and countryId read 0, and sex reads false. String and Boolean fields stay null until set.
 * Several values come as separate id and text pairs, such as relationship with relationshipText,
 * cardTypeId with cardTypeName and provCityId with provCityText, so callers must keep each pair in
 * step.
 */
package com.dradera.mobile.request;

import android.content.Context;

import com.dradera.mobile.net.base.RequestBean;

/**
 * 添加/修改联系人
 */
public class AddContactRqsV2 extends RequestBean {

    public AddContactRqsV2(Context context) {
        super(context);
    }

    /**
     * 证件号
     */
    public String cardNumber;

    /**
     * 用户Id
     */
    public int userId;

    /**
     * 列表中某一条联系人的Id
     */
    public int id;

    /**
     * 中文名字
     */
    public String cName;

    /**
     * 英文名字
     */
    public String eName;

    /**
     * 和投保人的关系
     */
    public int relationship;

    /**
     * 关系的文本
     */
    public String relationshipText;

    /**
     * 婚姻状态
     */
    public int marryState;

    /**
     * 性别
     */
    public boolean sex;

    /**
     * 出生日期
     */
    public String birthdate;

    /**
     * 证件类型Id
     */
    public int cardTypeId;

    // 证件类型名称
    public String cardTypeName;

    /**
     * 职业编号
     */
    public String jobNum;

    /**
     * 职业代码
     */
    public String jobId;

    /**
     * 职业文本
     */
    public String jobText;

    /**
     * 职业分类
     */
    public String jobLevel;

    /**
     * 移动电话
     */
    public String mobile;

    /**
     * 固定电话
     */
    public String tel;

    /**
     * 手机
     */
    public String phone;

    /**
     * 省市编码
     */
    public String provCityId;

    /**
     * 省市文本
     */
    public String provCityText;

    /**
     * 详细地址
     */
    public String homeAddress;

    /**
     * 邮编
     */
    public String officePost;


    /**
     * 身高
     */
    public String height;

    /**
     * 体重
     */
    public String weight;

    /**
     * 邮箱
     */
    public String email;

    /**
     * 是否为家庭成员
     */
    public Boolean isFamilyMember;

    /**
     * Like isFamilyMember this is a Boolean, so null means not given, unlike the primitive sex
     * flag.
     */
    public Boolean haveMedical;

    // 家庭邮编
    public String homePost;

    // 单位地址
    public String officeAddress;

    // 国家Id
    public int countryId;

    // 国家名
    public String country;

    //联系地址
    public String contactAddress;

    //省市代码
    public String provCityNum;

    //邮编
    public String contactPost;

    //证件有效期
    public String cardPeriod;
}
