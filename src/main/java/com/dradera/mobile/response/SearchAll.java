/*
 * Combined search result: product results, content channel results and the keyword.
 */
package com.dradera.mobile.response;

import java.io.Serializable;

public class SearchAll implements Serializable {

    public ProductResultInfo productResultInfo;

    public ContentChannelResultInfo contentChannelResultInfo;

    public String keyWord;
}
