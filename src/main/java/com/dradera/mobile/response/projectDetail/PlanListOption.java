/*
 * Serializable pairing of a project id with a plan name, one entry per related plan in the project
 * detail.
 */
package com.dradera.mobile.response.projectDetail;

import java.io.Serializable;

/**
 * 获取相关计划(项目id,计划name)
 */
public class PlanListOption implements Serializable {
    public int ProjectId;
    public String PlanName;
}
