/*
 * Product search result with a recommend flag and the keyword used.
 */
package com.dradera.mobile.response;

import java.io.Serializable;

public class ProductResultInfo implements Serializable {

    public ProductResult productResult;

    public boolean recommend;

    public String keyWord;
}
