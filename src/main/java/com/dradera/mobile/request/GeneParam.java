/*
 * Plain holder of one item's id with its key and value, all nullable.
 */
package com.dradera.mobile.request;

public class GeneParam {

    /**
     * 保项id
     */
    public Integer protectItemId;

    /**
     * 保项key
     */
    public String key;

    /**
     * 保项value
     */
    public String value;
}
