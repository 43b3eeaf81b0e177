/*
 * Plain container for an account profile, with public capitalized fields and no behavior beyond a
 * debug string. Unfilled fields keep Java defaults (null, 0, false), except HasPassword, which
 * starts true.
 */
package com.dradera.mobile.bean;

public class UserInfo {

    public int     Id;
    public String  Code;
    public String  LoginName;
    public String  LoginPassword;
    public String  FullName;
    public String  NickName;
    public String  Email;
    public boolean AuthEmail;
    public String  Mobile;
    public boolean AuthMobile;
    public boolean IsActive;
    public String  CreateTime;
    public int     LoginCount;
    public String  LastLoginTime;
    public String  PreviousTime;
    public boolean Deleted;
    public int     RegisteredSource;
    public String  RegisteredSourceKey;
    public int     SafeLevel;
    public boolean IsLock;
    public String  IP;
    /**
     * Starts true, so an object whose source never sets it reports having a password; it is also
     * the only field toString leaves out.
     */
    public boolean HasPassword = true;

    /**
     * 微信相关字段：
     */
    public String WeiXinRegisteredSourceKey;
    /**
     * An int source code kept next to the WeChat-specific key; it defaults to 0.
     */
    public int    BigRegisteredSource;

    @Override
    public String toString() {
        // Concatenates every field except HasPassword; strings are wrapped in single quotes, and a
        // null string prints as the text null, e.g. Code='null'.
        return "UserInfo{" +
                "Id=" + Id +
                ", Code='" + Code + '\'' +
                ", LoginName='" + LoginName + '\'' +
                ", LoginPassword='" + LoginPassword + '\'' +
                ", FullName='" + FullName + '\'' +
                ", NickName='" + NickName + '\'' +
                ", Email='" + Email + '\'' +
                ", AuthEmail=" + AuthEmail +
                ", Mobile='" + Mobile + '\'' +
                ", AuthMobile=" + AuthMobile +
                ", IsActive=" + IsActive +
                ", CreateTime='" + CreateTime + '\'' +
                ", LoginCount=" + LoginCount +
                ", LastLoginTime='" + LastLoginTime + '\'' +
                ", PreviousTime='" + PreviousTime + '\'' +
                ", Deleted=" + Deleted +
                ", RegisteredSource=" + RegisteredSource +
                ", RegisteredSourceKey='" + RegisteredSourceKey + '\'' +
                ", SafeLevel=" + SafeLevel +
                ", IsLock=" + IsLock +
                ", IP='" + IP + '\'' +
                ", WeiXinRegisteredSourceKey='" + WeiXinRegisteredSourceKey + '\'' +
                ", BigRegisteredSource=" + BigRegisteredSource +
                '}';
    }
}
