package com.dradera.mobile.response;

import java.io.Serializable;

/**
 * 图标
 */
public class IconCommon implements Serializable {
    /**图标*/
    private String icon;
    /**图标描述*/
    private String desc;
    /**图标内容*/
    private String content;
}
