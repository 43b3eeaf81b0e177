/*
 * Shows a confirmation dialog with a message and two buttons. The private constructor means
 * callers go through show(), which builds the dialog, sets its message and shows it. Both buttons
 * cancel the dialog and then report the user's choice to onClick as an integer.
 */
package com.velvarix.mobile.upgrade.dialog

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.TextView
import com.velvarix.mobile.upgrade.R

class UpgradeConfirmDialog private constructor(context: Context, private val onClick: (Int) -> Unit) :
    UpgradeBaseDialog(context, R.layout.layout_upgrade_dialog) {


    private lateinit var btnCancel: View
    private lateinit var btnConfirm: View
    private lateinit var messageTv: TextView


    companion object {
        fun show(context: Activity, message: String, onClick: (Int) -> Unit): UpgradeConfirmDialog {
            val confirmDialog = UpgradeConfirmDialog(context, onClick)
            confirmDialog.setMessage(message)
            confirmDialog.show()
            return confirmDialog
        }

    }

    /**
     * This binds the views and click handlers. It must run before setMessage, because the views
     * are lateinit.
     */
    override fun viewCreated(view: View) {
        btnCancel = view.findViewById<View>(R.id.btn_dialog_cancel)!!
        btnConfirm = view.findViewById<View>(R.id.btn_dialog_confirm)!!
        messageTv = view.findViewById<TextView>(R.id.dialog_confirm_message)!!
        // The dialog is cancelled before the callback runs. Cancel reports 0 and confirm reports
        // 1.
        btnCancel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                cancel()
                onClick.invoke(0)
            }
        })
        btnConfirm.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                cancel()
                onClick.invoke(1)
            }
        })
    }


    /**
     * This throws if viewCreated has not yet set messageTv.
     */
    private fun setMessage(message: String) {
        messageTv.text = message
    }

}
