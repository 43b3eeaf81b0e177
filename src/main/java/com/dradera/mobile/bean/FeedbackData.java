/*
 * Read-only holder of an online service string and a list of flags.
 */
package com.dradera.mobile.bean;

import java.util.List;

public class FeedbackData {

    private String onlineService;
    private List<String> flags;

    public List<String> getFlags() {
        return flags;
    }

    public String getOnlineService() {
        return onlineService;
    }
}
