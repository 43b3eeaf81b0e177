/*
 * User identity for order requests, built from the login stored in PreferenceStore; the client
 * type defaults to the Android app value.
 */
package com.dradera.mobile.bean.pay;

import android.content.Context;

import com.dradera.mobile.utils.PreferenceStore;

/**
 * 创建订单时构造的用户信息.
 */
public class User {
	
	/**
	 * 如果用户未登录，需要请求C#来获取临时随机及用户ID。临时用户可以理解为Guest用户，用户ID是一个常量1.
	 */
	public static final long CSHARP_GUEST_USER_ID = 1;

    public static final long USERID_NON_EXIST = -99L;

    /**
     * 会员ID（如果未登录，则为0）.
     */
    public long userId;

    /**
     * 用户的随机码（登录后获取）.
     */
    public String userRandKey;

    /**
     * 获取登陆的用户名.
     * 登陆的用户名
     */
    public String userName;

    /**
     * 客户端IP.
     */
    public String clientIp;
    /**
     * 用户平台类型
     */
    public int clientType = ClientType.HZ_APP_ANDROID.value;

    /**
     * Reads userId and userName from PreferenceStore once, at construction, so a later login
     * change does not update a User that already exists.
     */
    public User(Context context){
        userId= PreferenceStore.getInstance(context).getUserId();
        userName=PreferenceStore.getInstance(context).getUserName();
        userRandKey= "YOUR_USER_RAND_KEY";
    }

}
