/*
 * Keeps shared state for the restriction-condition screens in a single lazily created instance. It
 * holds three insertion-ordered maps keyed by strings, plus the current RestrictRule.
 * getGeneParams collects request parameters from every registered widget, in the order the widgets
 * were added. The two rule getters return null until a rule with the needed parts has been set.
 */
package com.dradera.mobile.utils;

import com.dradera.mobile.bean.detail.RTrialItem;
import com.dradera.mobile.bean.detail.RestrictGene;
import com.dradera.mobile.bean.detail.RestrictRule;
import com.dradera.mobile.request.GeneParam;
import com.dradera.mobile.widget.RestrictGeneWidget;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 限制条件
 */
public class RestrictGeneManager {

    /**
     * LinkedHashMap keeps insertion order, so iterating these maps follows the order in which
     * entries were added.
     */
    LinkedHashMap<String, LinkedHashMap<Integer, RTrialItem>> trialItemsByGene = new LinkedHashMap<>();
    LinkedHashMap<String, RestrictGene> genes = new LinkedHashMap<>();
    LinkedHashMap<String, RestrictGeneWidget> geneWidgets = new LinkedHashMap<>();

    private static RestrictGeneManager instance = null;

    private RestrictGeneManager() {
    }

    public static RestrictGeneManager getInstance() {
        if (null == instance) {
            instance = new RestrictGeneManager();
        }
        return instance;
    }

    public List<GeneParam> getGeneParams() {
        List<GeneParam> params = new ArrayList<>();
        List<GeneParam> tempParams;
        // Appends each widget's parameter list in turn. With no widgets registered, the result is
        // an empty list, not null.
        for (String key : geneWidgets.keySet()) {
            tempParams = geneWidgets.get(key).getGeneParamList();
            params.addAll(tempParams);
        }
        return params;
    }

    /**
     * Package-private and null at first; both getters below check it before reading.
     */
    RestrictRule restrictRule;

    public Integer getJobTemplateId() {
        // Null when there is no rule or when the rule has no additInfo; otherwise the template id,
        // which may itself be null.
        return null != restrictRule && null != restrictRule.additInfo ? restrictRule.additInfo.jobTemplateId : null;
    }

    /**
     * 获取保障时间
     *
     * @return
     */
    public String getDefaultInsureTime() {
        return null != restrictRule ? restrictRule.defaultInsureTime : null;
    }

    public enum ControlType {
        C_T_SELECT,
        C_T_DATE,
        C_T_SELECT_DATE,
        C_T_INPUT,
        C_T_AREA,
        C_T_JOB,
        C_T_TEXT;
    }
}
