/*
 * Request bean carrying a mobile number, one of the six type constants below, and either an
 * interval type or an SMS code. Each constructor sets only one of those two, so an instance never
 * has both.
 */
package com.dradera.mobile.request;

import android.content.Context;
import android.support.annotation.NonNull;

import com.dradera.mobile.net.base.RequestBean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class SmsCodeParam extends RequestBean {

    public static final int REGISTER = 1;

    public static final int VERIFICATION = 2;

    public static final int OTHER = 3;

    public static final int UNLIMITED = 4;

    public static final int CHANGE = 5;

    public static final int SURRENDER = 6;

    /**
     * Runtime-retained marker for the type parameters that take one of the constants above. It
     * declares no members.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @interface Type {
    }

    private Integer type;

    private final String mobile;

    private String code;

    private Integer intervalsType;

    /**
     * Leaves code null. The boxed other argument becomes intervalsType and may be null.
     */
    public SmsCodeParam(Context context, @Type int type, Integer other, @NonNull String mobile) {
        super(context);
        this.type = type;
        this.intervalsType = other;
        this.mobile = mobile;
    }

    /**
     * Leaves intervalsType null and stores the given code with the mobile number.
     */
    public SmsCodeParam(Context context, @Type int type, @NonNull String mobile, @NonNull String code) {
        super(context);
        this.type = type;
        this.mobile = mobile;
        this.code = code;
    }
}
