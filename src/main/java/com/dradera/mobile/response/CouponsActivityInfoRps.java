/*
 * Coupon activity in private fields: id, name, user level, type, its CouPonsInfo list, start and
 * end Date, product range, url and show type.
 */
package com.dradera.mobile.response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

public class CouponsActivityInfoRps implements Serializable {
    private Integer id;

    private String name;

    private String userLevel;

    private Byte type;

    private ArrayList<CouPonsInfo> couponsList;

    private Date startTime;

    private Date endTime;

    private Byte productRange;

    private String url;

    private Byte showType;

}
