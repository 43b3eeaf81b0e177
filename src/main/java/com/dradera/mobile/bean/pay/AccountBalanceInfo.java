/*
 * Wraps a user's balances across currencies along with their red envelopes, and answers lookups
 * over them. Balances are found by matching currencyId through Currency. The envelope methods read
 * the available and frozen lists of AccountRedEnvelopeInfo and treat a null field as empty.
 */
package com.dradera.mobile.bean.pay;

import java.util.ArrayList;
import java.util.List;

public class AccountBalanceInfo {

    private List<AccountBalance> accountBalances;
    private AccountRedEnvelopeInfo accountRedEnvelopeInfo;

    /**
     * Only the first available envelope is chosen, never a frozen one; null comes back when none
     * is available.
     */
    public RedEnvelope getDefaultRedEnvelope() {
        RedEnvelope redEnvelope = null;
        if (accountRedEnvelopeInfo != null && accountRedEnvelopeInfo.availableRedEnvelopes != null
                && accountRedEnvelopeInfo.availableRedEnvelopes.size() > 0) {
            redEnvelope = accountRedEnvelopeInfo.availableRedEnvelopes.get(0);
        }
        return redEnvelope;
    }

    /**
     * Counts available and frozen envelopes together; for example, 2 available and 1 frozen give
     * 3.
     */
    public int getCanUseRedEnvelopeCount() {
        int count = 0;
        if (accountRedEnvelopeInfo != null && accountRedEnvelopeInfo.availableRedEnvelopes != null) {
            count += accountRedEnvelopeInfo.availableRedEnvelopes.size();
        }
        if (accountRedEnvelopeInfo != null && accountRedEnvelopeInfo.frozenRedEnvelopes != null) {
            count += accountRedEnvelopeInfo.frozenRedEnvelopes.size();
        }
        return count;
    }

    /**
     * Returns the first balance whose currencyId matches GOLDEN_BEAN, or null if none matches.
     */
    public AccountBalance getGoldBeanInfo() {
        if (accountBalances != null) {
            for (AccountBalance balance : accountBalances) {
                if (Currency.isGoldBeanPay(balance.currencyId)) {
                    return balance;
                }
            }
        }
        return null;
    }

    /**
     * Same scan as above, matching BALANCE instead.
     */
    public AccountBalance geBalanceInfo() {
        if (accountBalances != null) {
            for (AccountBalance balance : accountBalances) {
                if (Currency.isBalancePay(balance.currencyId)) {
                    return balance;
                }
            }
        }
        return null;
    }

    /**
     * Returns null when there is no envelope info. Otherwise it builds a new list with the
     * available envelopes first, then the frozen ones. It sets isFrozen on the frozen envelope
     * objects themselves, so they stay marked wherever else they are held.
     */
    public List<RedEnvelope> getAllRedEnvelope() {
        List<RedEnvelope> redEnvelopes = null;
        if (accountRedEnvelopeInfo != null) {
            redEnvelopes = new ArrayList<>();
            if (accountRedEnvelopeInfo.availableRedEnvelopes != null) {
                redEnvelopes.addAll(accountRedEnvelopeInfo.availableRedEnvelopes);
            }
            if (accountRedEnvelopeInfo.frozenRedEnvelopes != null) {
                for (RedEnvelope redEnvelope : accountRedEnvelopeInfo.frozenRedEnvelopes) {
                    redEnvelope.isFrozen = true;
                    redEnvelopes.add(redEnvelope);
                }
            }
        }
        return redEnvelopes;
    }
}
