/*
 * Holds one usable discount envelope: id, code and password, two price amounts, a time text, order
 * number and a numeric state.
 */
package com.dradera.mobile.bean.insure;

import java.io.Serializable;

/**
 * 可用优惠项
 */
public class RedEnvelopeBean implements Serializable {

    public int RedEnvelopeId;
    public String RedEnvelopeCode;
    public String RedEnvelopePwd;
    public double CostLessPrice;
    public double Price;
    public String PassTime;
    public String OrderNum;
    public int State; //状态
    
}
