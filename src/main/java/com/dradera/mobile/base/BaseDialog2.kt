package com.dradera.mobile.base

import android.content.Context
import android.support.annotation.LayoutRes
import android.view.View

/**
 * A BaseDialog whose callers fill it in onViewCreated (run while it is built, before show()).
 */
abstract class BaseDialog2(context: Context, @LayoutRes layoutId: Int) : BaseDialog(context, layoutId) {

    final override fun viewCreated(view: View) {
        onViewCreated(view)
    }

    abstract fun onViewCreated(v: View)
}
