/*
 * Serializable recursive tree node, where each node may hold child nodes of the same type.
 */
package com.dradera.mobile.response;

import java.io.Serializable;
import java.util.ArrayList;

public class TreeNodeRps implements Serializable {
    public ArrayList<TreeNodeRps> children;

    public String text;

    public ArrayList<Integer> filterIds;

    public String id;

    public String otherLink;

}
