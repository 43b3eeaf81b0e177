package com.dradera.mobile.bean;

import com.dradera.mobile.response.SearchProductResult;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Samples of an adviser's page: recommended articles and products.
 */
public class AdviserSamples implements Serializable {
    public ArrayList<AdviserArticle> articles;
    public ArrayList<SearchProductResult> products;
}
