package com.dradera.mobile.response;

import java.io.Serializable;
import java.util.List;

public class ProjectListBean implements Serializable {
    /**
     * ProjectName : 新网络保悠嘉一生保险
     * RecommendReason : 一站式，从健康管理、防止小病大治，有了它无后顾之忧；教育基金、保值增值，生活随我心所愿；养老补充、自由自在，已经预定了我的航班。
     * CoverageArea : 测试数据
     * ProjectDescription : ["不含猝死，无既往症","未成年人保费来自于出现年人保费"]
     * ProjectPrice : 1600
     * ProjectImage : http://www.baidu.com/测试
     * ScorePercentage : 75%
     * Type:599
     */

    public String ProjectName;
    public String RecommendReason;
    public String CoverageArea;
    public double ProjectPrice;
    public String ProjectImage;
    /**
     * Held as text with its percent sign, as in the sample 75%, so strip the sign before parsing
     * it as a number.
     */
    public String ScorePercentage;
    public List<String> ProjectDescription;
    public int ProjectId;
    //2用户查询共享字段 1普通保险
    public int Type;
}
