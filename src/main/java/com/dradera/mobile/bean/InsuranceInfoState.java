/*
 * Maps each numeric policy state code to a display label and an optional status icon. Lookups by
 * code scan values() in declaration order and return the first match; defined codes are 1 to 16
 * plus -99, so any other code finds nothing.
 */
package com.dradera.mobile.bean;

import android.support.annotation.DrawableRes;

import com.dradera.mobile.R;

public enum InsuranceInfoState {
    DAIWANCHENG(1, "待完成", 0),
    DAITIJIAO(2, "待提交", 0),
    DAISHENHE(3, "待审核", R.drawable.ic_insurance_info_state_daishenhe),
    SHENHEBUTONGGUO(4, "审核不通过", 0),
    DAIZHIFU(5, "", 0),
    YIZHIFU(6, "已支付", 0),
    BAOZHANGZHONG(7, "保障中", R.drawable.ic_insurance_info_state_baozhangzhong),
    TUIBAOSHENQINGZHONG(8, "退保申请中", R.drawable.ic_insurance_info_state_tuibaosqz),
    TUIBAOCHULIZHONG(9, "退保处理中", R.drawable.ic_insurance_info_state_tuibaoclz),
    YITUIBAO(10, "已退保", R.drawable.ic_insurance_info_state_yituibao),
    YISHIXIAO(11, "已失效", R.drawable.ic_insurance_info_state_yishixiao),
    YIGUOQI(12, "已过期", R.drawable.ic_insurance_info_state_yiguoqi),
    YIQUXIAO(13, "已取消", R.drawable.ic_insurance_info_state_yiquxiao),
    YISHANCHU(14, "已删除", 0),
    YICHUDAN(15, "已出单", R.drawable.ic_insurance_info_state_yichudan),
    DAICHUDAN(16, "待出单", R.drawable.ic_insurance_info_state_daichudan),
    YICHANG(-99, "异常", R.drawable.ic_insurance_info_state_yichang);

    /**
     * value is the code, name the label, and picId a drawable resource id where 0 means the state
     * has no icon.
     */
    int value;
    String name;
    int picId;

    InsuranceInfoState(int value, String name, @DrawableRes int picId) {
        this.value = value;
        this.name = name;
        this.picId = picId;
    }

    public String getName() {
        return name;
    }

    public int getValue() {
        return value;
    }

    public int getPicId() {
        return picId;
    }

    /**
     * Returns null for a code with no constant, for example 0 or 17.
     */
    public static String getNameByValue(int value) {
        for (InsuranceInfoState insuranceInfoState : values()) {
            if (insuranceInfoState.value == value) return insuranceInfoState.name;
        }
        return null;
    }

    /**
     * Gives 0 both for an unknown code and for a state without an icon; for example 7 yields the
     * BAOZHANGZHONG drawable, 1 yields 0, and 99 also yields 0.
     */
    public static int getPicIdByValue(int value) {
        int picId = 0;
        for (InsuranceInfoState insuranceInfoState : values()) {
            if (insuranceInfoState.value == value) {
                picId = insuranceInfoState.picId;
                break;
            }
        }

        return picId;
    }
}
