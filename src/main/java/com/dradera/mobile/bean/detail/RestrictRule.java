/*
 * Holds a trial-calculation result (restriction genes, per-item trial entries, a price and
 * notices) and lets a newer result be folded into an existing one. merge() updates both lists in
 * place, matching genes by key and trial items by protect item id, so entries present only in the
 * existing rule survive. Price, notice and result status are taken from the newer rule.
 */
package com.dradera.mobile.bean.detail;

import android.text.TextUtils;

import java.util.List;

/**
 * 试算的返回结果
 */
public class RestrictRule extends BaseDetailBean implements Cloneable {
    public List<RestrictGene> restrictGenes;
    public List<RTrialItem> protectTrialItemList;
    public TrialPriceResp trialPrice;
    public String defaultInsureTime;
    public List<RChangeInfo> changeInfoList;
    public RestrictResult restrictResult;
    public String noticeMsg;
    public RestrictAdditInfo additInfo;

    public void merge(RestrictRule target) {
        // A null target leaves the rule unchanged.
        if (target == null) {
        } else {
            //获取当前集合中的所有的保障内容项
            if (restrictGenes == null) {
                // Adopts the target's list object itself, so later merges into this rule also grow
                // the target's list.
                restrictGenes = target.restrictGenes;
            } else {
                //对获取到的结果进行替换
                if (target.restrictGenes != null) {
                    for (RestrictGene rg : target.restrictGenes) {
                        boolean flag = true;
                        // Every existing gene whose key equals the incoming one is replaced, with
                        // two null keys counting as equal; an incoming gene with no match is
                        // appended. E.g. own keys [a, b] merged with [b', c] give [a, b', c].
                        for (RestrictGene restrictGene : restrictGenes) {
                            if (TextUtils.equals(rg.key, restrictGene.key)) {
                                flag = false;
                                restrictGenes.set(restrictGenes.indexOf(restrictGene), rg);
                            }
                        }

                        if (flag) {
                            // Appending happens after the inner loop has finished, so the list is
                            // not being iterated while it grows.
                            restrictGenes.add(rg);
                        }
                    }
                }
            }

            if (protectTrialItemList == null) {
                protectTrialItemList = target.protectTrialItemList;
            } else {
                if (target.protectTrialItemList != null) {
                    for (RTrialItem rti : target.protectTrialItemList) {
                        boolean flag = true;
                        for (RTrialItem rt : protectTrialItemList) {
                            // Trial items use the same replace-or-append rule, but matched by
                            // protect item id.
                            if (rti.getProtectItemId() == rt.getProtectItemId()) {
                                flag = false;
                                protectTrialItemList.set(protectTrialItemList.indexOf(rt), rti);
                            }
                        }

                        if (flag) {
                            protectTrialItemList.add(rti);
                        }
                    }
                }
            }

            // A null trialPrice keeps the previous price, whereas noticeMsg and restrictResult
            // below are always overwritten, even with null.
            if (target.trialPrice != null) {
                trialPrice = target.trialPrice;
            }

            noticeMsg = target.noticeMsg;
            restrictResult = target.restrictResult;
        }
    }

    /**
     * Returns null when cloning throws CloneNotSupportedException, so callers must handle null. If
     * clone() is the inherited Object.clone, the copy shares its lists with the original.
     */
    public RestrictRule cloneRule() {
        RestrictRule rl = null;
        try {
            rl = (RestrictRule) clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

        return rl;
    }
}
