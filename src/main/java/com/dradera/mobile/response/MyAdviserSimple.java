/*
 * Adviser summary: number, photo, name, chart link, online and bind state.
 */
package com.dradera.mobile.response;

public class MyAdviserSimple {
    public String No;

    public String PhotoImg;

    public String Name;

    public String ChartUrl;

    public boolean IsOnline;

    public boolean IsBind;

    public String BindTime;
}
