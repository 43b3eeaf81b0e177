package com.dradera.mobile.base

import android.app.Dialog
import android.content.Context
import android.support.annotation.LayoutRes
import android.view.LayoutInflater
import android.view.View
import android.view.Window

/**
 * Dialog of one layout; onViewCreated runs while it is built, so callers can fill it before show().
 */
abstract class BaseDialog2(context: Context, @LayoutRes layoutId: Int) : Dialog(context) {

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val view = LayoutInflater.from(context).inflate(layoutId, null)
        setContentView(view)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        onViewCreated(view)
    }

    abstract fun onViewCreated(v: View)
}
