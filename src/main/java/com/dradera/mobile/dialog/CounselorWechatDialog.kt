/*
 * Shows a counselor's name, WeChat id, photo and QR code in a dialog, with a button that copies
 * the WeChat id to the clipboard.
 */
package com.dradera.mobile.dialog

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.dradera.mobile.R
import com.dradera.mobile.core.image.ImageLoader
import com.dradera.mobile.core.widget.BaseDialog
import com.dradera.mobile.response.CounselorBean
import com.dradera.mobile.utils.IdCardParser

class CounselorWechatDialog(var hostContext: Context?, var advisersBean: CounselorBean.AdvisersBean?) : BaseDialog(hostContext) {

    /**
     * Everything is built during construction, so the dialog is complete as soon as it exists.
     */
    init {
        this.initViews()
    }

    fun initViews() {
        this.setContentView(R.layout.dialog_add_counselor_wx)
        // With a null bean, the name, id and images keep their layout defaults, but the copy
        // button is still wired.
        if (null != advisersBean) {
            findViewById<TextView>(R.id.tv_add_counselor_wx_name)!!.text = advisersBean!!.Name
            // If hostContext is null, the text is set to null.
            findViewById<TextView>(R.id.tv_add_counselor_wx_id)!!.text = hostContext?.getString(R.string.counselor_wechar, advisersBean!!.Wechat)
            // Only the first photo is shown. A null or empty list passes a null URL.
            ImageLoader.getInstance().displayImage(findViewById(R.id.iv_add_counselor_wx_head), advisersBean!!.PhotoImgs?.firstOrNull(), R.drawable.pd_non, R.drawable.pd_non)
            ImageLoader.getInstance().displayImage(findViewById(R.id.iv_add_counselor_wx_qrcode), advisersBean!!.QrCodeUrl, R.drawable.pd_non, R.drawable.pd_non)
        }
        findViewById<TextView>(R.id.tv_add_counselor_wx)!!.setOnClickListener {
            //复制微信号
            IdCardParser.copyToClipboard(advisersBean?.Wechat, hostContext)

            //提示已复制
            hostContext?.let {
                // The toast is skipped when hostContext is null.
                Toast.makeText(it, "微信号已复制，打开微信“添加朋友”粘贴即可", Toast.LENGTH_LONG).show()
            }
        }

        findViewById<ImageView>(R.id.iv_add_counselor_wx_close)!!.setOnClickListener { dismiss() }
    }
}
