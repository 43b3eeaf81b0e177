/*
 * One tier of a GoldActivity: a minimum price, a bean count and a proportion.
 */
package com.dradera.mobile.bean.pay;

public class ScopeStatement {
    public int goldenCount;
    public long minPrice;
    public int proportion;
}
