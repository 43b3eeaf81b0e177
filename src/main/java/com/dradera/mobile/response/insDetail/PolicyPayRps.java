/*
 * Serializable set of double amounts for one payment breakdown. The class computes nothing, so no
 * field is derived from the others here.
 */
package com.dradera.mobile.response.insDetail;

import java.io.Serializable;

public class PolicyPayRps implements Serializable{
    public double FullReduction;

    public double ExpressFee;

    public double GatewayPayMoney;

    public double Gold;

    public double GatewayCollection;

    public double RedPacket;

    public double Balance;

    public double OrderMoney;

    public double ActPayMoney;

    public double Premium;

    public double TotalPremium;

    public double PartnerGold;

    public double ProjectPreferential;

}
