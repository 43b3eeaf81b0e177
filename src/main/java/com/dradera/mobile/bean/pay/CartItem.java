/*
 * One shopping-cart entry for an insurance plan, holding the product, plan, premium, insurant and
 * applicant names, and the delivery, invoice and renewal settings. The delivery choices live in
 * sendType, where each decimal digit names one policy form. getInsuranceFormValueList splits
 * sendType into those digits, and getInsuranceFormNameList maps each digit to a label from the
 * insurance_form_name array resource.
 */
package com.dradera.mobile.bean.pay;

import android.content.Context;

import com.dradera.mobile.R;
import com.dradera.mobile.request.RuleParam;
import com.dradera.mobile.utils.ValueListMap;

import java.util.ArrayList;
import java.util.List;

public class CartItem {

    private Long productId;
    public String productName;
    public String productPlanName;
    public long productPlanId;
    public Long premium;
    public Long insureNum;
    public int totalNum;

    private String deadline;
    private String startDate;                       //保单生效起期
    private boolean startDateExpired;               //生效起期是否已过期 true：过期了
    private List<String> insurantName;              //被保人姓名
    private Byte cancelInsureType;
    private String applicantName;                   //投保人姓名
    private Byte renewalWay;
    private Integer renewalProductId;               //续保产品ID
    private Integer projectId;
    private Integer projectPlanId;
    private String  projectInsuranceGroup;
    private int originalPrice;                      //原价
    private Integer percentComplete;
    private String policyDownDelay;
    private String policyUrl;                       //保单地址
    private Byte isSend;                             //是否邮寄
    private Byte sendType;
    private Byte isCompanyCheck;
    private Long companyId;                 //保司ID
    private String companyLogoUrl;
    private String companyName;
    private Byte invoiceOwner;
    private Byte invoiceOwnerType;
    private Byte invoiceType;
    private Byte hasInvoice;
    private Byte sender;
    private Byte companyCheckPosition;
    private Byte policyDownloadType;                //保单下载类型
    private String companyBuyUrl;          //购买路径
    private Byte buyWay;            //购买方式
    private RuleParam ruleParam;
    private Byte insureType;
    private Byte isPlanExclude;
    private Byte isOnlyRenewal;             //是否仅为续保
    private boolean productOnline;
    private boolean supportPaymentCombination;   //是否支持组合支付
    private Byte isPolicyChange;
    private ProductEffectiveDate productEffectiveDate;

    /**
     * A missing isSend defaults to 1.
     */
    public byte getIsSend() {
        return null != isSend ? isSend : (byte)1;
    }

    /**
     * Null and 0 both fall back to 1, so when nothing is set the form list still holds form 1.
     */
    public byte getSendType() {
        return null != sendType && 0 != sendType ? sendType : (byte)1;
    }

    public boolean isSupportSend() {
        return true;
    }



    /**
     * 将sendType的每一位数字拆分为保单形式值
     * @return
     */
    public List<Byte> getInsuranceFormValueList() {

        String sendTypeStr = String.valueOf(getSendType());

        int len = 0;
        List<Byte> list = null;
        if (null != sendTypeStr) {
            list = new ArrayList<>();
            len = sendTypeStr.length();
            for(int i=0; i<len; i++) {
                // Subtracting 0x30, the code of the character '0', gives each digit's value;
                // sendType 12 gives [1, 2], and an unset sendType gives [1].
                byte val = (byte)(sendTypeStr.charAt(i) - 0x30);
                list.add(val);
            }
        }

        return list;
    }

    /**
     * Each form value v takes array entry v - 1, so every digit must lie between 1 and the array
     * length, or the lookup throws ArrayIndexOutOfBoundsException. With sendType 12, values 1 and
     * 2 take entries 0 and 1.
     */
    public ValueListMap<Byte, String> getInsuranceFormNameList(Context context) {
        String[] list = context.getResources().getStringArray(R.array.insurance_form_name);
        List<Byte> vaList = getInsuranceFormValueList();
        ValueListMap<Byte, String> map = null;
        if (null != vaList) {
            map = new ValueListMap<Byte, String>();
            for(Byte val : vaList) {
                map.put(val, list[val - 1]); //值从1开始
            }
        }
        return map;
    }

    /**
     * 获取电子保单值
     * @return
     */
    public static Byte getEmailInsuranceValue() {
        // Value 1 is also what getSendType and getIsSend fall back to.
        return 1;
    }

    /**
     * Returns null when there are no names and the name itself when there is one. For more, it
     * formats insure_count with the first name and the total count; three names pass the first
     * name and 3.
     */
    public String getInsurantName(Context context) {
        int size = null != insurantName ? insurantName.size() : 0;
        String val = null;
        if(size > 0) {
            val = insurantName.get(0);
            if(size > 1) {
                val = context.getString(R.string.insure_count, val, size);
            }
        }
        return val;
    }
}
