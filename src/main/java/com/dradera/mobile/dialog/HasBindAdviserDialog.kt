/*
 * Shows a confirmation dialog with a message and two buttons: cancel only dismisses, while confirm
 * calls the caller's callback with 1 and then dismisses. Callers go through show, which builds the
 * dialog, sets the message and displays it.
 */
package com.dradera.mobile.dialog

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.TextView

import com.dradera.mobile.R
import com.dradera.mobile.base.BaseDialog

class HasBindAdviserDialog private constructor(context: Context, private val onClick: (Int) -> Unit) : BaseDialog(context, R.layout.layout_has_bind_adviser_dialog) {

    private lateinit var messageTv: TextView
    private lateinit var btnCancel: View
    private lateinit var btnConfirm: View

    override fun viewCreated(view: View) {
        btnCancel = view.findViewById<View>(R.id.btn_dialog_cancel)!!
        btnConfirm = view.findViewById<View>(R.id.btn_dialog_confirm)!!
        messageTv = view.findViewById<TextView>(R.id.dialog_confirm_message)!!
        btnCancel.setOnClickListener { dismiss() }
        btnConfirm.setOnClickListener {
            onClick.invoke(1)
            dismiss()
        }
    }

    /**
     * This writes into messageTv, which is lateinit and assigned in viewCreated, so it must not be
     * called before viewCreated has run.
     */
    private fun setMessage(message: String){
        messageTv.text = message
    }
    companion object {
        fun show(context: Activity, message: String, onClick: (Int) -> Unit): HasBindAdviserDialog {
            val dialog = HasBindAdviserDialog(context, onClick)
            dialog.setMessage(message)
            dialog.show()
            return dialog
        }
    }
}
