package com.velvarix.mobile.upgrade.dialog

import android.app.Dialog
import android.content.Context
import android.support.annotation.LayoutRes
import android.view.LayoutInflater
import android.view.View
import android.view.Window

/**
 * Dialog of one layout; viewCreated runs while it is built, so its views are ready before show().
 */
abstract class UpgradeBaseDialog(context: Context, @LayoutRes layoutId: Int) : Dialog(context) {

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val view = LayoutInflater.from(context).inflate(layoutId, null)
        setContentView(view)
        viewCreated(view)
    }

    abstract fun viewCreated(view: View)
}
