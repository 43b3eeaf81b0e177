/*
 * Paged red package list: total count and the item list.
 */
package com.dradera.mobile.response;

import java.util.List;

public class RedPackageRps {
    public int TotalCount;
    public List<RedPackageItemRps> DataList;
}
