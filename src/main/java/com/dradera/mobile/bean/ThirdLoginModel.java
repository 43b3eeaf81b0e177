/*
 * Bundles the four strings of a third-party login (platform, key, nickname, avatar URL) into
 * public fields that the constructor sets but anyone can still change.
 */
package com.dradera.mobile.bean;

public class ThirdLoginModel {
    public String platform;
    public String key;
    public String nickname;
    public String avatarUrl;

    public ThirdLoginModel(String platform, String key, String nickname, String avatarUrl) {
        this.platform = platform;
        this.key = key;
        this.nickname = nickname;
        this.avatarUrl = avatarUrl;
    }
}
