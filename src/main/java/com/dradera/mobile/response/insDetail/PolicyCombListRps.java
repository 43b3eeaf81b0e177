/*
 * Serializable named group holding a list of ValuesRps entries, shaped like PolicyDetailsRps.
 */
package com.dradera.mobile.response.insDetail;

import java.io.Serializable;
import java.util.List;

public class PolicyCombListRps implements Serializable{
    public List<ValuesRps> Values;

    public String Name;
}
