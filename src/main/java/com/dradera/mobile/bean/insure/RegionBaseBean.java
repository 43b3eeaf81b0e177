/*
 * Holds a region node with id, text, code and child regions, so nodes nest into a tree.
 */
package com.dradera.mobile.bean.insure;

import java.io.Serializable;
import java.util.ArrayList;

public class RegionBaseBean implements Serializable {
    private static final long serialVersionUID = 1L;

    public String id;
    public String text;
    public String code;
    public ArrayList<RegionBaseBean> children;


    /**
     * Builds a new node with the same fields and a new children list holding the same child
     * objects, so both nodes share their descendants; null children stays null.
     */
    public RegionBaseBean copy() {
        RegionBaseBean bean = new RegionBaseBean();
        bean.id = id;
        bean.text = text;
        bean.code = code;

        if (children != null) {
            bean.children = new ArrayList<>();
            bean.children.addAll(children);
        }

        return bean;
    }

    /**
     * Returns the text field as the node's display label.
     */
    public String getPickerViewText(){
        return text;
    }

    /**
     * Carries only id, text and code, with no children, so it holds no subtree.
     */
    public static class CommitRegionBaseBean
    {
        public String id;
        public String text;
        public String code;
    }
}
