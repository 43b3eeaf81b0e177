/*
 * Shows one offline counselor's profile, fetched from the user API, and offers a WeChat QR code
 * and a phone call. onCreateView binds the views. onActivityCreated then wires the click handlers
 * and starts getofflineBrokerInfo. On success the callback fills the views and stores the mobile
 * number and the QR code URL in fields that the click handlers read later. The WeChat click loads
 * that URL, and mImageLoadingListener opens a dialog with the bitmap once loading completes. On
 * failure the content is hidden and ll_refresh is shown; clicking it repeats the request.
 */
package com.dradera.mobile.fmt

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.ScrollView
import android.widget.TextView
import com.dradera.mobile.R
import com.dradera.mobile.base.BaseFragment
import com.dradera.mobile.bean.BrokerInfoForUser
import com.dradera.mobile.core.image.ImageLoader
import com.dradera.mobile.core.utils.JsonUtil
import com.dradera.mobile.dialog.ShowImageDialog
import com.dradera.mobile.net.UserApi
import com.dradera.mobile.net.base.ResponseBean
import com.dradera.mobile.net.base.ResponseListener
import com.dradera.mobile.core.utils.AppUtil
import com.dradera.mobile.widget.CircleImageView
import com.dradera.mobile.widget.DraderaTitleView
import com.nostra13.universalimageloader.core.assist.FailReason
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener

/**
 * 线下流程 顾问页
 */
class FMT_OfflineCounselor : BaseFragment() {

    /**
     * These view fields stay null until onCreateView assigns them, and later code dereferences
     * them with !!, so they may only be used once the view has been created.
     */
    var title_view: DraderaTitleView? = null                      //标题
    var ic_offline_icon: CircleImageView? = null                //顾问头像
    var tv_offline_counselor_name: TextView? = null             // 顾问姓名
    var tv_offline_counselor_day: TextView? = null              // 顾问从业描述
    var tv_offline_counselor_pro: TextView? = null
    var scroll_offline: ScrollView? = null
    var ll_refresh: LinearLayout? = null
    var tv_off_counselor_service: TextView? = null             // 顾问服务
    var tv_off_counselor_speed: TextView? = null              // 顾问速度
    var rb_offline_counselor_star: RatingBar? = null            // 从业评分

    var llayout_offline_weixin: LinearLayout? = null             // 点击微信操作
    var llayout_offline_mobile: LinearLayout? = null              // 点击电话操作

    var codeImgUrl: String? = null                 //微信二维码图片
    var mImageLoadingListener: ImageLoadingListener = object : ImageLoadingListener {

        override fun onLoadingStarted(s: String?, view: View?) {

        }

        override fun onLoadingFailed(s: String?, view: View?, failReason: FailReason?) {

        }

        // The dialog is built once, from the first loaded bitmap and the current codeImgUrl, and
        // is then reused. Later completions only show it again if it is hidden; they do not
        // rebuild it with a new bitmap.
        override fun onLoadingComplete(imageUri: String?, view: View?, loadedImage: Bitmap?) {

            if (dialog == null) {
                dialog = ShowImageDialog(mContext, codeImgUrl, loadedImage)
            }
            if (!dialog!!.isShowing) {
                dialog?.show()
            }
        }

        override fun onLoadingCancelled(s: String?, view: View?) {

        }

    }
    /**
     * Created lazily inside mImageLoadingListener. The listener reads this field only inside its
     * callbacks, so declaring it after the listener object does not affect initialization.
     */
    var dialog: ShowImageDialog? = null
    /**
     * Holds the phone number from the last successful response and is null before that. The mobile
     * click handler checks it for null.
     */
    var offlineCounselorMobile: String? = null

    override fun initTitle() {
        setTitleView(title_view)
        addMiddleTextView(R.string.tab_counselor, null)
    }

    override fun isCopyParentTitle(): Boolean {
        return false
    }

    override fun getLayoutId(): Int {
        return R.layout.fmt_offline_counselor
    }


    /**
     * This method only looks up views. Click listeners are attached in onActivityCreated, which
     * runs after this method returns.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val layout = inflater.inflate(R.layout.fmt_offline_counselor, null)
        title_view = layout.findViewById(R.id.title_view) as DraderaTitleView?
        scroll_offline = layout.findViewById(R.id.scroll_offline) as ScrollView?
        ll_refresh = layout.findViewById(R.id.ll_refresh) as LinearLayout?
        tv_offline_counselor_name = layout.findViewById(R.id.tv_offline_counselor_name) as TextView?
        tv_offline_counselor_day = layout.findViewById(R.id.tv_offline_counselor_day) as TextView?
        tv_offline_counselor_pro = layout.findViewById(R.id.tv_offline_counselor_pro) as TextView?
        tv_off_counselor_service = layout.findViewById(R.id.tv_off_counselor_service) as TextView?
        tv_off_counselor_speed = layout.findViewById(R.id.tv_off_counselor_speed) as TextView?
        rb_offline_counselor_star = layout.findViewById(R.id.rb_offline_counselor_star) as RatingBar?
        ic_offline_icon = layout.findViewById(R.id.ic_offline_icon) as CircleImageView?
        llayout_offline_weixin = layout.findViewById(R.id.llayout_offline_weixin) as LinearLayout?
        llayout_offline_mobile = layout.findViewById(R.id.llayout_offline_mobile) as LinearLayout?

        return layout
    }


    /**
     * Called once at startup and again on each refresh click. Each call starts its own request,
     * and whichever success arrives last sets the views and fields.
     */
    fun getofflineBrokerInfo() {


        UserApi.getInstance(mContext).getOfflineBrokerInfo(object : ResponseListener {
            override fun onPreExecute(msg: String?) {

                // Paired with toCloseProgressMsg in onFinished.
                toShowProgressMsg()
            }

            override fun onSuccess(bean: ResponseBean?) {

                run {
                    // A null bean leaves the views, fields and the content/refresh visibility
                    // unchanged.
                    if (bean != null) {
                        val user = JsonUtil.fromJson3(bean.data, BrokerInfoForUser::class.java!!)
                        scroll_offline!!.setVisibility(View.VISIBLE)
                        ll_refresh!!.setVisibility(View.GONE)
                        tv_offline_counselor_name!!.setText(user.name)
                        tv_offline_counselor_day!!.setText(getString(R.string.off_counselor_service_days, user.serviceDay))
                        // Missing scores fall back to the text "5.0" and the star bar to 5.0f. For
                        // example, a null speed shows "5.0".
                        tv_offline_counselor_pro!!.setText(if (user.profession != null) user.profession.toString() else "5.0")
                        tv_off_counselor_service!!.setText(if (user.service != null) user.service!!.toString() else "5.0")
                        tv_off_counselor_speed!!.setText(if (user.speed != null) user.speed!!.toString() else "5.0")
                        rb_offline_counselor_star!!.setRating(if (user.starCount != null) user.starCount!!.toFloat() else 5.0f)
                        // headImgUrl is normalized by reviseUrlString. The same default drawable
                        // is passed for both drawable arguments.
                        ImageLoader.getInstance().display(ic_offline_icon, if (user.headImgUrl != null) user.headImgUrl!!.reviseUrlString() else null, R.drawable.consultant_icon_default1_normal2x, R.drawable.consultant_icon_default1_normal2x)
                        offlineCounselorMobile = user.mobile
                        codeImgUrl = if (user.wechatBarcodeImgUrl != null) user.wechatBarcodeImgUrl!!.reviseUrlString() else null
                    }
                }

            }

            override fun onAsyncParse(bean: ResponseBean?) {

            }

            override fun onFailed(bean: ResponseBean?) {

                // Hides the content and shows ll_refresh, whose click listener reruns
                // getofflineBrokerInfo.
                scroll_offline!!.setVisibility(View.GONE)
                ll_refresh!!.setVisibility(View.VISIBLE)
            }

            override fun onFinished(bean: ResponseBean?) {

                toCloseProgressMsg()
            }
        })
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        llayout_offline_weixin!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {


                // No dialog is opened here. It appears only from
                // mImageLoadingListener.onLoadingComplete, so codeImgUrl must already have been
                // set by a successful request.
                ImageLoader.getInstance().loadImage(codeImgUrl, mImageLoadingListener)
            }
        })
        llayout_offline_mobile!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                // The two checks exclude each other. A known number starts a call through AppUtil;
                // otherwise a toast says the phone number could not be obtained.
                if (offlineCounselorMobile != null) {
                    AppUtil.callPhone(activity, offlineCounselorMobile!!)
                }
                if (offlineCounselorMobile == null) {
                    showToast("电话号码获取失败!");

                }

            }
        })
        ll_refresh!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {


                getofflineBrokerInfo()
            }
        })

        // The first load starts after all listeners are set, so if it fails, the refresh view
        // already responds to clicks.
        getofflineBrokerInfo()

    }
}

/**
 * Image URLs of the broker service may come protocol-relative ("//host/path"): they get a scheme.
 */
fun String.reviseUrlString(): String = trim().let { if (it.startsWith("//")) "https:$it" else it }
