package com.dradera.mobile.bean.insure;

/**
 * RenewalPayBankArea 续保银行所在开户省市
 */
public class RenewalPayBankArea {

}
