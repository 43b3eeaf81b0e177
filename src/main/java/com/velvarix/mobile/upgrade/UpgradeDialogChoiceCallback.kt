/*
 * Routes the answer from the main upgrade dialog. Key 0 notifies the force or normal dismiss
 * listener, and key 1 opens the browser for download mode 257, downloads in-app on Wi-Fi, or else
 * asks about mobile data first.
 */
package com.velvarix.mobile.upgrade

import android.app.Activity

internal class UpgradeDialogChoiceCallback(private val activity: Activity, private val upgradeAppUtil: UpgradeAppUtil, private val url: String) : (Int) -> Unit {
    override fun invoke(key: Int) {
        onChoice(key)
    }

    private fun onChoice(key: Int) {
        when (key) {
            0 -> if (upgradeAppUtil.force) upgradeAppUtil.onForceDismissListener?.onForceDismiss() else upgradeAppUtil.onDismissListener?.onDismiss()
            1 -> if (upgradeAppUtil.downloadMode == 257) {
                upgradeAppUtil.upgradeFromBrowser(url)
            } else if (upgradeAppUtil.isWifiConnected(activity)) {
                upgradeAppUtil.download(activity, url, true)
            } else {
                upgradeAppUtil.notWifiType(url)
            }
        }
    }

}
