/*
 * Shows an upgrade prompt for the app. start() puts an UpgradeInfo into the intent under "data",
 * and onCreate reads it back and passes its fields to UpgradeAppUtil's builder before calling
 * upgrade(). The activity finishes when the data is missing or when the utility reports a
 * dismissal. A forced dismissal also calls the static onForceClose callback.
 */
package com.velvarix.mobile.upgrade

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.velvarix.mobile.upgrade.data.UpgradeInfo

class UpgradeActivity : Activity() {

    companion object {

        fun start(activity: Activity, data: UpgradeInfo) {
            val intent = Intent(activity, UpgradeActivity::class.java)
            intent.putExtra("data", data)
            activity.startActivity(intent)
        }


        /**
         * This lives in the companion, so one listener is shared by every instance. If it is null,
         * a forced dismissal only finishes the activity.
         */
        var onForceClose: OnForceClose? = null

    }

    /**
     * The key "data" must match the one used in start(). The extra is read once, on first access.
     */
    private val versionInfo by lazy { intent.getParcelableExtra<UpgradeInfo>("data") }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no upgrade data, the activity closes without showing anything.
        if (versionInfo == null) {
            finish()
        } else {
            versionInfo?.let {
                // An empty message falls back to the built-in prompt text. The download mode is
                // 257 when forceDownload is set and 256 otherwise.
                UpgradeAppUtil.Builder(this)
                    .appName(getString(R.string.app_name))
                    .upgrade(it.version)
                    .url(it.url)
                    .force(it.force) //强制升级
                    .wifiAutoExecute(false)
                    .updateMessage(if (it.message.isEmpty()) "发现新版本，是否下载更新？" else it.message)
                    .downloadMode(if (it.forceDownload) 257 else 256)
                    .saveFileName(it.fileName)
                    .build().apply {
                        // The listeners are attached inside apply, before upgrade() runs, so they
                        // are in place before any dismissal can happen.
                        onDismissListener = (object : UpgradeAppUtil.OnDismissListener {
                            override fun onDismiss() {
                                finish()
                            }
                        })
                        onForceDismissListener = (object : UpgradeAppUtil.OnForceDismissListener {
                            override fun onForceDismiss() {
                                finish()
                                // The activity finishes first, and then the shared callback runs.
                                onForceClose?.onClose()
                            }
                        })
                    }.upgrade()
            }

        }

    }

    interface OnForceClose {
        fun onClose()
    }
}
