/*
 * Recursive node of an administrative area tree; each node holds its child nodes in children.
 */
package com.dradera.mobile.bean.insureV2;

import java.util.List;

/**
 * Description:行政区域树
 */
public class InsureAreaTree extends BaseInsureAttrBean {

    private Integer id;
    private String code;
    private String text;
    private List<InsureAreaTree> children;
}
