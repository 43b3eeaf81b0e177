/*
 * An order query whose chain methods set a status, and a user id when one is given, then return
 * this; getTabIndex turns the status into a tab.
 */
package com.dradera.mobile.request;

public class AppOrderQuery {
    public final static Byte ORDER_STATUS_ALL = null;
    public final static Byte ORDER_STATUS_NOPAY = 0x01;

    public Byte orderStatus;
    private Long userId;

    /**
     * 	所有订单
     */
    public AppOrderQuery getAllData(Long userId){
        if(userId != null){
            this.userId = userId;
        }
        this.orderStatus = ORDER_STATUS_ALL;
        return this;
    }
    /**
     * 	未支付列表
     */
    public AppOrderQuery getNoPayData(Long userId){
        if(userId != null){
            this.userId = userId;
        }
        this.orderStatus = ORDER_STATUS_NOPAY;
        return this;
    }

    public void setUserId(Long userId){
        this.userId = userId;
    }

    /**
     * 	根据 orderStatus 获取tab位置，若需要变动tab位置，那么变动改行代码即可
     */
    public int getTabIndex(){
        // ORDER_STATUS_ALL is null, so an unset status also gives tab 0, and any non-null status
        // such as NOPAY gives 1.
        return this.orderStatus == ORDER_STATUS_ALL ? 0: 1;
    }
}
