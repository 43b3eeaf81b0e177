/*
 * Counselor article entry with id, name, title, image, H5 link, cover and recommend tag name.
 */
package com.dradera.mobile.response;

import java.io.Serializable;

public class CounselorArticleBean implements Serializable {
    public int Id;

    public String Name;

    public String Title;

    public String ImageUrl;

    public String H5Link;

    public String Cover;

    public String RecommendTagName;
}
