/*
 * Serializable top-level detail record. It nests Express, PolicyPay and Project objects and lists
 * of PolicyCombListRps and PolicyListRps, alongside state and capability flags.
 */
package com.dradera.mobile.response.insDetail;

import java.io.Serializable;
import java.util.List;

public class UserInsDetailRps implements Serializable{

    public int GiveGold;

    public boolean IsNeedInvoice;

    public boolean IsProject;

    public ExpressRps Express;

    public boolean IsCanPay;

    public List<PolicyCombListRps> PolicyCombList;

    public List<PolicyListRps> PolicyList;

    public PolicyPayRps PolicyPay;

    public ProjectRps Project;

    public int PolicyState;

    public boolean IsShowInvoice;

    public boolean IsPayed;
}
