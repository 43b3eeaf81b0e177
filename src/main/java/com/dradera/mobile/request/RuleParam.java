/*
 * Parameters for rule checks and premium trials: product and plan ids with their base ids, an
 * area, an item list, the old value of a changed item, and the insure time.
 */
package com.dradera.mobile.request;

import android.content.Context;

import com.dradera.mobile.bean.ShareAreaInfo;
import com.dradera.mobile.net.base.RequestBean;

import java.util.List;

/**
 * 规则校验和保单费用试算
 */
public class RuleParam extends RequestBean {

    public RuleParam(Context context) {
        super(context);
    }

    /**
     * Boxes the four int ids into the Integer fields and stores the time text; area, genes and
     * optGeneOldValue stay null.
     */
    public RuleParam(Context context, int productId, int planId, int baseProductId, int basePlanId, String insureDateTime) {
        super(context);
        this.basePlanId = basePlanId;
        this.productId = productId;
        this.planId = planId;
        this.baseProductId = baseProductId;
        this.insureDateTime = insureDateTime;
    }

    /**
     * 所在地区
     */
    public ShareAreaInfo area = null;
    /**
     * 基础计划id
     */
    public Integer basePlanId;

    /**
     * 产品id
     */
    public Integer productId;
    /**
     * 计划id
     */
    public Integer planId;

    /**
     * 基础产品id
     */
    public Integer baseProductId;

    /**
     * 保项列表
     */
    public List<GeneParam> genes;

    /**
     * 被修改的保项的原始值
     */
    public GeneParam optGeneOldValue;

    /**
     * 投保时间
     */
    public String insureDateTime;
}
