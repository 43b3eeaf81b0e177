// Stand-in for the GeTui push SDK (com.igexin.sdk): no registry serves it; it lets the app's code run.
package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PushService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
