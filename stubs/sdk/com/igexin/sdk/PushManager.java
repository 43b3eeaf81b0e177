// Stand-in for the GeTui push SDK (com.igexin.sdk): no registry serves it; it lets the app's code run.
// No push server is reached. PushManager keeps the registered GTIntentService class, and
// deliverPayload (stand-in only, for the tests) hands a pass-through message to a new instance of
// it, as the SDK does when the server sends one.
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;

import com.igexin.sdk.message.GTTransmitMessage;

public class PushManager {
    private static final PushManager instance = new PushManager();
    private Class<? extends GTIntentService> intentServiceClass;

    public static PushManager getInstance() {
        return instance;
    }

    public <T extends Service> void initialize(Context context, Class<T> userServiceClass) {
    }

    public <T extends GTIntentService> void registerPushIntentService(Context context, Class<T> intentServiceClass) {
        this.intentServiceClass = intentServiceClass;
    }

    /** Stand-in only: the push server sent this pass-through payload. */
    public void deliverPayload(Context context, byte[] payload) {
        GTIntentService service = newIntentService();
        if (service != null) {
            service.onReceiveMessageData(context, new GTTransmitMessage(payload));
        }
    }

    private GTIntentService newIntentService() {
        if (intentServiceClass == null) {
            return null;
        }
        try {
            return intentServiceClass.newInstance();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
