/*
 * Order response with a count, an OrderList list and a second list named UnEffectiveList.
 */
package com.dradera.mobile.response;

import com.dradera.mobile.bean.OrderList;

import java.util.List;

public class BaoZhangInsRps {
    public int Count;
    public List<OrderList> OrderList;
    public List<OrderList> UnEffectiveList;
}
