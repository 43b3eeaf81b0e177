package com.dradera.mobile.bean;

import java.io.Serializable;

/**
 * The adviser bound to the user (getBindAdviser), passed on to the adviser pages.
 */
public class AdviserInfo implements Serializable {
    public String No;
    public String Name;
    public String PhotoImg;
    public String ServiceIdea;
}
