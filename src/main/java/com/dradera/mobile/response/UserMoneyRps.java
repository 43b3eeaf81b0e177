/*
 * Balance is a double, while the gold amounts and the envelope count are Strings.
 */
package com.dradera.mobile.response;

public class UserMoneyRps {
    public double Balance;

    public String TotalGold;

    public String UsableGold;

    public String FreezeGold;

    public String UnusedRedEnvelopeCount;
}
