/*
 * Pairs an int Count with a list of OrderList beans.
 */
package com.dradera.mobile.response;

import com.dradera.mobile.bean.OrderList;

import java.util.List;

public class UserInsRps {


    public  int Count;

    public List<OrderList> OrderList;
}
