/*
 * Result of checking a payment mix: the best red envelope, plus the balance and bean limits.
 */
package com.dradera.mobile.bean.pay;

public class PaymentCombinationVerificationResult {
    public RedEnvelope bestRedEnvelope;
    private int maxBalanceAmount;
    private int maxGolderBeanAmount;
}
