/*
 * Holds a single jump URL for the floating tag.
 */
package com.dradera.mobile.response;

public class RedEnvelopeFloatIconUrl {
    /**
     * 悬浮标签跳转链接
     */
    public String URL;
}
