/*
 * Shows a dialog with a title and a message that the user closes through a close icon, and nothing
 * is reported back to the caller. show builds it, fills both texts and displays it.
 */
package com.dradera.mobile.dialog

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.dradera.mobile.R
import com.dradera.mobile.base.BaseDialog

class TextCommomDialog private constructor(context: Context) : BaseDialog(context, R.layout.layout_text_commom_dialog) {

    override fun viewCreated(view: View) {
        findViewById<ImageView>(R.id.ivClose).setOnClickListener { dismiss() }
    }

    /**
     * show calls this before display, so both TextViews must already be findable once construction
     * ends.
     */
    private fun setTitleAndMessage(title:String, message:String){
        findViewById<TextView>(R.id.dialog_confirm_message).text = message
        findViewById<TextView>(R.id.tvTitle).text =title
    }
    companion object {
        fun show(context: Activity, title: String,message: String): TextCommomDialog {
            val dialog = TextCommomDialog(context)
            dialog.setTitleAndMessage(title,message)
            dialog.show()
            return dialog
        }
    }
}
