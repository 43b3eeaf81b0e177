package com.dradera.mobile.response;

import java.io.Serializable;

/**
 * Description : 每日推荐实体
 */
public class RecommendBean implements Serializable {

    /**
     　　*　推荐列表名
     　　*/
    public String recommendName;
    /**
     　　*　跳转链接
     　　*/
    public String url;
    /**
     　　*　跳转参数
     　　*/
    public int recommendType;
}
