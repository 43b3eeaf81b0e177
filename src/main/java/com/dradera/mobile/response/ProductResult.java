/*
 * Page of SearchProductResult items with a total count.
 */
package com.dradera.mobile.response;

import java.io.Serializable;
import java.util.ArrayList;

public class ProductResult implements Serializable {

    public ArrayList<SearchProductResult> data;

    public int total;
}
