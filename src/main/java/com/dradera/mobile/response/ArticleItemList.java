/*
 * Article result holding a Total count and a Rows list of ArticleItemBean.
 */
package com.dradera.mobile.response;

import java.io.Serializable;
import java.util.List;

public class ArticleItemList implements Serializable {
    public int Total;

    public List<ArticleItemBean> Rows;
}
