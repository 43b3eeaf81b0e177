/*
 * Group entry in a collect or Zuji list with times, an id, a product flag, a list of
 * ProductItemBean and one ProjectItemBean.
 */
package com.dradera.mobile.response;

import java.io.Serializable;
import java.util.ArrayList;

public class CollectOrZujiItemGroupBean implements Serializable {
    public String createTime;

    public String updateTime;

    public int footStepId;

    public boolean product;

    public ArrayList<ProductItemBean> productItems;

    public ProjectItemBean projectItem;
}
