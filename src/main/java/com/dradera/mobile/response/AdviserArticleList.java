/*
 * Page of AdviserArticle items with a next-page flag and a total count.
 */
package com.dradera.mobile.response;

import com.dradera.mobile.bean.AdviserArticle;

import java.io.Serializable;
import java.util.ArrayList;

public class AdviserArticleList implements Serializable {
    public ArrayList<AdviserArticle> data;

    public Boolean nextPage;

    public int total;
}
