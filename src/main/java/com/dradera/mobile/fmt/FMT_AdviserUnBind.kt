/*
 * Shows the page for a user without an adviser. It lists the advisers, each with a bind button,
 * and a few adviser articles whose section hides when there are none. Tapping an article opens its
 * h5Link in ACT_WebView, and load more opens ACT_AdviserArticle. How binding happens depends on
 * the session: a logged-out user's choice is stored and login is opened, while a logged-in user is
 * bound at once by the parent FMT_Adviser.
 */
package com.dradera.mobile.fmt

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.LinearLayout
import com.dradera.mobile.R
import com.dradera.mobile.act.ACT_AdviserArticle
import com.dradera.mobile.act.ACT_Login
import com.dradera.mobile.act.ACT_WebView
import com.dradera.mobile.base.DraderaApplication
import com.dradera.mobile.bean.AdviserArticle
import com.dradera.mobile.bean.AdviserInfo
import com.dradera.mobile.core.adapter.BaseAdapterHelper
import com.dradera.mobile.core.adapter.QuickAdapter
import com.dradera.mobile.core.base.BaseActivity
import com.dradera.mobile.core.image.ImageLoader
import com.dradera.mobile.core.utils.JsonUtil
import com.dradera.mobile.net.MainApi
import com.dradera.mobile.response.AdviserArticleList
import com.dradera.mobile.utils.PreferenceStore
import com.dradera.mobile.widget.AbsListView
import com.dradera.mobile.widget.DraderaTitleView
import com.google.gson.reflect.TypeToken

/**
 * 未绑定顾问: choose an adviser (bound at once, or after login when logged out) and read the
 * advisers' articles.
 */
class FMT_AdviserUnBind : FMT_AdviserPage() {

    private var lvAdvisers: AbsListView? = null
    private var layArticle: LinearLayout? = null
    private var lvArticles: AbsListView? = null

    override fun getLayoutId(): Int {
        return R.layout.fmt_adviser_unbind
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = inflater.inflate(layoutId, container, false)
        title_view = v.findViewById<DraderaTitleView>(R.id.title_view)
        lvAdvisers = v.findViewById<AbsListView>(R.id.lv_advisers)
        layArticle = v.findViewById<LinearLayout>(R.id.layArticle)
        lvArticles = v.findViewById<AbsListView>(R.id.abslstArticle)
        // Load more opens the full article screen rather than paging inside this list.
        v.findViewById<View>(R.id.tvLoadMore)!!.setOnClickListener { startActivity(ACT_AdviserArticle::class.java) }
        // The rows come from the adapter that listOrHide installs, so each item can be cast to
        // AdviserArticle.
        lvArticles!!.onItemClickListener = AdapterView.OnItemClickListener { parent, _, position, _ ->
            val article = parent.adapter.getItem(position) as AdviserArticle
            ACT_WebView.startHere(this@FMT_AdviserUnBind, null, article.h5Link, true)
        }
        return v
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Both requests start here, but only getAdvisers goes through withProgress and shows the
        // progress message.
        getAdvisers()
        getArticles()
    }

    private fun getAdvisers() {
        MainApi.getInstance(mContext).getAdvisers(withProgress { bean ->
            val advisers = JsonUtil.fromJson2(bean.data, object : TypeToken<ArrayList<AdviserInfo>>() {}) ?: ArrayList()
            lvAdvisers!!.adapter = object : QuickAdapter<AdviserInfo>(mContext, R.layout.item_adviser, advisers) {
                override fun convert(helper: BaseAdapterHelper, item: AdviserInfo) {
                    helper.setText(R.id.tv_adviser_name, item.Name)
                    helper.setText(R.id.tv_adviser_intro, item.ServiceIdea)
                    ImageLoader.getInstance().display(helper.getView<ImageView>(R.id.iv_adviser_head), item.PhotoImg,
                            R.drawable.consultant_icon_default1_normal2x, R.drawable.consultant_icon_default1_normal2x)
                    // The click listener is set again each time a row is bound, so a recycled row
                    // always acts for the adviser it currently shows.
                    helper.getView<View>(R.id.tv_bind_adviser).setOnClickListener { chooseAdviser(item) }
                }
            }
        })
    }

    /**
     * Logged in: FMT_Adviser binds at once. Logged out: the choice is kept and login is opened in
     * "choose adviser" mode; FMT_Adviser binds it when the login broadcast arrives.
     */
    private fun chooseAdviser(adviser: AdviserInfo) {
        // A default session counts as logged out. The adviser number goes into
        // DraderaApplication.unLoginChooseAdviser, which FMT_AdviserBind later compares with the
        // bound adviser. When logged in, the page has to be a child of FMT_Adviser, or the cast
        // throws.
        if (PreferenceStore.getInstance(mContext).isDefaultSession) {
            DraderaApplication.unLoginChooseAdviser = adviser.No
            ACT_Login.startHere(activity as BaseActivity, true)
        } else {
            (parentFragment as FMT_Adviser).bindAdviser(adviser.No)
        }
    }

    private fun getArticles() {
        MainApi.getInstance(mContext).getAdviserArticles(listOrHide(layArticle!!, lvArticles!!, R.layout.item_adviser_article_nohead,
                { bean -> JsonUtil.fromJson3(bean.data, AdviserArticleList::class.java)?.data }) { helper, item: AdviserArticle ->
            helper.getView<LinearLayout>(R.id.layTag).removeAllViews()
            helper.setText(R.id.tvTitle, item.title)
            helper.setText(R.id.tvContent, item.summary)
            helper.setText(R.id.tvPv, item.pv.toString())
        }, 1, 5)
    }
}
