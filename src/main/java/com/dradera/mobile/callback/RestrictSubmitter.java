package com.dradera.mobile.callback;

import com.dradera.mobile.bean.detail.RestrictRule;

/**
 * Receives the rule the server answered for a restriction change, or the error message.
 */
public interface RestrictSubmitter {
    void submitRestrict(RestrictRule rule, String errMsg);
}
