/*
 * Evaluation report detail: view, evaluate and share URLs, creation time, an InsureProposals list,
 * an anti-risk score and a double ratio.
 */
package com.dradera.mobile.response;

import java.io.Serializable;
import java.util.List;

public class EvaluationRptDetail implements Serializable {

    public String ViewUrl;

    public String CreateTime;

    public String EvaluateUrl;

    public List<InsureProposals> InsureProposals;

    public int AntiRiskAbilityScores;

    public String ShareUrl;

    public double BeatTheRatio;
}
