/*
 * Search article result: a total count and a list of SearchArticleResult entries.
 */
package com.dradera.mobile.response;

import java.io.Serializable;
import java.util.ArrayList;

public class ArticleListHit implements Serializable {
    public int total;

    public ArrayList<SearchArticleResult> data;
}
