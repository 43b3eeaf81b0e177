/*
 * Flattens one chosen price item and one of its options into string fields for a trial
 * calculation.
 */
package com.dradera.mobile.bean.insure;

import com.dradera.mobile.response.prodetail.PriceItemOptions;
import com.dradera.mobile.response.prodetail.PriceItems;

/**
 * 试算的新属性
 */
public class PriceArgsItemModel {

    public String Key;
    public String Id;
    public String CtrlType;
    public String Text;
    public String Value;
    public String MinValue;
    public String MinUnit;
    public String MaxValue;
    public String MaxUnit;

    /**
     * Both arguments must be non-null, since fields are read from each. Key, id and control type
     * come from the item; text, value and both bounds with their units come from the option.
     * Bounds become text through String.valueOf, e.g. 18 gives "18".
     */
    public void initData(PriceItems pi, PriceItemOptions pio) {
        Key = pi.interactionKey;
        Id = pi.itemId;
        CtrlType = pi.ctrlType;
        Text = pio.Text;
        Value = pio.Value;
        MinValue = String.valueOf(pio.getMinValue());
        MinUnit = String.valueOf(pio.getMinVU());
        MaxValue = String.valueOf(pio.getMaxValue());
        MaxUnit = String.valueOf(pio.getMaxVU());
    }
}
