/*
 * Turns push messages into app notifications. onHandleIntent accepts only the push-parse action
 * and hands its JSON string to handlePushData. That method parses a PushPayLoad and picks a target
 * Intent: a web page for type 0, otherwise a page chosen by buildPageIntent. It wraps the target
 * inside a package-restricted ACTION_NOTIFY broadcast and posts a notification whose custom view
 * comes from buildNotificationView. A tap sends that broadcast rather than starting the target
 * directly, so a receiver handles the target Intent; all work runs on the IntentService worker
 * thread, one intent at a time.
 */
package com.dradera.mobile.services;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.dradera.mobile.R;
import com.dradera.mobile.act.ACT_InsureDetailV2;
import com.dradera.mobile.act.ACT_WebView;
import com.dradera.mobile.bean.PushPayLoad;
import com.dradera.mobile.core.utils.JsonUtil;
import com.dradera.mobile.core.utils.LogUtil2;

import java.util.Map;

/**
 * 此服务只是个转发服务，目的是为了拦截消息提醒，作额外的处理
 */
public class HzService extends IntentService {

    /**
     * Fetched lazily on the first intent and reused for later ones.
     */
    NotificationManager notificationManager;

    public HzService() {
        super(HzService.class.getSimpleName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        // Intents with no action or with any other action are ignored.
        String action = intent.getAction();
        if (!TextUtils.isEmpty(action)) {
            if (TextUtils.equals(action, "com.dradera.mobile.ACTION_PUSH_DATA_PARSE")) {
                String data = intent.getStringExtra("intent_data");
                //解析推送数据
                handlePushData(data);
            }
        }
    }

    private void handlePushData(String jsonData) {
        LogUtil2.logInfo(this, jsonData);
        PushPayLoad payLoad = JsonUtil.fromJson3(jsonData, PushPayLoad.class);
        // When parsing yields null, nothing is posted.
        if (payLoad != null) {
            // 处理消息
            Intent intent = null;
            // Type 0 opens the payload's URL in the web view; any other type is routed by the
            // payload's page code and parameters.
            if(payLoad.getType() == 0){
                intent = ACT_WebView.getIntentFromNotify(getApplicationContext(),payLoad.getTitle(),payLoad.getData().getUrl(),payLoad.getMsgType(),payLoad.getMsgID(),true);
            } else{
                intent = buildPageIntent(payLoad.getData().getPage(), payLoad.getData().getParams(),payLoad.getMsgType(),payLoad.getMsgID());
            }
            // buildPageIntent returns null for unknown page codes, and then no notification is
            // posted.
            if (intent != null) {
                Intent receiverIntent = new Intent("com.dradera.mobile.ACTION_NOTIFY");
                // Limiting the broadcast to this package keeps receivers in other apps from
                // getting it.
                receiverIntent.setPackage(getApplicationContext().getPackageName());
                // The target Intent travels as a Parcelable extra so the receiver can start it
                // after the tap.
                receiverIntent.putExtra("intent_data", intent);
                // 构建通知栏消息
                NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext());
                builder.setSmallIcon(R.drawable.ic_launcher);
                builder.setWhen(System.currentTimeMillis());
                builder.setAutoCancel(true);
                builder.setContent(buildNotificationView(payLoad.getTitle(),payLoad.getContent()));
                // Request code 0 with FLAG_UPDATE_CURRENT makes every push reuse the same
                // PendingIntent and replace its extras, so a tap carries the newest target.
                builder.setContentIntent(PendingIntent.getBroadcast(getApplicationContext(), 0, receiverIntent, PendingIntent.FLAG_UPDATE_CURRENT));
                builder.setDefaults(NotificationCompat.DEFAULT_SOUND);
                builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
                Notification notification = builder.build();
                notification.flags = Notification.FLAG_AUTO_CANCEL;
                // The layout id doubles as a fixed notification id; cancelling and then notifying
                // keeps at most one push notification showing, the latest.
                notificationManager.cancel(R.layout.getui_notification);
                notificationManager.notify(R.layout.getui_notification, notification);
            }
        }
    }

    /**
     * Builds the custom notification view from the layout, makes its first style block visible and
     * fills in the title and content text.
     */
    private RemoteViews buildNotificationView(String title,String content){
        String packageName = getApplicationContext().getPackageName();
        RemoteViews remoteViews = new RemoteViews(packageName, R.layout.getui_notification);
        remoteViews.setViewVisibility(R.id.getui_notification_style1, View.VISIBLE);
        remoteViews.setTextViewText(R.id.getui_notification_style1_title, title);
        remoteViews.setTextViewText(R.id.getui_notification_style1_content, content);
        return remoteViews;
    }

    /**
     * Maps a page code to an Intent: 0 opens the insurance detail for the InsureNum parameter and
     * 1 opens the wallet web page with login required. Any other code, or code 0 with null params,
     * returns null. Both built intents carry MsgType and MsgID.
     */
    private Intent buildPageIntent(int pageType, Map<String, String> params,int msgType,int msgId) {
        Intent intent = null;
        switch (pageType) {
            case 0:
                if (params != null) {
                    intent = new Intent(getApplicationContext(), ACT_InsureDetailV2.class);
                    // A missing or empty InsureNum leaves insure_num unset; "123" gives 123L, but
                    // a non-numeric value such as "12a" makes Long.parseLong throw
                    // NumberFormatException.
                    if (!TextUtils.isEmpty(params.get("InsureNum"))) {
                        intent.putExtra("insure_num", Long.parseLong(params.get("InsureNum")));
                    }
                    intent.putExtra("MsgType", msgType);
                    intent.putExtra("MsgID", msgId);
                }
                break;
            case 1:
                intent = new Intent(getApplicationContext(), ACT_WebView.class);
                intent.putExtra("wb_title", getString(R.string.wallet));
                intent.putExtra("is_url", true);
                intent.putExtra("is_need_login", true);
                // The wallet page address is fixed here and not taken from the push data.
                intent.putExtra("intent_data", "https://m.insure.example/myaccount/redenvelope");
                intent.putExtra("MsgType", msgType);
                intent.putExtra("MsgID", msgId);
                break;
        }
        return intent;
    }
}
