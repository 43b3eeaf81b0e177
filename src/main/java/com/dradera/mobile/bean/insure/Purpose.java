/*
 * Declares an empty type with no fields or methods.
 */
package com.dradera.mobile.bean.insure;

public class Purpose {

}
