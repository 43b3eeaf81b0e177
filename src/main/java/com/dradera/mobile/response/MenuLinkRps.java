/*
 * Groups eight MenuLinksBean entries, one per menu destination such as the policy lists, claim
 * settlement, rescue and referral; any may be null.
 */
package com.dradera.mobile.response;

import com.dradera.mobile.bean.MenuLinksBean;

import java.io.Serializable;

public class MenuLinkRps implements Serializable {

    public MenuLinksBean CarPolicyListLink;

    public MenuLinksBean FinancePolicyListLink;

    public MenuLinksBean PolicyQueryLink;

    public MenuLinksBean ClaimSettlementLink;

    public MenuLinksBean RescueLink;

    public MenuLinksBean CustomServiceLink;

    public MenuLinksBean GiftInsuranceLink;

    public MenuLinksBean ReferralLink;
}
