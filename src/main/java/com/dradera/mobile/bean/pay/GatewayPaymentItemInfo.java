/*
 * The gateway's share of an order's payment, with the gateway id, name, amount and bank.
 */
package com.dradera.mobile.bean.pay;

import java.math.BigDecimal;

public class GatewayPaymentItemInfo {
    public int paymentGatewayId;
    private String paymentGatewayName; // 网关名称，如汇付
    private BigDecimal amount; // 支付在该网关上的数额

    /**
     * Takes a whole long and stores it exactly as BigDecimal, so 1999 is kept as 1999.
     */
    public void setAmount(long cent) {
        amount = new BigDecimal(cent);
    }
    private Integer bankId;

}
