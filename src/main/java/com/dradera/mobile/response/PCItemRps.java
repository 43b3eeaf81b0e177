package com.dradera.mobile.response;

import java.util.List;

/**
 * Recursive: each item holds its own children list, so the items form a tree, and children may be
 * empty.
 */
public class PCItemRps {

    /**
     * City : {"text":"城市","id":"1100","code":"00712300031"}
     * children : [{"children":[],"text":"市辖区","id":"1100","code":"0071230003"}]
     * text : 北京市
     * id : 11
     * code : 0071230003
     */

    public List<PCItemRps> children;
    public String code;
    public String id;
    public String text;
}
