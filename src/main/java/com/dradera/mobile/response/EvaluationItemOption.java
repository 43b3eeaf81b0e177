/*
 * One contact's evaluation state: report flags, CName, last report identity, view URL and time,
 * EvaId and Id.
 */
package com.dradera.mobile.response;

import java.io.Serializable;

public class EvaluationItemOption implements Serializable {
    public boolean HasMoreRpt;

    public boolean HasRpt;

    public String CName;

    public boolean IsLastCompleted;

    public String LastRptIndentity;

    public String LastRptViewUrl;

    public String LastRptTime;

    public int EvaId;

    public int Id;
}
