package com.dradera.mobile.utils

import android.content.Context
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * Sends a click event to Firebase Analytics (beside Umeng and the app's own EventTracker).
 */
object FirebaseEventUtils {

    fun logEvent(context: Context?, event: String) {
        if (context == null || event.isEmpty()) {
            return
        }
        FirebaseAnalytics.getInstance(context).logEvent(event, null)
    }
}
