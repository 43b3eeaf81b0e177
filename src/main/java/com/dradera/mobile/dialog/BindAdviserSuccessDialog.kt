/*
 * Shows a one-button dialog with a given message that closes when confirm is pressed. Factory.show
 * builds the dialog, sets the message and shows it.
 */
package com.dradera.mobile.dialog

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.TextView
import com.dradera.mobile.R
import com.dradera.mobile.base.BaseDialog2

class BindAdviserSuccessDialog private constructor(context: Context) : BaseDialog2(context, R.layout.layout_bind_adviser_succ) {

    private lateinit var confirmButton: View
    private lateinit var messageView: TextView

    override fun onViewCreated(v: View) {
        confirmButton = v.findViewById<View>(R.id.btn_dialog_confirm)!!
        messageView = v.findViewById<TextView>(R.id.dialog_confirm_message)!!
        confirmButton.setOnClickListener { dismiss() }

    }

    /**
     * messageView is lateinit, so this works only after onViewCreated has assigned it.
     */
    private fun setMessage(message: String) {
        messageView.text = message
    }

    companion object Factory {
        fun show(context: Activity, message: String): BindAdviserSuccessDialog {
            val dialog = BindAdviserSuccessDialog(context)
            dialog.setMessage(message)
            dialog.show()
            return dialog
        }
    }


}
