/*
 * Activation outcome: boxed success flag, the RedEnvelope and error text.
 */
package com.dradera.mobile.response;

import com.dradera.mobile.bean.pay.RedEnvelope;

public class RedEnvelopeActivateResult {
    public Boolean success;
    public RedEnvelope redEnvelope;
    public String errorInfo;
}
