/*
 * Renewal information for a policy: a notice message, the product to renew, a replacement product,
 * a boxed claim flag and a private renewalType code that both checks compare against RenewalType
 * values.
 */
package com.dradera.mobile.response;

import com.dradera.mobile.bean.RenewalType;

/**
 * 续保实体类
 */
public class InsureRenewal {

    /**
     * notifyMessage : 一天一次机会，不吃不想念
     * renewalProduct : {"OldProductId":"2万重疾","OldProductPlanId":"100","OldProductName":"50","OldProductPlanName":"20"}
     * replaceProduct : {"OldProductId":"2万重疾","OldProductPlanId":"100","OldProductName":"50","OldProductPlanName":"20"}
     * hasClaim : false
     */

    public String notifyMessage;
    public RenewalProduct renewalProduct;
    public RenewalProduct replaceProduct;
    public Boolean hasClaim;
    private int renewalType;
    private String insureNum;
    private Boolean isRestrictedEdit;

    /**
     * 是否需要显示替换产品
     * @return
     */
    public boolean toReplaceProduce(){
        // True when renewalType equals either REPLACEPRODUCT or PRODUCTSTOPSALE, so a stopped
        // product is treated like a replacement.
        return renewalType == RenewalType.REPLACEPRODUCT.getValue() || renewalType == RenewalType.PRODUCTSTOPSALE.getValue();
    }

    /**
     * 是否可以续保
     * @return
     */
    public boolean isCanRenewal() {
        // Only NORMAL returns true, so this and toReplaceProduce are never both true unless NORMAL
        // shares a value with one of the other two.
        return renewalType == RenewalType.NORMAL.getValue();
    }
}
