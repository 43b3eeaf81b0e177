/*
 * Serializable floating-icon data: an icon, a title and a link, all strings.
 */
package com.dradera.mobile.response;

import java.io.Serializable;

/**
 * 悬浮图标
 */
public class FloatIconRps implements Serializable {

    public String icon;
    public String title;
    public String link;

}
