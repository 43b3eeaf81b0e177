/*
 * Holds one destination country's id, English and Chinese names and initial letter, with selection
 * and title flags that both start false.
 */
package com.dradera.mobile.bean.insure;

import java.io.Serializable;

public class Destination implements Serializable {
    private static final long serialVersionUID = 1L;

    public boolean IsSelected = false;
    public int Id;
    public String EName;
    public String CName;

    /**
     * 国籍首字母
     */
    public String Initial;
    public boolean isTitle = false;
}
