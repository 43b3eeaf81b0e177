/*
 * Named module of DetailItemBean rows with a sort value; AppInsureInfoRps holds a list of these.
 */
package com.dradera.mobile.response;

import com.dradera.mobile.bean.DetailItemBean;

import java.io.Serializable;
import java.util.ArrayList;

public class AppDynamicModuleInfo implements Serializable {
    public Integer sort;

    public String moduleName;

    public ArrayList<DetailItemBean> data;
}
