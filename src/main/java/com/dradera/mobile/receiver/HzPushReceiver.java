/*
 * Handles the app's notification broadcast. It takes the activity intent nested in the broadcast
 * and keeps it only if it points into this app, removing URI grant flags. It then starts either
 * the splash screen carrying that intent or the intent itself, depending on whether the main tab
 * activity exists. When something is started, it first reports the message as read to the server
 * through UserApi. It then broadcasts a request to refresh the message count. Exceptions are
 * caught and printed, so a bad payload never crashes the receiver.
 */
package com.dradera.mobile.receiver;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.dradera.mobile.act.ACT_Splash;
import com.dradera.mobile.base.DraderaApplication;
import com.dradera.mobile.net.UserApi;
import com.dradera.mobile.net.base.ResponseBean;
import com.dradera.mobile.net.base.ResponseListener;

/**
 * 描述：接收推送通知的广播消息
 *
 */
public class HzPushReceiver extends BroadcastReceiver {

    private Context context;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;

        // Any other action, or a null intent, is ignored.
        if (intent != null && "com.dradera.mobile.ACTION_NOTIFY".equals(intent.getAction())) {
            try {
                Intent extraIntent = intent.getParcelableExtra("intent_data");
                if (extraIntent != null) {
                    // Only nested intents that resolve to an activity in this app's own package
                    // are kept; others become null, so the splash then starts without them.
                    ComponentName target = extraIntent.resolveActivity(context.getPackageManager());
                    if (target == null || !context.getPackageName().equals(target.getPackageName())) {
                        extraIntent = null;
                    } else {
                        extraIntent.setComponent(target);
                        // Clearing the read and write URI grant bits keeps the started activity
                        // from receiving URI permissions through this intent.
                        extraIntent.setFlags(extraIntent.getFlags()
                                & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
                    }
                }
                Intent startIntent = null;
                // Without the main tab activity the splash screen starts, carrying the nested
                // intent and the "notification" flag; otherwise the nested intent starts directly,
                // and if it was dropped nothing starts.
                if (!DraderaApplication.hasMainTabActivity()) {
                    startIntent = new Intent(context, ACT_Splash.class);
                    if (extraIntent != null) {
                        startIntent.putExtra("intent_data", extraIntent);
                        startIntent.putExtra("flag", "notification");
                    }
                } else {
                    startIntent = extraIntent;
                }

                if (startIntent != null) {
                    if (extraIntent != null) {
                        // MsgType and MsgID fall back to -1 when the nested intent lacks them.
                        loadPushMessage(context, extraIntent.getIntExtra("MsgType", -1), extraIntent.getIntExtra("MsgID", -1));
                    }
                    // NEW_TASK is needed to start an activity from a receiver context; setFlags
                    // replaces every flag already on the intent.
                    startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); //创建一个新任务
                    context.startActivity(startIntent);

                    Intent messagesintent = new Intent("com.dradera.mobile.ACTION_GET_MESSAGE_COUNT");
                    context.sendBroadcast(messagesintent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 通知服务器收到了消息。
     *
     * @param type      消息类型
     * @param messageID 消息Id
     */
    public void loadPushMessage(final Context context, final int type, final int messageID) {
        // Only a failure is shown, as a long Toast with the server message; the other callbacks do
        // nothing.
        UserApi.getInstance(context.getApplicationContext()).readGtMessage(new ResponseListener() {
            @Override
            public void onPreExecute(String path) {
            }

            @Override
            public void onSuccess(ResponseBean responseBean) {
            }

            @Override
            public void onFailed(ResponseBean bean) {
                Toast.makeText(context, bean.getMsg(), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFinished(ResponseBean bean) {
            }

            @Override
            public void onAsyncParse(ResponseBean bean) {

            }
        }, type, messageID);
    }
}
