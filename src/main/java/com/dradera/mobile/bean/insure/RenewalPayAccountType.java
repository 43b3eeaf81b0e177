package com.dradera.mobile.bean.insure;

/**
 * RenewalPayAccountType 续保银行账户属性
 */
public class RenewalPayAccountType {

}
