/*
 * Counselor article list: a Total count and Rows of CounselorArticleBean.
 */
package com.dradera.mobile.response;

import java.io.Serializable;
import java.util.List;

public class CounselorArticleList implements Serializable {
    public int Total;
    public List<CounselorArticleBean> Rows;
}
