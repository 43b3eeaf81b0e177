/*
 * Runs an app upgrade flow: a confirmation dialog, then either opening the URL in a browser or
 * downloading the apk with FileDownloader into the app's external files folder and launching the
 * package installer. Callers configure an instance through Builder and call upgrade(). The dialog
 * callbacks call back into download, notWifiType, upgradeFromBrowser and isWifiConnected. Download
 * events reach the shared progressDialog and notificationManager fields through downloadListener,
 * and installApk clears them. The activity is held weakly, so each step silently does nothing once
 * it is gone, and many paths end by notifying onDismissListener.
 */
package com.velvarix.mobile.upgrade

import android.app.Activity
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.support.v4.app.NotificationCompat
import android.support.v4.content.FileProvider
import android.util.Log
import android.widget.Toast
import com.velvarix.mobile.upgrade.dialog.UpgradeConfirmDialog
import com.velvarix.mobile.upgrade.dialog.UpgradeProgressDialog
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadListener
import com.liulishuo.filedownloader.FileDownloader
import java.io.File
import java.lang.ref.WeakReference

/**
 * 弹窗提示升级，在应用内下载并安装apk，或跳转浏览器下载
 */
class UpgradeAppUtil private constructor(activity: Activity) {
    companion object {

        /**
         * Held in the companion, so all instances share one tag, built on first log call.
         */
        private val tag by lazy(SimpleClassNameProvider)
    }

    var url: String? = null
    /**
     * When true, declining the upgrade or post-download dialog calls onForceDismissListener
     * instead of onDismissListener.
     */
    var force = false
    var updateMessage: String? = null
    var wifiAutoExecute: Boolean = false
    /**
     * When false, upgrade() only calls onDismissListener and shows no dialog.
     */
    var upgradeEnabled: Boolean = false
    //应用名称
    var appName: String = ""
    //保存文件名称
    var saveFileName: String = ""
    //下载模式(默认app内下载，257为浏览器下载)
    var downloadMode: Int = 256
    /**
     * Notified after the installer is launched or fails, on download errors, on missing storage,
     * on a missing URL, and when a non-forced upgrade is declined.
     */
    var onDismissListener: OnDismissListener? = null
    var onForceDismissListener: OnForceDismissListener? = null

    // 供下载完成之后的安装
    private var saveLocalApkPath: String? = null
    // 为true时下载完成后先弹窗确认再安装
    private var installPending: Boolean = false

    /**
     * Weak so this object does not keep the activity alive; every use re-reads it and skips the
     * work if it was collected.
     */
    private val weakActivity = WeakReference(activity)

    /**
     * Only used as a notification id, so that notify and cancel hit the same notification.
     */
    private val notifyId by lazy(ProgressLayoutProvider)

    /**
     * One listener serves every download started by this instance; pending, warn and paused events
     * are ignored.
     */
    private val downloadListener = object : FileDownloadListener() {
        override fun pending(task: BaseDownloadTask, soFar: Int, total: Int) {
        }

        override fun warn(task: BaseDownloadTask) {
        }

        override fun completed(task: BaseDownloadTask) {
            // Without a pending confirmation the bar is completed and the installer opens at once;
            // otherwise the user is asked again before installing.
            if (!installPending) {
                // At 100 this also cancels the notification and nulls notificationManager, so the
                // cancel inside installApk then does nothing.
                updateNotification(100)
                installApk()
            } else {
                weakActivity.get()?.let { activity ->
                    UpgradeConfirmDialog.show(activity, updateMessage?:"") { key: Int ->
                        when (key) {
                            // Key 0 is the decline choice; key 1 installs the finished file.
                            0 -> if (force) onForceDismissListener?.onForceDismiss() else onDismissListener?.onDismiss()
                            1 -> installApk()
                        }
                    }
                }
            }
        }

        override fun paused(task: BaseDownloadTask, soFar: Int, total: Int) {
        }

        override fun error(task: BaseDownloadTask, throwable: Throwable) {
            // Drops the dialog reference so a later download() creates a fresh progress dialog
            // instead of reusing this one.
            notificationManager?.cancel(notifyId)
            progressDialog?.setProgress(100)
            progressDialog = null
            weakActivity.get()?.let { activity ->
                if (!installPending) {
                    Toast.makeText(activity, "下载出错", Toast.LENGTH_SHORT).show()
                    onDismissListener?.onDismiss()
                }
            }

        }

        override fun progress(task: BaseDownloadTask, soFar: Int, total: Int) {
            weakActivity.get()?.let { activity ->
                val progress = (soFar * 100.0f / total).toInt()
                updateNotification(progress)
                progressDialog?.setProgress(progress)
            }
        }

    }
    /**
     * Created by download() when install is true; cleared by error and installApk.
     */
    private var progressDialog: UpgradeProgressDialog? = null
    /**
     * Fetched once in download(); set back to null when the bar reaches 100.
     */
    private var notificationManager: NotificationManager? = null

    /**
     * Entry point; a null or empty url ends the flow straight away through onDismissListener.
     */
    fun upgrade() {
        if (url.isNullOrEmpty()) {
            onDismissListener?.onDismiss()
        } else {
            upgradeFromAppAndBrowser(url!!)
        }
    }

    private fun upgradeFromAppAndBrowser(url: String) {

        if (!upgradeEnabled) {
            onDismissListener?.onDismiss()
        } else {
            // Reset so a completed download installs directly instead of asking again.
            installPending = false
            showUpgradeDialog(url)
        }
    }

    /**
     * The user's answer is routed by UpgradeDialogChoiceCallback.
     */
    private fun showUpgradeDialog(url: String) {
        weakActivity.get()?.let { activity ->
            UpgradeConfirmDialog.show(activity, updateMessage?:"", UpgradeDialogChoiceCallback(activity, this, url))
        }
    }

    /**
     * Shown when not on Wi-Fi; confirming calls download with install set to true.
     */
    internal fun notWifiType(url: String) {
        weakActivity.get()?.let { activity ->
            UpgradeConfirmDialog.show(activity, "您正在使用流量更新\n确认是否继续下载更新？", NotWifiChoiceCallback(activity, this, url))
        }
    }

    internal fun upgradeFromBrowser(url: String) {
        weakActivity.get()?.let { activity ->
            //自动跳转浏览器
            val content_uri = Uri.parse(url)
            val intent = Intent(Intent.ACTION_VIEW, content_uri)
            // Needed because the intent opens another app's activity as its own task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            activity.startActivity(intent)
        }
    }

    /**
     * Builds the path as externalFilesDir/packageName_saveFileName.apk, e.g. package a.b and
     * saveFileName v2 give files/a.b_v2.apk, and records it for installApk.
     */
    internal fun download(context: Context, url: String, install: Boolean) {
        val packageName = context.packageName
        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            // the app's own folder: other apps can't swap the package there before it is installed
            val file = context.getExternalFilesDir(null)
            val apkPath = file.absolutePath + File.separator + "$packageName" + "_" + saveFileName + ".apk"
            saveLocalApkPath = apkPath
            // A leftover file from an earlier run is deleted before the new download starts.
            if (File(saveLocalApkPath).exists()) {
                File(saveLocalApkPath).delete()
            }
            // Only with install set is the progress UI prepared; without it updateNotification
            // posts nothing, since it needs progressDialog.
            if (install) {
                weakActivity.get()?.let { activity ->
                    if (progressDialog == null) {
                        progressDialog = UpgradeProgressDialog.show(activity, NoOpAction)
                    }
                    if (notificationManager == null) {
                        notificationManager = activity.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
                    }
                }
            }
            FileDownloader.setup(context)
            FileDownloader.getImpl().create(url).setPath(apkPath).setListener(downloadListener).start()
        } else {
            // Without mounted external storage the flow ends without downloading.
            Log.i(tag, "没有SD卡")
            onDismissListener?.onDismiss()
        }
    }

    /**
     * Returns false for a null context, no connectivity service, no active network, or any
     * non-Wi-Fi network.
     */
    internal fun isWifiConnected(context: Context?): Boolean {
        val connectivityManager = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        val activeNetInfo: NetworkInfo? = connectivityManager?.activeNetworkInfo
        return activeNetInfo?.type == ConnectivityManager.TYPE_WIFI
    }

    /**
     * Closes the progress UI first, then hands the saved file to the package installer.
     */
    private fun installApk() {
        weakActivity.get()?.let { context ->
            progressDialog?.setProgress(100)
            progressDialog = null
            notificationManager?.cancel(notifyId)
            if (saveLocalApkPath != null) {
                val intent = Intent(Intent.ACTION_VIEW)
                val file = File(saveLocalApkPath)
                val type = "application/vnd.android.package-archive"


                // From Android N, file URIs may not be passed to other apps, so a content URI is
                // used; its authority must match a FileProvider declared in the manifest.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    val uri = FileProvider.getUriForFile(context.applicationContext, context.packageName + ".FileProvider", file)
                    intent.setDataAndType(uri, type)
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                } else {
                    val uri = Uri.fromFile(file)
                    intent.setDataAndType(uri, type)
                }


                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                // Any failure to start the installer is logged and toasted, and the flow ends
                // through onDismissListener either way.
                try {
                    context.startActivity(intent)
                    onDismissListener?.onDismiss()
                } catch (e: Exception) {
                    Log.e(tag, e.toString(), e)
                    Toast.makeText(context, "无法安装新版本", Toast.LENGTH_SHORT).show()
                    onDismissListener?.onDismiss()
                }
            } else {
                // No path means download() never ran, so there is nothing to install.
                onDismissListener?.onDismiss()
            }
        }
    }

    /**
     * Posts a progress notification with a maximum of 100, but only while a progress dialog
     * exists.
     */
    private fun updateNotification(i: Int) {
        weakActivity.get()?.let { activity ->
            progressDialog?.let { _progressDialog ->
                val context = activity.applicationContext
                val builder = NotificationCompat.Builder(context)
                builder.setContentTitle("正在下载 $appName")
                builder.setSmallIcon(android.R.mipmap.sym_def_app_icon)
                builder.setProgress(100, i, false)
                val notification: Notification = builder.build()
                notificationManager?.notify(notifyId, notification)
                // At 100 the notification is removed and the manager dropped, so later calls post
                // nothing.
                if (i >= 100) {
                    notificationManager?.cancel(notifyId)
                    notificationManager = null
                }
            }
        }



    }

    interface OnDismissListener {
        fun onDismiss()
    }

    /**
     * Used instead of OnDismissListener when force is set and the user declines.
     */
    interface OnForceDismissListener {
        fun onForceDismiss()
    }

    /**
     * Collects settings and copies them onto a new instance in build(); defaults are in-app
     * download (256), no URL, not forced and upgrade disabled.
     */
    class Builder(private val activity: Activity) {
        //下载模式(默认app内下载，257为浏览器下载)
        private var downloadMode: Int = 256
        private var url: String? = null
        private var force = false
        private var upgrade = false
        private var updateMessage: String? = null
        private var wifiAutoExecute: Boolean = false
        private var appName: String = ""
        private var saveFileName: String = ""

        fun downloadMode(downloadMode: Int): Builder {
            this.downloadMode = downloadMode
            return this
        }

        fun url(url: String): Builder {
            this.url = url
            return this
        }

        fun force(force: Boolean): Builder {
            this.force = force
            return this
        }

        fun updateMessage(updateMessage: String): Builder {
            this.updateMessage = updateMessage
            return this
        }

        fun wifiAutoExecute(wifiAutoExecute: Boolean): Builder {
            this.wifiAutoExecute = wifiAutoExecute
            return this
        }

        fun upgrade(upgrade: Boolean): Builder {
            this.upgrade = upgrade
            return this
        }

        fun appName(appName: String): Builder {
            this.appName = appName
            return this
        }

        fun saveFileName(saveFileName: String): Builder {
            this.saveFileName = saveFileName
            return this
        }

        fun build(): UpgradeAppUtil {
            return UpgradeAppUtil(activity).also {
                it.downloadMode = downloadMode
                if (url != null) {
                    it.url = url
                }
                it.force = force
                it.updateMessage = updateMessage
                // The upgrade flag becomes upgradeEnabled; if it stays false, upgrade() only
                // dismisses.
                it.upgradeEnabled = upgrade
                it.wifiAutoExecute =  wifiAutoExecute
                it.appName =  appName
                it.saveFileName =  saveFileName
            }
        }
    }
}
