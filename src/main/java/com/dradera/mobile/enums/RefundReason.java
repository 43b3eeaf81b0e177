/*
 * Pairs each refund reason with an integer code and a display label; getNameByValue turns a code
 * back into its label by scanning the constants and returns null when none matches.
 */
package com.dradera.mobile.enums;

public enum RefundReason {
    REFUSAL(1,"拒签"),
    CHANGE_DATE(2,"改签"),
    PERSONAL_REASON(3,"个人原因"),
    ISSUING(4,"出错单"),
    OTHER_BUY(5,"其它地方购买"),
    NAME_OR_CARD_EEROR(11,"姓名或证件错误"),
    UPDATE_DEADLINE(12,"修改保障期限"),
    /**
     * Has the same label as REFUSAL, so codes 1 and 13 both resolve to that text.
     */
    REJECT_VISA(13,"拒签"),
    TRAVEL_PLAN_ADJUSTMENT(14,"旅行计划调整"),
    CANCEL_TRIP(15,"取消行程"),
    HESITATION_PERIOD_CANCEL(16,"犹豫期退保"),
    PRODUCT_NOT_SATISFY_CHANGE(17,"产品不满足要求变更"),
    OTHER_REASON(18,"其他"),
    TEST_ORDER(19,"测试"),
    EXCEPTION_ORDER(20,"异常单");

    private int value;
    private String name;

    private RefundReason(int value, String meesage){
        this.value = value;
        this.name = meesage;
    }

    public static String getNameByValue(int value){
        for (RefundReason reason : RefundReason.values()) {
            if (reason.value == value) {
                return reason.name;
            }
        }
        return null;
    }
}
