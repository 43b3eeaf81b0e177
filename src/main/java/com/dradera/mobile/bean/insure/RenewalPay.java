package com.dradera.mobile.bean.insure;

/**
 * 续保扣费银行
 */
public class RenewalPay {

}
