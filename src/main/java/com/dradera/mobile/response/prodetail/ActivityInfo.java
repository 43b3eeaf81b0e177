/*
 * Serializable holder of an activity name, a URL and an int type.
 */
package com.dradera.mobile.response.prodetail;

import java.io.Serializable;

public class ActivityInfo implements Serializable {

    public String ActivityName;

    public String ActivityUrl;

    public int ActivityType;
}
