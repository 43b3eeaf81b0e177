/*
 * Serializable selectable option with an int id, text, a double price, a remark, a selected flag
 * and a view state.
 */
package com.dradera.mobile.response.prodetail;

import com.dradera.mobile.core.utils.ViewStates;

import java.io.Serializable;

public class ProtectItemOption implements Serializable {

    private static final long serialVersionUID = 1L;

    public int id;

    public String text;

    public double price;

    public String remark;

    public boolean selected;

    public ViewStates.Visibility state;
}
