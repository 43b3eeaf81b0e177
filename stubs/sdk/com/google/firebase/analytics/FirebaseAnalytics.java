// Stand-in for Firebase Analytics (com.google.firebase.analytics.FirebaseAnalytics): served only by
// Google's own repository with Play services; it lets the app's code run. No analytics server is
// reached: events record nothing.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

public final class FirebaseAnalytics {

    private static FirebaseAnalytics instance;

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
    }
}
