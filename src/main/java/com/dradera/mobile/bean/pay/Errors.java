/*
 * List of Error entries; hasErrors is true once it holds at least one.
 */
package com.dradera.mobile.bean.pay;

import java.util.ArrayList;

/**
 * 错误列表
 */

public class Errors extends ArrayList<Error> {
    public boolean hasErrors() {
        return size() > 0;
    }
}
