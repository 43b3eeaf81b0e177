/*
 * Shows a promotional popup built from a HomePopInfo. Tapping the image closes the dialog and
 * opens the popup's url in a web view titled with its title, and a close icon only dismisses it.
 */
package com.dradera.mobile.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView

import com.dradera.mobile.R
import com.dradera.mobile.act.ACT_WebView
import com.dradera.mobile.base.BaseActivity
import com.dradera.mobile.bean.HomePopInfo
import com.dradera.mobile.core.image.ImageLoader

class ShowNewGiftDialog : Dialog {

    var mContext: Context?
    var mHomePopInfo: HomePopInfo
    var bitmap: Bitmap?
    constructor(context: Context, homePopInfo: HomePopInfo, bitmap: Bitmap? = null) : super(context, R.style.simpleDialog) {
        this.mContext = context
        this.mHomePopInfo = homePopInfo
        this.bitmap = bitmap
        init(context)
    }

    private fun init(context: Context) {
        val inflate = View.inflate(context, R.layout.show_new_gift_layout, null)
        setContentView(inflate)
        // Touches outside do not close the popup, so the close icon or a tap on the content is
        // needed to close it.
        setCanceledOnTouchOutside(false)
        // 设置广告图
        if (bitmap != null) {
            findViewById<ImageView>(R.id.iv_shou_gift_image)!!.setImageBitmap(bitmap)
        } else {
            // Without a bitmap, the image is loaded from mHomePopInfo.imageUrl, and the same
            // default drawable is passed for both drawable arguments.
            ImageLoader.getInstance().display(findViewById<ImageView>(R.id.iv_shou_gift_image), mHomePopInfo.imageUrl, R.drawable.ic_default_tab_pro2x,
                    R.drawable.ic_default_tab_pro2x)
        }

        // 设置点击图片事件
        inflate.setOnClickListener {
            // Dismisses first, so the popup is closed before the web view is started.
            dismiss()
            // Throws ClassCastException unless the dialog was built with a BaseActivity
            // context.
            ACT_WebView.startHere(mContext as BaseActivity, mHomePopInfo.title, mHomePopInfo.url, true)
        }

        // 设置取消事件
        findViewById<ImageView>(R.id.iv_show_gift_close)!!.setOnClickListener {
            dismiss()
        }
    }
}
