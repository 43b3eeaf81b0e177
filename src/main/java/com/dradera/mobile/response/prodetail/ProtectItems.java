/*
 * Serializable protect item holding its ProtectItemOption list. Its selected field is an int,
 * while each option's selected field is a boolean.
 */
package com.dradera.mobile.response.prodetail;

import java.io.Serializable;
import java.util.List;

public class ProtectItems implements Serializable {

    private static final long serialVersionUID = 1L;

    public int id;

    public String text;

    public String remark;

    public int selected;

    public boolean showInlist;

    public List<ProtectItemOption> option;

    public String sText;

    public int protectItemId;
}
