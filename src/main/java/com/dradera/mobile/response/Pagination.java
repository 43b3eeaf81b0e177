package com.dradera.mobile.response;

import java.util.List;

/**
 * One page of a paged list: the rows of this page and the total row count.
 */
public class Pagination<T> {
    private List<T> data;
    private int total;

    public List<T> getData() {
        return data;
    }

    public int getTotal() {
        return total;
    }
}
