/*
 * Tab icon: name, two icons, and hex colors defaulting to #a9a9a9 and #1d50a2.
 */
package com.dradera.mobile.response;

import java.io.Serializable;

public class TabIconItem implements Serializable {

    public String name;

    public String iconNormal;

    public String iconHighLight;

    public String color = "#a9a9a9";

    public String highlightColor = "#1d50a2";
}
