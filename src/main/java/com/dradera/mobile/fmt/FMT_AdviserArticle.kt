/*
 * Shows an adviser's sample articles and sample products as two lists on one page of a
 * wrap-content view pager. The samples and adviser info come from the argument bundle that
 * newInstance fills, and they are read again on each access. When the view is created,
 * onCreateView finds the child views, then setData builds one QuickAdapter per non-empty list,
 * hides empty sections and wires the click handlers. Each adapter's convert fills a row and adds
 * tag views only while they fit in the width of the screen less 30 dp.
 */
package com.dradera.mobile.fmt

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.dradera.mobile.R
import com.dradera.mobile.act.ACT_AdviserArticle
import com.dradera.mobile.act.ACT_ProDetailV2
import com.dradera.mobile.act.ACT_WebView
import com.dradera.mobile.base.BaseFragment
import com.dradera.mobile.bean.AdviserArticle
import com.dradera.mobile.bean.AdviserInfo
import com.dradera.mobile.bean.AdviserSamples
import com.dradera.mobile.core.adapter.BaseAdapterHelper
import com.dradera.mobile.core.adapter.QuickAdapter
import com.dradera.mobile.core.base.BaseActivity
import com.dradera.mobile.core.utils.AppUtil
import com.dradera.mobile.core.utils.NumberUtil
import com.dradera.mobile.response.SearchProductResult
import com.dradera.mobile.utils.ScreenUtils
import com.dradera.mobile.widget.AbsListView
import com.dradera.mobile.widget.CustomWrapContentViewPager

/**
 * Every instance takes its view pager from its container and reads the samples and adviser info from
 * the arguments that newInstance gives it, so a page that the system restores shows them again.
 */
class FMT_AdviserArticle : BaseFragment() {
    /**
     * Each access reads the bundle again, so this is null when the fragment was created without
     * arguments; setData dereferences it with !!, so the fragment must come from newInstance.
     */
    private val mSamples get() = arguments?.getSerializable("samples") as AdviserSamples?
    private val mAdviserInfo get() = arguments?.getSerializable("adviserInfo") as AdviserInfo?
    var layArticle: LinearLayout? = null
    var abslstArticle: AbsListView? = null
    var tvLoadMore: TextView? = null
    var layProduct: LinearLayout? = null
    var abslstProduct: AbsListView? = null
    var mArticleAdapter: QuickAdapter<AdviserArticle>? = null
    var mProductAdapter: QuickAdapter<SearchProductResult>? = null
    override fun getLayoutId(): Int {
        return R.layout.fmt_adviser_article
    }

    /**
     * The layout is inflated here rather than left to the base class, so the views can be found
     * and filled before the page is handed to the pager.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = inflater.inflate(layoutId, container, false)
        layArticle = v.findViewById<LinearLayout>(R.id.layArticle)!!
        abslstArticle = v.findViewById<AbsListView>(R.id.abslstArticle)!!
        tvLoadMore = v.findViewById<TextView>(R.id.tvLoadMore)!!
        layProduct = v.findViewById<LinearLayout>(R.id.layProduct)!!
        abslstProduct = v.findViewById<AbsListView>(R.id.abslstProduct)!!
        // This must follow the findViewById calls, since setData uses each of those fields with
        // !!.
        setData()
        // The page's container is the view pager that the adapter adds it to.
        (container as? CustomWrapContentViewPager)?.addChildView(v, 0)
        return v
    }

    override fun isCopyParentTitle(): Boolean {
        return false
    }

    override fun onResume() {
        super.onResume()
        Log.i("FMT_AdviserArticle", "onResume")
    }

    fun setData() {
        val articles = mSamples!!.articles
        // A null or empty list hides the whole article section, and no adapter is built for it.
        if (articles != null && articles.size > 0) {
            initArticleAdapter(articles)
            abslstArticle!!.adapter = mArticleAdapter
            layArticle!!.visibility = View.VISIBLE
        } else {
            layArticle!!.visibility = View.GONE
        }

        val products = mSamples!!.products
        if (products != null && products.size > 0) {
            initProductAdapter(products)
            abslstProduct!!.adapter = mProductAdapter
            layProduct!!.visibility = View.VISIBLE
        } else {
            layProduct!!.visibility = View.GONE
        }

        // The adviser info is put as an extra before the start call, so the article activity
        // receives it; the click is also recorded as an event.
        tvLoadMore!!.setOnClickListener {
            putExtra("adviserInfo", mAdviserInfo)
            startActivity(ACT_AdviserArticle::class.java)
            ClickEvent("hz_app_gwjx_gwwz")
        }

        // A tapped article opens its h5Link in the in-app web view with a null title.
        abslstArticle!!.onItemClickListener = AdapterView.OnItemClickListener { parent, _, position, _ ->
            val data = parent.adapter.getItem(position) as AdviserArticle
            ACT_WebView.startHere(this@FMT_AdviserArticle, null, data.h5Link, true)
        }
        abslstProduct!!.onItemClickListener = AdapterView.OnItemClickListener { parent, _, position, _ ->
            val product = parent.adapter.getItem(position) as SearchProductResult
            // An empty cpsUrl opens the native detail screen with the product and plan ids.
            // Otherwise the URL opens in the web view, and the last flag is true only when the URL
            // contains one of the two listed domain strings.
            if (product != null) {
                if (TextUtils.isEmpty(product.cpsUrl)) {
                    putExtra("pro_id", product.proProductId)
                    putExtra("plan_id", product.proProductPlanId)
                    startActivity(ACT_ProDetailV2::class.java, BaseActivity.AnimDirection.RIGHT_IN)
                } else {                              //需要跳出wap页
                    if (product.cpsUrl.contains("dradera.com") || product.cpsUrl.contains("velvarix.com")) {
                        ACT_WebView.startHere(this@FMT_AdviserArticle, "", product.cpsUrl, true, true)
                    } else {
                        ACT_WebView.startHere(this@FMT_AdviserArticle, "", product.cpsUrl, true, false)
                    }
                }
            }
        }
    }

    override fun initTitle() {
    }

    /**
     * The adapter keeps the given list and binds each article row through convert.
     */
    fun initArticleAdapter(list: ArrayList<AdviserArticle>) {
        mArticleAdapter = object : QuickAdapter<AdviserArticle>(mContext, R.layout.item_adviser_article_nohead, list) {

            override fun convert(helper: BaseAdapterHelper, article: AdviserArticle) {
                val layTag = helper.getView<LinearLayout>(R.id.layTag)
                val tvTitle = helper.getView<TextView>(R.id.tvTitle)
                val tvContent = helper.getView<TextView>(R.id.tvContent)
                val tvPv = helper.getView<TextView>(R.id.tvPv)
                // The row's tag container is cleared on every bind, so a reused row keeps no tag
                // from the item it showed before.
                layTag.removeAllViews()
                if (!TextUtils.isEmpty(article.recommendTagName)) {
                    // The available width is the screen width minus 30 dp. At 1080 px and density
                    // 3, this is 1080 - 90 = 990 px.
                    val width = (ScreenUtils.getScreenWidth(mContext) - AppUtil.dpToPx(mContext, 30f)).toFloat()
                    val ll = LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                    val view = LayoutInflater.from(mContext).inflate(R.layout.item_adviser_article_tag, null) as TextView
                    view.text = article.recommendTagName
                    ll.setMargins(0, 0, AppUtil.dpToPx(mContext, 5f), 0)
                    view.layoutParams = ll
                    // Measuring with a 0 spec (UNSPECIFIED) gives the tag's natural width before
                    // it is attached.
                    view.measure(0, 0)
                    // The tag is added only when it is narrower than half the width. With 990 px,
                    // a 400 px tag passes (590 > 400), but a 500 px tag does not (490 > 500 is
                    // false).
                    if (width - view.measuredWidth > view.measuredWidth) {
                        layTag.addView(view)
                    }
                }
                tvTitle.text = article.title
                tvContent.text = article.summary
                tvPv.text = article.pv.toString()
            }
        }
    }

    fun initProductAdapter(list: ArrayList<SearchProductResult>) {
        mProductAdapter = object : QuickAdapter<SearchProductResult>(mContext, R.layout.item_adviser_product_list, list) {

            override fun convert(helper: BaseAdapterHelper, product: SearchProductResult) {
                val tvProTitle = helper.getView<TextView>(R.id.tv_pro_title)
                // The plan name is appended after a hyphen only when it is present.
                if (TextUtils.isEmpty(product.planName)) {
                    tvProTitle.text = product.productName
                } else {
                    tvProTitle.text = product.productName + "-" + product.planName
                }
                val tv_pro_content = helper.getView<TextView>(R.id.tv_pro_content)
                // At most the first two features are shown, joined by a full-width comma. A single
                // feature is shown alone, and no features gives an empty line.
                if (product.features != null && product.features.size > 0) {
                    if (product.features.size >= 2) {
                        helper.setText(R.id.tv_pro_content, product.features.get(0).content + "，" + product.features.get(1).content)
                    } else {
                        helper.setText(R.id.tv_pro_content, product.features.get(0).content)
                    }
                } else {
                    tv_pro_content.text = ""
                }
                //价格
                val result = product

                // Both prices are in hundredths of the currency unit. A positive preferential
                // price wins. The plain price is read only when there is no positive preferential
                // price, and 0 is shown if neither is positive.
                var price: Int = 0// 原价
                var offerPrice: Int = 0//优惠价
                if (result.preferentialPrice != null && result.preferentialPrice > 0) {
                    offerPrice = result.preferentialPrice
                } else if (result.price != null && result.price > 0) {
                    price = result.price
                }

                val showPrice = if (offerPrice > 0) offerPrice else price
                // For example, 12345 / 100.0 gives 123.45 before it is formatted.
                val money = NumberUtil.formatTwoDecimals(showPrice / 100.0)
                if (!TextUtils.isEmpty(money)) {
                    // The formatted amount is split at its dot into two text views. For "123.45",
                    // the integer part is "123" and the decimal part is ".45", which keeps its
                    // dot.
                    val intMoney = money.substring(0, money.indexOf("."))
                    helper.setText(R.id.tv_pro_list_price_1, getString(R.string.pro_list_price_1_V2, intMoney))
                    val decimalMoney = money.substring(money.indexOf("."))
                    helper.setText(R.id.tv_pro_list_price_2, getString(R.string.pro_list_price_2_V2, decimalMoney))
                }
                //公司
                helper.setText(R.id.tv_pro_company, result.simpleName)
                val layTags = helper.getView<LinearLayout>(R.id.ll_pro_tags)
                // Tags are cleared on each bind for the same reason as in the article rows.
                layTags.removeAllViews()
                val imageView = helper.getView<ImageView>(R.id.ivImage)

                // The default product drawable shows while the picture loads.
                Glide.with(context).load(result.picForH5).placeholder(R.drawable.ic_pro_item_default_middle).into(imageView)
                // The tag row is hidden only when both tag lists are null. Empty but non-null
                // lists leave it visible with no tags.
                if (result.activityTagsStrs == null && result.productTagStrs == null) {
                    layTags.visibility = View.GONE
                } else {
                    layTags.visibility = View.VISIBLE

                    // Unlike the article rows, this width is used up by each tag that is added,
                    // and it is shared by activity tags and then product tags.
                    var width = (ScreenUtils.getScreenWidth(mContext) - AppUtil.dpToPx(mContext, 30f)).toFloat()
                    if (result.activityTagsStrs != null && result.activityTagsStrs.size > 0) {
                        for (activity_name in result.activityTagsStrs) {
                            val ll = LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                            val activity_view = LayoutInflater.from(mContext).inflate(R.layout.item_act_tag, null) as TextView
                            ll.setMargins(0, 0, AppUtil.dpToPx(mContext, 5f), 0)
                            activity_view.layoutParams = ll
                            activity_view.text = activity_name
                            //利用TextView 的measure宽
                            activity_view.measure(0, 0)
                            // Only a tag that is added uses up width. A tag is added only if the
                            // width left is greater than its own width. With 990 px and 300 px
                            // tags, the first three are added (690, 390, 90 left).
                            if (width > activity_view.measuredWidth) {
                                layTags.addView(activity_view)
                                width -= activity_view.measuredWidth.toFloat()
                            }
                        }
                    }
                    //商品标签
                    if (result.productTagStrs != null && result.productTagStrs.size > 0) {
                        // Product tags continue from the width the activity tags left. After three
                        // 300 px activity tags out of 990 px, only 90 px remains, so a product tag
                        // fits only if it is narrower than that.
                        for (product_name in result.productTagStrs) {
                            val ll = LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                            val product_view = LayoutInflater.from(mContext).inflate(R.layout.item_pro_tag, null) as TextView
                            ll.setMargins(0, 0, AppUtil.dpToPx(mContext, 5f), 0)
                            product_view.layoutParams = ll
                            product_view.text = product_name
                            //利用TextView 的measure宽
                            product_view.measure(0, 0)
                            // The same fit test as above applies. A tag that does not fit is
                            // skipped, and a later, narrower tag can still be added.
                            if (width > product_view.measuredWidth) {
                                layTags.addView(product_view)
                                width -= product_view.measuredWidth.toFloat()
                            }
                        }
                    }
                }


            }
        }
    }

    companion object {
        /**
         * The samples and adviser info go into the fragment's arguments rather than into fields,
         * so a page recreated by the system can read them again from the bundle.
         */
        fun newInstance(samples: AdviserSamples, adviserInfo: AdviserInfo): FMT_AdviserArticle {
            val fragment = FMT_AdviserArticle()
            fragment.arguments = Bundle().apply {
                putSerializable("samples", samples)
                putSerializable("adviserInfo", adviserInfo)
            }
            return fragment
        }
    }
}
