/*
 * Shows the page for a user who already has a bound adviser. onCreateView reads the AdviserInfo
 * argument and fills the adviser card. onActivityCreated loads the adviser's samples into a
 * one-page pager and the comments into a list whose section hides when it has no rows. It then
 * shows a bind-success or already-bound dialog, depending on the flags FMT_Adviser passed in. The
 * appointment button fetches the free times, and a chosen time is submitted.
 */
package com.dradera.mobile.fmt

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentPagerAdapter
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.dradera.mobile.R
import com.dradera.mobile.base.DraderaApplication
import com.dradera.mobile.bean.AdviserInfo
import com.dradera.mobile.bean.AdviserSamples
import com.dradera.mobile.bean.AppInfo
import com.dradera.mobile.core.image.ImageLoader
import com.dradera.mobile.core.utils.JsonUtil
import com.dradera.mobile.dialog.AppointmentTimeDialog
import com.dradera.mobile.dialog.BindAdviserSuccessDialog
import com.dradera.mobile.dialog.HasBindAdviserDialog
import com.dradera.mobile.net.MainApi
import com.dradera.mobile.net.base.ResponseBean
import com.dradera.mobile.net.base.ResponseListener
import com.dradera.mobile.response.CounselorBean
import com.dradera.mobile.response.Pagination
import com.dradera.mobile.widget.AbsListView
import com.dradera.mobile.widget.CustomWrapContentViewPager
import com.dradera.mobile.widget.DraderaTitleView
import com.google.gson.reflect.TypeToken

/**
 * 已绑定顾问: the adviser's card, a phone appointment, the adviser's samples (FMT_AdviserArticle)
 * and the users' comments. Arguments from FMT_Adviser: adviserInfo, bind_adviser_success,
 * action_bind_adviser (an adviser was chosen before login, but the user already has this one).
 */
class FMT_AdviserBind : FMT_AdviserPage() {

    private var vpAdviser: CustomWrapContentViewPager? = null
    private var layComment: LinearLayout? = null
    private var lvComments: AbsListView? = null
    /**
     * Read from the "adviserInfo" argument. onActivityCreated returns early when it or its No is
     * missing, so the loads that follow can assume it is set.
     */
    private var adviserInfo: AdviserInfo? = null

    override fun getLayoutId(): Int {
        return R.layout.fmt_adviser_bind
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = inflater.inflate(layoutId, container, false)
        // title_view is the base-class field that initTitle passes to setTitleView.
        title_view = v.findViewById<DraderaTitleView>(R.id.title_view)
        vpAdviser = v.findViewById<CustomWrapContentViewPager>(R.id.vp_adviser)
        layComment = v.findViewById<LinearLayout>(R.id.layComment)
        lvComments = v.findViewById<AbsListView>(R.id.lv_comments)
        adviserInfo = arguments?.getSerializable("adviserInfo") as AdviserInfo?
        v.findViewById<TextView>(R.id.tv_adviser_name)!!.text = adviserInfo?.Name
        v.findViewById<TextView>(R.id.tv_adviser_intro)!!.text = adviserInfo?.ServiceIdea
        ImageLoader.getInstance().display(v.findViewById<ImageView>(R.id.iv_adviser_head), adviserInfo?.PhotoImg,
                R.drawable.consultant_icon_default1_normal2x, R.drawable.consultant_icon_default1_normal2x)
        // Each tap fetches the available times again before any dialog opens.
        v.findViewById<View>(R.id.tv_appointment)!!.setOnClickListener { getAppointmentTimes() }
        return v
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Without an adviser number nothing is loaded and neither dialog is shown.
        val adviserNo = adviserInfo?.No ?: return
        getSamples(adviserNo)
        getComments(adviserNo)
        // Shown only when FMT_Adviser flagged a fresh binding.
        if (arguments!!.getBoolean("bind_adviser_success")) {
            BindAdviserSuccessDialog.show(activity!!, "绑定成功，" + adviserInfo!!.Name + "将为您提供专属服务")
        }
        val chosen = DraderaApplication.unLoginChooseAdviser
        // The conflict dialog appears only if the page was opened by the bind action, a choice was
        // stored before login, and that choice is a different adviser from the bound one.
        // Confirming empties the stored choice, and the bound adviser stays.
        if (arguments!!.getBoolean("action_bind_adviser") && !TextUtils.isEmpty(chosen) && chosen != adviserNo) {
            // 登录前选择了其他顾问, 但已绑定顾问: 确认后保留已绑定的顾问
            HasBindAdviserDialog.show(activity!!, "您已绑定专属顾问" + adviserInfo!!.Name) {
                DraderaApplication.unLoginChooseAdviser = ""
            }
        }
    }

    private fun getSamples(adviserNo: String) {
        MainApi.getInstance(mContext).getAdviserSamples(adviserNo, object : ResponseListener {
            override fun onPreExecute(methodName: String) {}

            override fun onSuccess(bean: ResponseBean) {
                // If the answer cannot be read, the pager gets no adapter and stays empty.
                val samples = JsonUtil.fromJson3(bean.data, AdviserSamples::class.java) ?: return
                val page = FMT_AdviserArticle.newInstance(samples, adviserInfo!!)
                // The one-page adapter uses the child fragment manager, since the
                // FMT_AdviserArticle page is nested inside this fragment.
                vpAdviser!!.adapter = object : FragmentPagerAdapter(childFragmentManager) {
                    override fun getItem(position: Int): Fragment = page
                    override fun getCount(): Int = 1
                }
            }

            override fun onFailed(bean: ResponseBean) {
                showToast(bean.msg)
            }

            override fun onFinished(bean: ResponseBean) {}
            override fun onAsyncParse(bean: ResponseBean) {}
        })
    }

    private fun getComments(adviserNo: String) {
        // listOrHide keeps the comment section hidden when the call fails or the page is empty.
        // The parser unwraps the data list from the Pagination.
        MainApi.getInstance(mContext).getAdviserComments(listOrHide(layComment!!, lvComments!!, R.layout.item_comment_counselor,
                { bean -> JsonUtil.fromJson2(bean.data, object : TypeToken<Pagination<CounselorBean.CommentsBean>>() {})?.data }) { helper, item: CounselorBean.CommentsBean ->
            helper.setText(R.id.tv_username, item.UserName)
            helper.setText(R.id.tv_comment_content, item.Comment)
            helper.setText(R.id.tv_comment_time, item.CreateDate)
            ImageLoader.getInstance().display(helper.getView<ImageView>(R.id.iv_comment_avatar), item.Avatar,
                    R.drawable.leftbar_photo_head_normal2x, R.drawable.leftbar_photo_head_normal2x)
        }, adviserNo, 1, 10)
    }

    /**
     * 预约电话: 取可预约时间, 选择后提交
     */
    private fun getAppointmentTimes() {
        // A null or unreadable list becomes an empty one, and the time dialog still opens.
        MainApi.getInstance(mContext).getAdviserAppointmentTimes(withProgress { bean ->
            val times = JsonUtil.fromJson2(bean.data, object : TypeToken<ArrayList<String>>() {}) ?: ArrayList()
            // Only a callback with type 1 submits the picked time; any other type does nothing.
            AppointmentTimeDialog.show(activity!!, times) { type, time ->
                if (type == 1) submitAppointment(time)
            }
        })
    }

    private fun submitAppointment(time: String) {
        // Sends the adviser number, the terminal platform from a new AppInfo, and the chosen time.
        // On success it only shows a toast.
        MainApi.getInstance(mContext).submitAdviserAppointment(adviserInfo!!.No, AppInfo().terminalPlatform, time, withProgress {
            showToast("预约成功")
        })
    }
}
