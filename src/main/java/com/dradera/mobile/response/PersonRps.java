/*
 * Extends ContactDetailRps with a relationship string and evaluation score, link and flag.
 */
package com.dradera.mobile.response;

import java.io.Serializable;

public class PersonRps extends ContactDetailRps implements Serializable {
    public String RelationShipStr;
    public int EvaluateScore;

    public String EvaluateUrl;

    public boolean IsEvaluate;
}
