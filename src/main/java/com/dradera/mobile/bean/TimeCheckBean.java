package com.dradera.mobile.bean;

/**
 * A time choice of the appointment dialog and whether it is checked.
 */
public class TimeCheckBean {
    public boolean check;
    public String time;
}
