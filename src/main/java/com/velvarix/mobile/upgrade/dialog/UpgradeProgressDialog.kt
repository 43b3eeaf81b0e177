/*
 * Shows download progress in a dialog. The caller keeps the returned instance and pushes values
 * through setProgress, which updates the bar and the numeric label. At 100 or more, the dialog
 * closes itself and runs the finish callback.
 */
package com.velvarix.mobile.upgrade.dialog

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.velvarix.mobile.upgrade.R

class UpgradeProgressDialog private constructor(context: Context, private val finish: () -> Unit) :
    UpgradeBaseDialog(context, R.layout.layout_dialog_downlon_progress) {
    private lateinit var progressBar: ProgressBar
    private lateinit var progressTV: TextView

    companion object {
        fun show(activity: Activity, finish: () -> Unit): UpgradeProgressDialog {
            val dialog = UpgradeProgressDialog(activity, finish)
            dialog.show()
            return dialog
        }
    }

    override fun viewCreated(view: View) {
        progressBar = findViewById<ProgressBar>(android.R.id.progress)!!
        progressTV = findViewById<TextView>(R.id.progress_text)!!
    }

    fun setProgress(i: Int) {
        progressBar.progress = i
        // The label shows the bare number, so 42 shows "42".
        progressTV.text = "$i"
        // Every call with a value of 100 or more cancels the dialog and calls finish again.
        if (i >= 100) {
            cancel()
            finish()
        }
    }

}
