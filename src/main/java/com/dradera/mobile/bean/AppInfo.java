package com.dradera.mobile.bean;

import com.google.gson.Gson;

/**
 * The app's data handed to H5 pages. toString is the JS statement the web views inject on each
 * resource load ("javascript:" + info), setting {@code window.appInfo}.
 */
public class AppInfo {
    public String versionName;
    public int versionCode;
    public String osVersion;
    public String model;
    public int terminalPlatform = 1;

    @Override
    public String toString() {
        return "window.appInfo=" + new Gson().toJson(this) + ";";
    }
}
