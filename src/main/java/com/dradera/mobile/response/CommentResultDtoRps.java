/*
 * Result of posting a comment: gold and growth counts plus a status flag. Constants give reward
 * amounts of 10 and 100, a default growth of 5 and operation type 6.
 */
package com.dradera.mobile.response;

import java.io.Serializable;

public class CommentResultDtoRps implements Serializable {
    public static final long serialVersionUID = 1L;

    public static final int COMMENT_GIVE_GOLDENCOUNT_TEN = 10;
    public static final int COMMENT_GIVE_GOLDENCOUNT_HUNDRED = 100;

    public static final int COMMENT_DEFAULT_GROWTHCOUNT = 5;

    public static final int OPERATION_TYPE_BYCOMMENT = 6;

    public int goldenCount;

    public int growthCount;

    public boolean resultStatus;
}
