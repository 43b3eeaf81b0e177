/*
 * Serializable top-level project detail response that groups the base information, the
 * ActivityInfo block, a CalculateInfo block and the list of CommentInfo entries, each typed by its
 * own bean.
 */
package com.dradera.mobile.response.projectDetail;

import com.dradera.mobile.response.prodetail.ActivityInfo;
import com.dradera.mobile.response.prodetail.CalculateInfo;
import com.dradera.mobile.response.prodetail.CommentInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 项目详情response
 */
public class ProjectDetail implements Serializable {
    public ProjectBaseInfo projectBaseInfo;
    public ActivityInfo ActivityInfo;
    public CalculateInfo projectCalculateInfo;
    public List<CommentInfo> commentList;
}
