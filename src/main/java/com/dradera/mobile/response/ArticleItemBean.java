/*
 * Article list entry with a static link builder and a recommend flag read as a boolean.
 */
package com.dradera.mobile.response;

import java.io.Serializable;

public class ArticleItemBean implements Serializable {
    public int id;

    public String title;

    public String coverSmall;

    public String h5Link;

    public String summary;

    public int isRecommend;

    /**
     * getH5Link("u", "A1", true) returns "u?adviserNo=A1&isRecommend=true". A null adviserNo is
     * written as the text "null".
     */
    public static String getH5Link(String picurl, String adviserNo, boolean hasAdviser) {
        String link;
        if (hasAdviser) {
            link = picurl + "?adviserNo=" + adviserNo + "&isRecommend=true";
        } else {
            link = picurl + "?adviserNo=" + adviserNo + "&isRecommend=false";
        }
        return link;
    }

    /**
     * Only 1 counts as recommended; 0 or any other value returns false.
     */
    public boolean isRecommend() {
        return isRecommend == 1;
    }
}
