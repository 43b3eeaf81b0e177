package com.dradera.mobile.core.app;

import android.app.Application;
import android.content.Context;

/**
 * Application base: keeps the application context for code that has none at hand.
 */
public class AppConfig extends Application {

    public static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
    }
}
