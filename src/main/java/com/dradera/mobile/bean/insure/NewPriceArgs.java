/*
 * Collects a plan's price inputs: prices, preferential amounts, quota and count, setting items,
 * chosen price and protect item ids as strings, and a price key. SaveInsure turns it into JSON for
 * its NewPriceArgs field.
 */
package com.dradera.mobile.bean.insure;

import java.util.List;

public class NewPriceArgs {
    
    public int planId;
    public String planName;
    public double price;
    public double originalCost;

    public boolean isBirthdayCalculateAge;
    public double memberPreferential;
    public double settlementPreferential;

    public int buyQuota;
    public int buyCount;
    public double protectPrice;
    public List<PriceArgsItemModel> settings;

    //选择的投保量化id
    public List<String> priceItemId;
    public List<String> priceItemValueId;
    public List<String> protectItemId;
    public List<String> protectItemOptId;

    public String priceKey;
}
