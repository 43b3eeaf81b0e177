/*
 * Empty Serializable base that lets each detail model be Java-serialized.
 */
package com.dradera.mobile.bean.detail;

import java.io.Serializable;

/**
 * Using : 详情页数据模型基类
 */

public class BaseDetailBean implements Serializable {

    public BaseDetailBean() {
        super();
    }
}
