/*
 * Tree node pairing a JobInfo with its children; the child list starts empty, never null.
 */
package com.dradera.mobile.bean.detail;

import java.util.ArrayList;

public class JobStruct {

    public JobInfo           mJobInfo;

    public ArrayList<JobStruct> mChildJobList = new ArrayList<>();

}
