/*
 * Serializable holder for a cache key and its version number; it has no behavior.
 */
package com.dradera.mobile.wechat;

import java.io.Serializable;

public class WxAuthSession implements Serializable {
    private static final long serialVersionUID = 5586989752618575662L;

    public String cacheKey;
    public int cacheVersion;
}
