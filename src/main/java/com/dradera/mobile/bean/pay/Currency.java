/*
 * Payment currencies, each with an int code that is matched against ids such as
 * AccountBalance.currencyId, plus a CurrencyType category and a display name. Gateway payments use
 * codes 0 to 99 and the rest use 1001 to 1025, except GROWNTH, whose code is negative. The static
 * helpers each compare a code with one constant, and getNameByValue looks up the display name.
 */
package com.dradera.mobile.bean.pay;

/**
 * 货币
 */
public enum Currency {

    OFFLINE_TRANSFER(0, CurrencyType.GATEWAY_PAY, "线下转账"),
    ALIPAY(1, CurrencyType.GATEWAY_PAY, "支付宝"),
    BANK_ONLINE(2, CurrencyType.GATEWAY_PAY, "网银在线"),
    UNION_PAY(3, CurrencyType.GATEWAY_PAY, "银联"),
    BILL99(10, CurrencyType.GATEWAY_PAY, "快钱"),
    YIBAO(12, CurrencyType.GATEWAY_PAY, "易宝"),
    NOCARD(13, CurrencyType.GATEWAY_PAY, "易宝-无卡"),
    TENPAY(14, CurrencyType.GATEWAY_PAY, "财付通"),
    MOBILE_PAY(15, CurrencyType.GATEWAY_PAY, "手机支付"),
    UNION_PAY_B2B(16, CurrencyType.GATEWAY_PAY, "银联(B2B)"),
    WEIXIN_PAY(21, CurrencyType.GATEWAY_PAY, "微信支付"),
    LAKALA_PAY(22, CurrencyType.GATEWAY_PAY, "拉卡拉支付"),
    GATEWAY_PAYMENT(99, CurrencyType.GATEWAY_PAY, "网关支付"),
    BALANCE(1001, CurrencyType.ACCUMULATE_REAL_CURRENCY, "余额"),
    GOLDEN_COIN(1002, CurrencyType.ACCUMULATE_VIRTUAL_CURRENCY, "金币"),
    GOLDEN_BEAN(1003, CurrencyType.ACCUMULATE_VIRTUAL_CURRENCY, "积分"),
    COUPON(1021, CurrencyType.NONACCUMULATE_CURRENCY, "优惠券/序列号"),
    RED_ENVELOPE(1022, CurrencyType.NONACCUMULATE_CURRENCY, "优惠券"),
    BANK_WITHHOLDING(1024, CurrencyType.WITHOLD_BY_3RDPARTY, "银行代扣"),
    MONTH_SETTLEMENT(1025, CurrencyType.ACCUMULATE_VIRTUAL_CURRENCY, "月结货币"),
    /**
     * -0x7F is -127, the only negative code here.
     */
    GROWNTH(-0x7F, CurrencyType.ACCUMULATE_VIRTUAL_CURRENCY, "成长值");

    String name;
    int value;

    private Currency(int value, CurrencyType currencyType, String name) {
        this.value = value;
        this.name = name;
    }

    /**
     * Returns the int code that the static checks compare against.
     */
    public int getVaule() {return value;}

    /**
     * Same test as isGoldBean; AccountBalanceInfo uses this one to find the GOLDEN_BEAN balance.
     */
    public static boolean isGoldBeanPay(int value) {
        return GOLDEN_BEAN.value == value;
    }

    public static boolean isBalancePay(int value) {
        return BALANCE.value == value;
    }

    public static boolean isGrowth(int value) {
        return  GROWNTH.value == value;
    }

    public static boolean isRenEnvelope(int value) {
        return RED_ENVELOPE.value == value;
    }

    public static boolean isGoldBean(int value) {
        return GOLDEN_BEAN.value == value;
    }

    /**
     * Scans the constants in order and returns the name of the first code that matches, or null
     * for an unknown code; 1022, for example, gives RED_ENVELOPE's name.
     */
    public static String getNameByValue(int value)
    {
        for (Currency currency : Currency.values()) {
            if(currency.value == value) {
                return currency.name;
            }
        }
        return null;
    }
}
