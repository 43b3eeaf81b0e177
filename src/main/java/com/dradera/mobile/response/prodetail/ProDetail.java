/*
 * Serializable aggregate for one product view. It nests base info, company, plan, calculation,
 * activity and comment objects, beside a few flags and counts.
 */
package com.dradera.mobile.response.prodetail;

import com.dradera.mobile.response.FilterCompanyBean;

import java.io.Serializable;
import java.util.List;

public class ProDetail implements Serializable {

    public ProductBaseInfo ProductBaseInfo;

    public FilterCompanyBean CompanyInfo;

    public boolean IsFavorite;

    public int CurrentPlan;

    public ProtectPlanInfo ProtectPlanInfo;

    public int SellCount;

    /**
     * Unlike the other fields, this name starts lower-case. The CalculateInfo field inside it is a
     * String.
     */
    public CalculateInfoDto calculateInfoDto;

    public ActivityInfo ActivityInfo;

    public boolean IsNotify;

    public int JobTemplateId;

    public String JobClass;

    public CommentStatInfo CommentStatInfo;

    public List<CommentInfo> CommentListInfo;
}
