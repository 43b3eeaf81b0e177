package com.dradera.mobile.fmt

import android.view.View
import com.dradera.mobile.R
import com.dradera.mobile.base.BaseFragment
import com.dradera.mobile.core.adapter.BaseAdapterHelper
import com.dradera.mobile.core.adapter.QuickAdapter
import com.dradera.mobile.net.base.ResponseBean
import com.dradera.mobile.net.base.ResponseListener
import com.dradera.mobile.net.base.SimpleResponseCallback
import com.dradera.mobile.widget.AbsListView
import com.dradera.mobile.widget.DraderaTitleView

/**
 * The two pages FMT_Adviser shows (FMT_AdviserBind, FMT_AdviserUnBind): their own title bar, calls
 * that show the progress message, and lists whose section hides while they have no rows.
 */
abstract class FMT_AdviserPage : BaseFragment() {

    protected var title_view: DraderaTitleView? = null

    override fun isCopyParentTitle(): Boolean {
        return false
    }

    override fun initTitle() {
        setTitleView(title_view)
        addMiddleTextView(R.string.tab_counselor, null)
    }

    /** Shows the progress message while the call runs and toasts a failure. */
    protected fun withProgress(success: (ResponseBean) -> Unit): ResponseListener = object : SimpleResponseCallback() {
        override fun onPreExecute(path: String) {
            toShowProgressMsg()
        }

        override fun onSuccess(bean: ResponseBean) {
            success(bean)
        }

        override fun onFailed(bean: ResponseBean) {
            showToast(bean.msg)
        }

        override fun onFinished(bean: ResponseBean) {
            toCloseProgressMsg()
        }
    }

    /** Fills [list] with the rows [parse] reads from the answer; [section] hides when there are none or the call fails. */
    protected fun <T> listOrHide(section: View, list: AbsListView, layoutId: Int, parse: (ResponseBean) -> List<T>?,
                                 bind: (BaseAdapterHelper, T) -> Unit): ResponseListener = object : SimpleResponseCallback() {
        override fun onSuccess(bean: ResponseBean) {
            val rows = parse(bean)
            if (rows == null || rows.isEmpty()) {
                section.visibility = View.GONE
                return
            }
            section.visibility = View.VISIBLE
            list.adapter = object : QuickAdapter<T>(mContext, layoutId, rows) {
                override fun convert(helper: BaseAdapterHelper, item: T) {
                    bind(helper, item)
                }
            }
        }

        override fun onFailed(bean: ResponseBean) {
            section.visibility = View.GONE
        }
    }
}
