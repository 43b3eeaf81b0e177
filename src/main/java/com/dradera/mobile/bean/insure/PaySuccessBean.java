/*
 * Holds a paid order's outcome: order and policy numbers, product, plan and project ids, premium,
 * granted gold, red-envelope amount, growth value, lottery flag, tips and product logo, name and
 * share link.
 */
package com.dradera.mobile.bean.insure;

import java.io.Serializable;

public class PaySuccessBean implements Serializable {
    public String OrderNum;
    
    public boolean IsGiveLottery;
    public String PolicyTips;
    public int ProductId;
    public String InsureNum;
    public int PlanId;
    public double Premium;
    
    public int FreeGold;
    public double FreeRedEnvelopePrice;
    public int GrowthValue;
    public String ProductLogo;
    public String ProductName;
    public String ProductUrl;//产品分享链接
    public int ProjectId;
    
}
