/*
 * Handles Getui push SDK events. A new client id is stored and sent to the server together with
 * the stored user id. A pass-through payload is decoded as UTF-8 and handed to HzService with a
 * parse action. Service pid, online state and command results are ignored.
 */
package com.dradera.mobile.services;

import android.content.Context;
import android.content.Intent;

import com.dradera.mobile.net.UserApi;
import com.dradera.mobile.net.base.SimpleResponseCallback;
import com.dradera.mobile.utils.PreferenceStore;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;

import java.nio.charset.Charset;

/**
 * 个推消息接收服务：保存并绑定 clientId；透传消息交给 HzService 解析并显示通知
 */
public class GeTuiIntentService extends GTIntentService {

    @Override
    public void onReceiveServicePid(Context context, int pid) {
    }

    @Override
    public void onReceiveClientId(Context context, String clientId) {
        PreferenceStore store = PreferenceStore.getInstance(context);
        store.setClientId(clientId);
        // The callback has no overrides, so the bind reply is discarded and a failed bind is not
        // retried here.
        UserApi.getInstance(context).bindAppClient(new SimpleResponseCallback() {
        }, clientId, store.getUserId());
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        byte[] payload = msg.getPayload();
        if (payload != null) {
            Intent intent = new Intent(context, HzService.class);
            intent.setAction("com.dradera.mobile.ACTION_PUSH_DATA_PARSE");
            // The payload is decoded as UTF-8 text so the intent extra can carry it as a string to
            // HzService.
            intent.putExtra("intent_data", new String(payload, Charset.forName("UTF-8")));
            context.startService(intent);
        }
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
    }
}
