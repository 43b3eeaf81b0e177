/*
 * Featured subject or banner entry: id, new flag, login requirement, home title, subtitle and
 * image, ad fields, link and description.
 */
package com.dradera.mobile.response;

import java.io.Serializable;

public class ChoiceSubjectBean implements Serializable {
    public int Id;

    public boolean IsNew;

    public boolean NeedLogin = false; // H5是否需要登录,默认不需要

    public String AppHomeTitle; // Banner标题副标题
    public String AppHomeSubtitle;

    public String AppHomeImg;   // Banner图

    public String AdName;

    public String AdType;

    public String ImgUrl;

    public String LinkUrl;

    public String Description;

    public String SpTitle;
}
