/*
 * A query holder whose chain methods set one status constant and, when given one, a user id, then
 * return the same object; the tab helpers map that status to positions. Statuses are shared Byte
 * constants compared by reference. This works because insuranceStatus is only ever assigned one of
 * these constants or left null.
 */
package com.dradera.mobile.request;

public class AppInsuranceQuery {
    public static final Byte KEY_TYPE_INSUREDPERSONNAME = 0x1;
    public String keyWord;
    public byte keyType;
    public Byte invokeFunctionType;

    public static final Byte INSURANCE_STATUS_UNFINISHED = 0x79;
    /**
     * 	未续保
     */
    public final static Byte INSURANCE_STATUS_UNRENEWAL = 0x62;
    /**
     * 待生效
     */
    public static final Byte INSURANCE_STATUS_GUARANTING = 0x07;
    /**
     * 已生效
     */
    public static final Byte INSURANCE_STATUS_PAID = 0x06;

    private Byte insuranceStatus;
    private Long userId;

    /**
     * 	已生效列表
     */
    public AppInsuranceQuery getPaidData(Long userId){
        // A null userId keeps the id from an earlier call instead of clearing it; the other chain
        // methods behave the same.
        if(userId != null){
            this.userId = userId;
        }
        this.insuranceStatus = INSURANCE_STATUS_PAID;
        return this;
    }

    /**
     * 	未续保列表
     */
    public AppInsuranceQuery getUnRenewalData(Long userId){
        if(userId != null){
            this.userId = userId;
        }
        this.insuranceStatus = INSURANCE_STATUS_UNRENEWAL;
        return this;
    }

    /**
     * 	待生效列表
     */
    public AppInsuranceQuery getGuarantingData(Long userId){
        if(userId != null){
            this.userId = userId;
        }
        this.insuranceStatus = INSURANCE_STATUS_GUARANTING;
        return this;
    }

    public void setUserId(Long userId){
        this.userId = userId;
    }

    /**
     * 根据 insuranceStatus 获取tab位置，若需要变动tab位置，那么变动改行代码即可
     */
    public int getTabIndex(){
        // PAID gives 3, GUARANTING 4 and UNFINISHED 2; UNRENEWAL and an unset null status both
        // fall through to 5.
        return insuranceStatus == INSURANCE_STATUS_PAID ? 3
                : insuranceStatus == INSURANCE_STATUS_GUARANTING ? 4
                : insuranceStatus == INSURANCE_STATUS_UNFINISHED ? 2
                : 5;
    }

    /**
     * 获取到位置之后，如果想在保项的位置，就要根据 insuranceStatus 获取位置
     */
    public int getGuaranteeTabIndex(){
        int index = 0;
        // Only PAID yields 1; every other status, including null, yields 0.
        if (insuranceStatus == INSURANCE_STATUS_PAID) {
            index = 1;
        }else if (insuranceStatus == INSURANCE_STATUS_GUARANTING) {
            index = 0;
        }

        return index;
    }

    /**
     * 	投保中列表
     */
    public AppInsuranceQuery getUnfinishedData(Long userId){
        if(userId != null){
            this.userId = userId;
        }
        this.insuranceStatus = INSURANCE_STATUS_UNFINISHED;
        return this;
    }
}
