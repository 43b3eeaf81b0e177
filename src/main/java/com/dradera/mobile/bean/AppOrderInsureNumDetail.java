/*
 * Serializable set of order counts by status, readable by position index.
 */
package com.dradera.mobile.bean;

import java.io.Serializable;

public class AppOrderInsureNumDetail implements Serializable {
    public int waitPayNum;
    public int waitCompleteNum;
    public int paySuccessNum;
    public int guarantingNum;
    public int unrenewalNum;
    public int allOrderNum;

    /**
     * @param position 位置，超出0-5时返回0
     */
    public int getValueByIndex(int position) {
        // Index 0 returns the total allOrderNum, and 1 to 5 follow the declared field order from
        // waitPayNum to unrenewalNum; for example position 3 returns paySuccessNum, while position
        // 6 or -1 falls to the default.
        int value;
        switch (position) {
            case 0:
                value = allOrderNum;
                break;
            case 1:
                value = waitPayNum;
                break;
            case 2:
                value = waitCompleteNum;
                break;
            case 3:
                value = paySuccessNum;
                break;
            case 4:
                value = guarantingNum;
                break;
            case 5:
                value = unrenewalNum;
                break;
            default:
                value = 0;
        }
        return value;
    }
}
