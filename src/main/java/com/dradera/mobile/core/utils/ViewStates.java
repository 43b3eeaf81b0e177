/*
 * Holds the Visibility enum of three view states.
 */
package com.dradera.mobile.core.utils;

public class ViewStates {
    public enum Visibility {VISIBLE, HIDE,SELECED}
}
