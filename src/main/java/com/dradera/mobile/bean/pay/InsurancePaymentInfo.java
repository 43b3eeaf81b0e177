/*
 * Premium and count for one insurance line in OrderCreate; paper documents default to not needed.
 */
package com.dradera.mobile.bean.pay;

public class InsurancePaymentInfo {
    public Boolean needPaper = false;
    public Long premium;
    public Long insuranceNum;
}
