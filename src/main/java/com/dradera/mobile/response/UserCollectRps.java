/*
 * Pairs an int TotalCount with a list of UserCollectItemRps entries.
 */
package com.dradera.mobile.response;

import java.util.List;

public class UserCollectRps {
    public int TotalCount ;

    public List<UserCollectItemRps> DataList;

}
