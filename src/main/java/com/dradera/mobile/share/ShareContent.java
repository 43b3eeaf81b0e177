/*
 * Mutable holder with no checks or defaults: each getter returns null until its setter is called,
 * and the share code reads all four values from here.
 */
package com.dradera.mobile.share;

/**
 * 分享内容：标题、描述、点击链接和图片
 */
public class ShareContent {
    private String title;
    private String content;
    private String clickLink;
    private String imageUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getClickLink() {
        return clickLink;
    }

    public void setClickLink(String clickLink) {
        this.clickLink = clickLink;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
