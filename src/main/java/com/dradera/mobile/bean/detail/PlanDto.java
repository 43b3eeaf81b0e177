/*
 * Plan detail data for a product: media, reading lists, provision texts and images, the claim
 * flow, promotions, FAQs, benefits, labels with per-platform colors and backgrounds, and plan ids.
 * It holds only public fields. Through BaseDetailBean it is Serializable, so every element type it
 * references must also be serializable when the object is Java-serialized.
 */
package com.dradera.mobile.bean.detail;

import com.dradera.mobile.bean.MediaInfo;
import com.dradera.mobile.response.GoldActivityInfoRps;

import java.util.ArrayList;
import java.util.List;

/**
 * Using : 种类方案的方案详情
 */

public class PlanDto extends BaseDetailBean {

    /**
     * Nothing here initializes any field, so the media objects and lists may all be null.
     */
    public MediaInfo         vedioInfo;
    public MediaInfo         audioInfo;
    public ArrayList<String> productReadingList;

    public String smallProductImg;
    public String bigProductImg;
    /** 条款说明 */
    public ArrayList<String> insuranceInstructionList;
    public String            masterProvision;
    /**
     * 附加条款
     */
    public String            additionalProvision;
    public String pictureNotify;
    public String pictureRateTable;
    public String picturePolicy;
    /** 特别约定 */
    public String specialAgreement;

    /** 理赔流程 */
    public ArrayList<Settlement> flowsheetList;


    /** 案例展现 */
    public String          caseDesc;

    public String        shortDescription;
    public String        cashValue;
    public String        planName;
    public List<GoldActivityInfoRps> goldActivityList;

    public ArrayList<SalePromotion> salePromotionList;
    public ArrayList<Faqs>          faqsList;
    public ArrayList<Benefit>          benefitList;
    public ArrayList<String>   labelList;
    /**
     * This and the other boxed Integer ids stay null when absent, so unboxing them without a check
     * throws NullPointerException.
     */
    public Integer     claimId;
    public String      claimsRatio;
    /**
     * Each platform has its own color string and detail background string, used as given with no
     * format check here.
     */
    public String      colorIos;         // 标签颜色(ios)
    public String      colorAndroid;     // 标签颜色（Android）
    public String      colorH5;             // 标签颜色（H5）
    public String      labelUrlIosDetail;       // 标签背景（ios）详情页
    public String      labelUrlAndroidDetail;       // 标签背景（Android）详情页
    public String      labelUrlH5Detail;           // 标签背景（H5）详情页
    public String      emergencyCard;      // 应急卡

    public Integer planId;

    public Integer basePlanId;

    public String notice; // 特别提醒


}
