/*
 * Groups cart items with a gold activity, project plans and a total discount.
 */
package com.dradera.mobile.bean.pay;

import java.util.List;

public class CartItemGroup {

    public List<CartItem> cartItems;
    public GoldActivity goldActivity;
    private String updateTime;
    private List<CartProjectPlan> cartProjectPlans; // 项目方案列表
    private Long totalDiscount;                      // 总优惠
}
