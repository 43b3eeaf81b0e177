/*
 * Four tab icon entries: home, secure, adviser and my.
 */
package com.dradera.mobile.response;

import java.io.Serializable;

/**
 * 首页底部图标
 */
public class TabIcons implements Serializable {

    public TabIconItem home;

    public TabIconItem secure;

    public TabIconItem adviser;

    public TabIconItem my;
}
