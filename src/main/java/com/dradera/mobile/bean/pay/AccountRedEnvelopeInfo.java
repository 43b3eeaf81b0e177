/*
 * A user's red envelopes, split into an available list and a frozen list.
 */
package com.dradera.mobile.bean.pay;

import java.util.List;

public class AccountRedEnvelopeInfo {

    public Long userId;
    public List<RedEnvelope> availableRedEnvelopes;
    public List<RedEnvelope> frozenRedEnvelopes;
}
