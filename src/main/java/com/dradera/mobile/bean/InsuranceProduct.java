/*
 * Per-platform availability flags of a product, plus its status and a toast message.
 */
package com.dradera.mobile.bean;

public class InsuranceProduct {
    public boolean isSupportAndroid() {
        // True only when isAndroidApp is exactly 1; null or any other value gives false.
        return isAndroidApp != null && isAndroidApp == 1;
    }

    public Integer planId;
    public Integer isAndroidApp;
    public Integer isIosApp;
    public Integer isH5;
    public Integer isPc;
    public int status;
    public String toastMsg;
}
