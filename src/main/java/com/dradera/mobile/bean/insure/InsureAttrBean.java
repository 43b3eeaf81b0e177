package com.dradera.mobile.bean.insure;

import android.text.TextUtils;

import com.dradera.mobile.response.prodetail.JobBaseBean;
import com.dradera.mobile.utils.Field2Json;

import java.lang.reflect.Field;

/**
 * 新保单属性(多项 默认单项)
 */
public class InsureAttrBean {
    /**
     * Boxed, so null means unset, which is distinct from an explicit count.
     */
    public Integer Count;// Int 多项取附加列表里否则默认为1
    public ModelLite AutoCapturePrem;//Model 保费自动抵充
    public String Email;// String 邮箱
    public String Mobile;// String 手机
    public String HomePost;// String 家庭邮政编码
    public String Phone;// String 家庭电话
    public String Call;// String 办公电话
    public String Tel;// String 其他电话
    public String Serial;// String 本保单价位数

    public ModelLite IsAutoRenewal;// Model 保险是否自动续保
    public String HomeAddress;// String 家庭地址
    public String OfficeAddress;// String 办公地址
    public String OfficePost;// String 办公邮政编码

    public String CName;// String 中文名
    public String EName;// String 英文名
    public ModelLite Sex;// Model 性别
    public ModelLite MarryState;// Model 婚姻状况
    public String Birthdate;// String 出生日期
    public ModelLite Relation;// Model 与受保人关系
    public String InsurantHeight;// String 被保人身高
    public String InsurantWeigth;// String 被保人体重
    public RegionBaseBean Area;// Area 区域
    public JobBaseBean Job;// Job 职业
    public ModelLite HouseType;// Model 房屋类型
    public String PropertyAddressDetail;// String 地址详细
    public String PropertyPost;// String 地址邮编
    public String LicencePlate;// String 车牌号码
    public String PlaneNumber;// String 发动机号
    public String PropertyAddress;// 房产地址
    public String CardPeriod;//证件有效期

    public String InsurePassword;// String 驾驶证或身份证号

    public Airports FromAirport;// Model 出发机场
    public Airports ToAirport;// Model 到达机场
    public String Family;// String 家庭成员数量
    public String Destination;// String 所前往国家名
    public String InsurantYearlyIncome;// String 被保人收入
    public String Lover;// String 情侣人数
    public String InsuredYearlyIncome;// String 受保人收入
    public ModelLite Purpose;// Model 到访目的
    public ModelLite HaveMedical;// Model 是否持有医保卡
    public ModelLite ProfitReceiveWay;// Model 【新香港】收益领取方式
    public String Country;// String 国籍
    public String HandleCity;// String 办理城市

    public ModelLite CarOwner;// Model 是否车主
    public String DrivingLicence;// String 驾龄
    public ModelLite CardType;// Model 证件类型
    public ModelLite DrivingRegional;// Model 实习驾驶地区

    public String CardNumber;// String 证件号
    public String InsureHeight;// String 被保险人身高
    public String InsureWeight;// String 被保险人体重
    public ModelLite PetOwner;// Model 是否宠主
    public String DogSpecies;// String 宠物种类
    public String DogLicense;// String 狗证
    public String DogImmuneLicense;// String 狗狗免疫证

    /**
     * Defaults describe a one-day unit with value 0. For example, unit 1 with value 7 is a
     * seven-day term.
     */
    public Integer DeadLineUnit = 1;// Int 保险批次持续时间单位（1 代表按天）
    public Integer DeadLineValue = 0;//Int 保险持续时间值

    public String Proportion;//分享比例(收益享有人与投保人关系配偶时，此字段不需要传)
    public String Receiver;// String 签收人
    public String ReceiverMobile;// String 签收人手机
    public RegionBaseBean ReceiverProvinceAndCity;// Area 投保人地址所在省市
    public String ReceiverAddress;// String 投保人所在地址
    public RegionBaseBean RenewalPayBankProvince; //RenewalPayBankArea 续保银行所在开户省市根据接口获取续保银行地址列表
    public String RenewalPayName;// String 续保帐户名
    public ModelLite RenewalPayBank;// Model 续保扣费银行
    public ModelLite RenewalPayAccountType;//RenewalPayAccountType 续保银行账户属性参数根据接口获取
    public String RenewalPayBranchBank;// String 续保开户分行
    public String RenewalPayAccount;// String 续保扣费帐号
    public Integer NotifyAnswerId;

    /**
     * ProtectedItems 须赋值ModelItem类型
     */
    public String ProtectItemJson;
    public String ContactPost; //邮编

    public String ContactAddress;  //收货地址
    public String RenewalPolicyNum; //续保保单号



    /**
     * Sets a field by a key that Field2Json maps to a field name. An empty mapping does nothing.
     * Every failure is only printed, and the field then keeps its old value.
     */
    public void setFieldNameValue(String key ,Object value) {
        String fieldName = Field2Json.getFieldValue(key);
        if (!TextUtils.isEmpty(fieldName)) {
            Field declaredField = null;
            try {
                // getDeclaredField looks only at the runtime class, so on a subclass instance
                // these fields are not found. They are then reported as NoSuchFieldException.
                declaredField = this.getClass().getDeclaredField(fieldName);
                try {
                    // The value must match the field's type. For example, a String passed for
                    // Count throws IllegalArgumentException. Null is accepted because every field
                    // here is a reference type.
                    declaredField.set(this, value);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
        }
    }
}
