/*
 * Handles the answer from the mobile-data warning dialog: key 0 notifies the force-dismiss
 * listener, but only when the upgrade is forced, and key 1 starts the in-app download with the
 * progress dialog and notification.
 */
package com.velvarix.mobile.upgrade

import android.app.Activity

internal class NotWifiChoiceCallback(private val activity: Activity, private val upgradeAppUtil: UpgradeAppUtil, private val url: String) : (Int) -> Unit {
    override fun invoke(key: Int) {
        onChoice(key)
    }

    private fun onChoice(key: Int) {
        when (key) {
            0 -> if (upgradeAppUtil.force) upgradeAppUtil.onForceDismissListener?.onForceDismiss()
            1 -> {
                upgradeAppUtil.download(activity, url, true)
            }
        }
    }

}
