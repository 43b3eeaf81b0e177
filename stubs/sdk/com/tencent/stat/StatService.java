// Stand-in for Tencent MTA statistics (com.tencent.stat): no registry serves it; it lets the app's code run.
// No statistics server is reached: starting and page tracking record nothing.
package com.tencent.stat;

import android.app.Application;
import android.content.Context;

public class StatService {

    public static void registerActivityLifecycleCallbacks(Application application) {
    }

    public static boolean startStatService(Context context, String appKey, String requiredSdkVersion) throws MtaSDkException {
        return true;
    }
}
