/*
 * Request body for the statistics upload. The constructor snapshots device and app details through
 * DeviceInfoUtils, the caller then sets events, and toJson turns both into one JSON object with
 * the events under "datas". Null fields are left out of the JSON.
 */
package com.dradera.mobile.statistics;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReqBean {
    public String channel;
    /**
     * Overwritten in the constructor by getPlatform, which also falls back to "hz".
     */
    public String platform = "hz";
    public String osType = "Android";
    public String uid;
    public String osVersion;
    public String phoneModel;
    public String netType;
    public String appVersion;
    public String remark;
    public String pluginVersion = "1.1";
    public String screen;

    public List<StatEvent> events;

    public ReqBean(Context context) {
        platform = DeviceInfoUtils.getPlatform(context);
        channel = DeviceInfoUtils.getChannel(context);
        uid = DeviceInfoUtils.getDeviceId3(context);
        appVersion = DeviceInfoUtils.getAppVersionName(context);
        osVersion = DeviceInfoUtils.getOsVersion();
        phoneModel = DeviceInfoUtils.getDeviceModel();
        // Screen size is read only from an Activity; DispatcherService passes the application
        // context, so there screen stays null and is left out of the JSON.
        if (context instanceof Activity) {
            DisplayMetrics dm = DeviceInfoUtils.getDisplayMetrics((Activity) context);
            screen = dm.widthPixels + "*" + dm.heightPixels;
        }
        netType = DeviceInfoUtils.getNetworkType(context);
    }

    public String toJson() {
        JSONObject object = new JSONObject();
        DeviceInfoUtils.putJsonValue(object, "platform", platform);
        DeviceInfoUtils.putJsonValue(object, "channel", channel);
        DeviceInfoUtils.putJsonValue(object, "osType", osType);
        DeviceInfoUtils.putJsonValue(object, "uid", uid);
        // appVersion is sent under the key currentVersion.
        DeviceInfoUtils.putJsonValue(object, "currentVersion", appVersion);
        DeviceInfoUtils.putJsonValue(object, "osVersion", osVersion);
        DeviceInfoUtils.putJsonValue(object, "netType", netType);
        DeviceInfoUtils.putJsonValue(object, "screen", screen);
        DeviceInfoUtils.putJsonValue(object, "phoneModel", phoneModel);
        DeviceInfoUtils.putJsonValue(object, "remark", remark);
        DeviceInfoUtils.putJsonValue(object, "pluginVersion", pluginVersion);

        if (events != null) {
            JSONArray arry = new JSONArray();
            for (StatEvent event : events) {
                // Each event is serialised by its own toJson and added as one array element.
                arry.put(event.toJson());
            }
            DeviceInfoUtils.putJsonValue(object, "datas", arry);
        }
        return object.toString();
    }
}
