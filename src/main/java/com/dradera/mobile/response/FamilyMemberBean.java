/*
 * Family member entry: evaluate URL, CName, relationship text and code, id, evaluate score and
 * flags, and a count of valid policies.
 */
package com.dradera.mobile.response;

import java.io.Serializable;

public class FamilyMemberBean implements Serializable {
    public String EvaluateUrl;

    public String CName;

    public String RelationshipText;

    public int Id;

    public int Relationship;

    public int EvaluateScore;

    public boolean IsEvaluate;
    public boolean IsEvaluateCompleted;

    public int ValidPolicyCount;// 有效保单数
}
