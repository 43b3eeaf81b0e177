/*
 * Serializable named list of ValuesRps, with the same shape as PolicyCombListRps.
 */
package com.dradera.mobile.response.insDetail;

import java.io.Serializable;
import java.util.List;

public class PolicyDetailsRps implements Serializable{
    public List<ValuesRps> Values;

    public String Name;
}
