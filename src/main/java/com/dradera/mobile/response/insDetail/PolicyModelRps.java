/*
 * Serializable flat record for one policy: numbers, company, product and plan ids, download
 * details and state flags.
 */
package com.dradera.mobile.response.insDetail;

import java.io.Serializable;

public class PolicyModelRps implements Serializable{
    /**
     * DesInsureNum and DesOrderNum are separate Strings that sit beside InsureNum and OrderNum.
     */
    public String DesInsureNum;

    public String DesOrderNum;

    public String CompanyLogo;

    public String PolicyDownloadUrl;

    public boolean IsCanDownloadPolicy;

    public String CompanyName;

    public int ProductId;

    public String PlanName;

    public String InsureNum;

    public int PolicyState;

    public boolean CanVisitDetail;

    public int CompanyId;

    public String OrderNum;

    public String ProductUrl;

    public String ProductName;

    public int Id;

    public int PlanId;
}
