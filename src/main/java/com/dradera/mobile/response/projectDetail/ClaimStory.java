/*
 * Serializable holder for a project's claim case: a title plus the case items as a list of Option
 * entries.
 */
package com.dradera.mobile.response.projectDetail;

import java.io.Serializable;
import java.util.List;

/**
 * 项目理赔案例的案例说明bean
 */
public class ClaimStory implements Serializable {
    public String Title;
    public List<Option> ClaimItemList;

}
