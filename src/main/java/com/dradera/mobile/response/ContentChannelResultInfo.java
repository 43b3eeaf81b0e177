/*
 * Content channel result pairing an ArticleListHit with its keyword and a recommend flag.
 */
package com.dradera.mobile.response;

import java.io.Serializable;

public class ContentChannelResultInfo implements Serializable {
    public ArticleListHit articleListHit;

    public String keyWord;

    public boolean recommend;
}
