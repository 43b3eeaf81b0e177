/*
 * Holds one airport's name, id, hot flag, code, city and the city's first letter.
 */
package com.dradera.mobile.bean.insure;

import java.io.Serializable;

public class Airports implements Serializable {
    public String AirportName;
    public int Id;
    public String IsHot;
    public String WordCode;
    // 城市
    public String City;
    // 城市首字母
    public String FirstLetter;
}
