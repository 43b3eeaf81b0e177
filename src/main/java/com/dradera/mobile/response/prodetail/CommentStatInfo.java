/*
 * Serializable comment statistics: a total, five per-level counts and three percentages as
 * doubles. The class holds no logic tying the counts to SumCount.
 */
package com.dradera.mobile.response.prodetail;

import java.io.Serializable;

public class CommentStatInfo implements Serializable {

    public int SumCount;

    public int Level1Count;

    public int Level2Count;

    public int Level3Count;

    public int Level4Count;

    public int Level5Count;

    public double GoodCommentPercent;

    public double MiddleCommentPercent;

    public double BadCommentPercent;
}
