package com.dradera.mobile.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A class of the insurance class room with its articles.
 */
public class InsuranceClass implements Serializable {
    private String classifyName;
    private List<Article> articles;

    public String getClassifyName() {
        return classifyName;
    }

    public List<Article> getArticles() {
        return articles;
    }
}
