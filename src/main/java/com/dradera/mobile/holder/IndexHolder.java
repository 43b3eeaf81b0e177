/*
 * Holds one global mutable int, index, starting at -1.
 */
package com.dradera.mobile.holder;

public class IndexHolder {

    public static int index = -1;

}
