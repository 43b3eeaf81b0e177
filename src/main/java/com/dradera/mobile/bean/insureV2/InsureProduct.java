/*
 * Flat holder of an insurance product's settings: category, company, order and insure deadlines,
 * date windows, people counts, age, beneficiary and insurant rules, insure area, wealth area,
 * travel area and job settings. It has no methods, so every rule these values express is applied
 * by other code.
 */
package com.dradera.mobile.bean.insureV2;

public class InsureProduct extends BaseInsureAttrBean {

    private Integer id;
    private Integer categoryId;                  //产品分类
    private String categoryName;
    private String name;                          //产品名称
    private Integer companyId;                      //保司id
    private String companyName;                     //保司名称
    private String companyOrderTime;
    private String deadline;
    private String insureDeadline;
    private Integer insureDeclareId;
    private Integer insuranceTime;
    /**
     * Byte flags such as isForcePay are boxed, so each may be null, and unboxing one into a plain
     * byte would throw a NullPointerException.
     */
    private Byte isForcePay;
    /**
     * Four people counts: adult, juvenile, minimum and maximum. Nothing here keeps minPeople at or
     * below maxPeople.
     */
    private Integer adultPeople;
    private Integer juvenilesPeople;
    private Integer minPeople;
    private Integer maxPeople;
    private Integer firstDate;
    private Integer latestDate;
    private String fixedDate;
    private String fixedDateStr;
    private String fixedLatestDate;
    private String fixedLatestDateDtr;
    private Byte insuredAgeCalculation;
    private Byte firstBeneficiaryLimit;
    private Byte secondBeneficiaryLimit;
    private String  insurantType;
    private Byte beneficiaryType;
    private Integer idcardCostLimit;
    private String insureArea;
    private Byte insureTime;
    private Byte isInsurantAdult;
    private Byte insureIncludeBirthday;
    private Byte isInsurantPayment;
    private Byte status;
    private Byte isInsurantJuveniles;
    private Integer firstLevelCategoryId;
    private String firstLevelCategoryName;
    private Byte destinationSelectOne;
    private String planName;
    private Byte isSupportManyPeople;
    private Integer teamTemplateType;
    private String wealthArea;         //财富险投保行政区域
    private Integer jobTemplateId;     //职业库ID
    private Byte insureOperation;
    private String travelArea;//旅游目的地

    /**
     * The juvenile job id is an Integer, while the full id, full name, full code and level are
     * Strings.
     */
    private Integer juvenilesJobId;//少儿职业id
    private String juvenilesJobFullId;
    private String juvenilesJobFullName;

    private String juvenilesJobFullCode;
    private String juvenilesJobLevel;
    private String jobGrade;//职业等级
}
