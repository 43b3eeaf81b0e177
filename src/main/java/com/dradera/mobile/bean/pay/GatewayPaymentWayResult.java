/*
 * Gateway choices to display; the last-used gateway code defaults to a value from the Currency
 * enum until it is set.
 */
package com.dradera.mobile.bean.pay;

import java.util.List;

public class GatewayPaymentWayResult {
    private Integer lastBankId;
    public Integer lastGatewayCode = Currency.ALIPAY.getVaule();

    /**
     * 展示网关信息.
     */
    public List<GatewayPaymentWay> paymentWays;

}
