/*
 * User account amounts: user id, CNY amount and frozen CNY amount, all boxed Long values that may
 * be null.
 */
package com.dradera.mobile.response;

import java.io.Serializable;

public class AppUserAccountDto implements Serializable {

    public Long userId;

    public Long cnyAmount;

    public Long frozenCnyAmount;

}
