/*
 * Groups a city's airports under its name and first letter, with a hot flag and an isTitle flag
 * that defaults to false.
 */
package com.dradera.mobile.bean.insure;

import java.io.Serializable;
import java.util.List;

public class CityAirportJson implements Serializable {
    public boolean isTitle = false;
    public boolean IsHot;
    public List<Airports> Airports;
    // 城市
    public String City;
    // 城市首字母
    public String FirstLetter;

}
