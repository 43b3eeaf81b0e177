/*
 * Holds one item-and-content text pair of a result detail section.
 */
package com.dradera.mobile.bean.insure;

import java.io.Serializable;

public class ContentDetail implements Serializable {
    private static final long serialVersionUID = 1L;

    public String Item; //标题

    public String Content; //内容
}
