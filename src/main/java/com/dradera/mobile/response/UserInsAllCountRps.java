/*
 * Holds four int counters: an overall count and three named subsets.
 */
package com.dradera.mobile.response;

public class UserInsAllCountRps {


    public  int AllCount;

    public  int UnpayCount;

    public  int EffecttivingPayCount;

    public  int OverOrCancelCount;
}
