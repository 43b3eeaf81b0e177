/*
 * Policy detail returned for one insurance order. It holds status, dates, product, company,
 * applicant and insured person rows, dynamic modules, and the button codes and links that go with
 * the policy. The BUTTON_ constants name codes of the kind held in showButtons.
 */
package com.dradera.mobile.response;

import com.dradera.mobile.bean.DetailItemBean;
import com.dradera.mobile.bean.InsuranceProduct;
import com.dradera.mobile.bean.detail.RTrialItem;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 我的保险 - 保单详情bean
 */
public class AppInsureInfoRps implements Serializable {
    /**
     * These are Strings to match the element type of showButtons. They are not listed in numeric
     * order, for example 112 comes before 111 and 114 is last.
     */
    public final static String BUTTON_BUY_AGAIN = "101";//再买一份
    public final static String BUTTON_INSURANCE_CLAIM = "102";//保险理赔 去购买投保
    public final static String BUTTON_INSURANCE_DOWNLOAD_POLICY = "103";//下载电子保单
    public final static String BUTTON_INSURANCE_COMMENT = "104";//我要点评
    public final static String BUTTON_INSURANCE_RENEWAL_INSURANCE_NOW = "105";//立即续保
    public final static String BUTTON_RESCUE = "112";//救援
    public final static String BUTTON_CONFIRM_RECEIPT = "111";//确认收货
    public final static String BUTTON_INSURANCE_PAYED_CHANGE = "115";//改期投保-支付后
    public final static String BUTTON_INSURANCE_NOPAY_CHANGE = "116";//改期投保-支付前
    public final static String BUTTON_QUITE_INSURANCE = "117";//退保按钮
    public final static String BUTTON_QUITE_DOING = "118";//退保中
    public final static String BUTTON_VIEW_CLAIM = "114";//查看理赔

    public int insureinsurantType;
    public int planId;
    public String projectInsuranceGroup;
    public int projectPlanId;
    public String originalInsureNum;
    public int mandatoryAttributeTotalSize;
    public int mandatoryAttributeFillSize;
    public String planName;

    private Byte hasRescue;

    public Integer categoryId;//分类id

    public Integer insureStatus;

    public String insureNum;

    public String settlementUuid;

    public String deadline;

    public String startDate;

    public String endDate;

    public int productId;

    public int projectId;

    public String categoryName;

    public String userName;

    public String productName;

    public String companyLogo;

    public int totalNum;

    public String companyName;

    public int companyId;

    public int clientSource;

    /**
     * Applicant details come as one flat list of DetailItemBean. insuredPersonInfoList nests one
     * such list per entry, so each insured person has a separate set of rows.
     */
    public ArrayList<DetailItemBean> applicantPersonInfo;

    public ArrayList<ArrayList<DetailItemBean>> insuredPersonInfoList;

    /**
     * Holds button code strings of the same form as the BUTTON_ constants above.
     */
    public ArrayList<String> showButtons;

    public InsuranceProduct insuranceProduct;

    public ArrayList<AppDynamicModuleInfo> appDynamicModuleInfos;

    public String rescueUrl;

    public String healthInformUrl;

    public String policyUrl;

    public String receiptUrl;

    public String viewClaimUrl;

    public String applyClaimUrl;

    public String rescuePhone;

    public long renewalInsureNum;

    public String orderChangeUrl;

    /**
     * payAmount and sendType are boxed and may be null, unlike the primitive int and long fields,
     * which default to 0.
     */
    public Integer payAmount;

    public long userId;

    public Integer sendType;

    public Boolean tryVerify;

    public ArrayList<RTrialItem> protectTrialItemList;

    public String deallineText;
}
