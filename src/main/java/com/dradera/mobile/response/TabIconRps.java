/*
 * Wraps the bottom-tab icon set under mainMenu.
 */
package com.dradera.mobile.response;

import java.io.Serializable;

/**
 * 获取底部tab图标的返回数据解析
 *
 */
public class TabIconRps implements Serializable {

    public TabIcons mainMenu;
}
