package com.dradera.mobile.response;

import java.io.Serializable;

/**
 * 搜索界面热词数据实体
 */
public class HotWordBean implements Serializable{
    /**
     * 人群名称
     */
    public String SceneName;
    /**
     * 人群ID
     */
    public int Id;
}
