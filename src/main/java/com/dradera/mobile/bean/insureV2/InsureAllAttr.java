/*
 * Gathers a product with its attribute modules, restriction rules, trial gene data and card-number
 * regex data, as private fields with no accessors here.
 */
package com.dradera.mobile.bean.insureV2;

import java.util.List;
import java.util.Map;

public class InsureAllAttr extends BaseInsureAttrBean {

    private InsureProduct product;
    private List<InsureAttributeModule> modules;

    /**
     * 限制规则
     */
    private List<InsureAttributeRestrict> restricts;
    /**
     * trialGenes and cardNumRegexJson are typed Object, so their shape depends on whatever fills
     * them.
     */
    private List<String> trialGenesAttrs;
    private Object trialGenes;
    private Map<String, String> attrGeneKeyMap;
    private Object cardNumRegexJson;

}
