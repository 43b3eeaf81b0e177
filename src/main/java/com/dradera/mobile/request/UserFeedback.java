/*
 * Feedback request bean. At construction it fills userName and a device summary in sourceDetail
 * from the device and the preference store. Content, feedback type and contact way come in through
 * the setters, and sourceType is fixed to "Android".
 */
package com.dradera.mobile.request;

import android.content.Context;
import android.text.TextUtils;

import com.dradera.mobile.core.utils.AppUtil;
import com.dradera.mobile.net.base.RequestBean;
import com.dradera.mobile.utils.PreferenceStore;

public class UserFeedback extends RequestBean {
    private String userName;

    private String content;

    private String feedbackType;

    private String contactWay;

    private final String sourceType = "Android";
 
    private String sourceDetail;

    public UserFeedback(Context context) {
        super(context);
        // sourceDetail takes the form "<os>,<brand> <model>,<appVersion>". When the stored user
        // info is non-empty, ",true," and that info are added to the end, giving "<os>,<brand>
        // <model>,<appVersion>,true,<info>".
        StringBuilder sb = new StringBuilder();
        sb.append(AppUtil.getSystemVersion()).append(",")
                .append(AppUtil.getDeviceBrand()).append(" ")
                .append(AppUtil.getDeviceModel()).append(",")
                .append(AppUtil.getVersionName(context));
        String photo = PreferenceStore.getInstance(context).getUserInfo();
        if (!TextUtils.isEmpty(photo)) {
            sb.append(",").append(true).append(",").append(photo);
        }
        userName = PreferenceStore.getInstance(context).getUserName();
        sourceDetail = sb.toString();
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setFeedbackType(String feedbackType) {
        this.feedbackType = feedbackType;
    }

    public void setContactWay(String contactWay) {
        this.contactWay = contactWay;
    }
}
