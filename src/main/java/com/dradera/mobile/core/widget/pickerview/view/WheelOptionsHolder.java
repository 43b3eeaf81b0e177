/*
 * Holds a picker view and three wheel views, and reports the position each wheel has selected.
 */
package com.dradera.mobile.core.widget.pickerview.view;

import android.view.View;

import com.dradera.mobile.core.widget.pickerview.lib.WheelView;

public class WheelOptionsHolder<T> {

    private View pickerView;
    private WheelView firstWheel;
    private WheelView secondWheel;
    private WheelView thirdWheel;

    /** 联动*/ 
    private boolean linkage = false;

    public WheelOptionsHolder(View view) {
        
        pickerView = view;
        setPickerView(view);

    }
    
    public void setPickerView(View view) {
        pickerView = view;    
    }

    public int[] getCurrentItems() {
        // The array holds the first, second and third wheel's current item, in that order.
        return new int[] {firstWheel.getCurrentItem(), secondWheel.getCurrentItem(), thirdWheel.getCurrentItem()};
    }

}
