/*
 * Shows product search results for a search term, with a fallback list of recommended products and
 * a free-consultation button. The term and an id come from the fragment arguments in initTitle. A
 * refresh runs requestNetData, which calls getResult, which calls MainApi; onSuccess then handles
 * the parsed SearchAll. Matching products are passed with their total to the base class's
 * notifyDataSetChanged. A recommend flag or a missing result shows the no-data layout and fills
 * abslstRecommend instead. initProductAdapter holds the row binding, and both lists open a tapped
 * product natively or in a web view, chosen by cpsUrl and isOwnSiteUrl.
 */
package com.dradera.mobile.fmt

import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.dradera.mobile.R
import com.dradera.mobile.act.ACT_ProDetailV2
import com.dradera.mobile.act.ACT_WebView
import com.dradera.mobile.base.GenericPullListFragment
import com.dradera.mobile.base.BaseActivity
import com.dradera.mobile.core.base.BaseActivity.AnimDirection
import com.dradera.mobile.core.adapter.BaseAdapterHelper
import com.dradera.mobile.core.adapter.QuickAdapter
import com.dradera.mobile.core.pull.PullToRefreshListView
import com.dradera.mobile.core.utils.AppUtil
import com.dradera.mobile.core.utils.JsonUtil
import com.dradera.mobile.core.utils.NumberUtil
import com.dradera.mobile.net.MainApi
import com.dradera.mobile.net.base.ResponseBean
import com.dradera.mobile.net.base.ResponseListener
import com.dradera.mobile.response.MyAdviserSimple
import com.dradera.mobile.response.SearchAll
import com.dradera.mobile.response.SearchProductResult
import com.dradera.mobile.utils.ScreenUtils
import com.dradera.mobile.widget.AbsListView

class FMT_SearchProduct : GenericPullListFragment<SearchProductResult>() {
  override fun onCreateView(inflater: LayoutInflater,  container: ViewGroup?,  savedInstanceState: Bundle?): View? {
    // Inflated with no parent. The five view fields below are bound here and stay null until this
    // runs, so every later !! on them throws if reached before view creation.
    val view = inflater.inflate(layoutId, null)
    layFreeConsultP = view.findViewById<View>(R.id.layFreeConsultP) as LinearLayout
    abslstRecommend = view.findViewById<View>(R.id.abslstRecommend) as AbsListView
    layProductNoData = view.findViewById<View>(R.id.layProductNoData) as LinearLayout
    ptrlv_pro_list = view.findViewById<View>(R.id.ptrlv_pro_list) as PullToRefreshListView
    layRecommend = view.findViewById<View>(R.id.layRecommend) as LinearLayout
    return view
  }

  /**
   * The term sent by getResult. It is set from the arguments in initTitle and replaced by
   * refreshData.
   */
  var inputSearchText = ""
  var searchId = 0
  internal var adviser: MyAdviserSimple? = null
  /**
   * Must match the pull list bound to ptrlv_pro_list in onCreateView.
   */
  override fun getPullListViewId() = R.id.ptrlv_pro_list

  override fun requestNetData() {
    getResult(inputSearchText)
  }

  /**
   * Stores the new term before autoRefresh, so the request made through requestNetData uses it
   * instead of the old one.
   */
  fun refreshData(text: String) {
      inputSearchText = text
      autoRefresh()
  }

  /**
   * Until this is called, adviser is null and taps on layFreeConsultP do nothing.
   */
  fun setAdviser(myAdviserSimple: MyAdviserSimple) {
    adviser = myAdviserSimple
  }

  /**
   * Left empty, as is hideNoDataView. This fragment switches layProductNoData and the pull list
   * itself in onSuccess.
   */
  override fun showNoDataView() {
  }

  override fun hideNoDataView() {
  }

  override fun isCopyParentTitle(): Boolean {
    return false
  }

  override fun getLayoutId(): Int {
    return R.layout.fragment_search_other
  }

  override fun initTitle() {
    // Both argument reads use !!, so a fragment created without arguments or without
    // "search_string" throws here.
    inputSearchText = arguments!!.getString("search_string")!!
    searchId = arguments!!.getInt("search_hot_id")
  }

  override fun initView() {
    autoRefresh()
    // An empty list makes initProductAdapter also install the adapter and item-click handler on
    // the base pull list.
    initProductAdapter(ArrayList<SearchProductResult>())
    layFreeConsultP!!.setOnClickListener {
      // 点击按钮为免费咨询
      if (adviser != null) {
        ClickEvent("hz-App-search-chanpin-mianfeizixun")
        if (!adviser!!.IsBind) {
          // Only the search text passes through Uri.encode; the fixed title words around it are
          // appended as they are.
          val url = adviser!!.ChartUrl + "&title=App搜索关键字" + Uri.encode(inputSearchText) + "的产品"
          ACT_WebView.startHere(mContext as BaseActivity, "在线客服", url, true)
        } else {
          ACT_WebView.startHere(mContext as BaseActivity, "咨询顾问", adviser!!.ChartUrl, true)
        }
      }
    }
    // Mirrors the pull-list handler in initProductAdapter but reports a different click event. An
    // empty cpsUrl opens the native detail page. Any other cpsUrl opens the web view, with the
    // last flag set from isOwnSiteUrl.
    abslstRecommend!!.setOnItemClickListener { parent, view, position, id ->
      // 通过ID 通过CPS 跳转到详情
      val pro = parent!!.adapter.getItem(position) as SearchProductResult
      if (pro != null) {
        ClickEvent("hz-App-search-chanpin-tuijian-?title")
        if (TextUtils.isEmpty(pro.cpsUrl)) {
          // 直接产品详情
          putExtra("pro_id", pro.proProductId)
          putExtra("plan_id", pro.proProductPlanId)
          startActivity(ACT_ProDetailV2::class.java, AnimDirection.RIGHT_IN)
        } else {
          // 通过CPS 跳转
          if (isOwnSiteUrl(pro.cpsUrl)) {
            ACT_WebView.startHere(this@FMT_SearchProduct, "", pro.cpsUrl, true, true)
          } else {
            // 其他地址
            ACT_WebView.startHere(this@FMT_SearchProduct, "", pro.cpsUrl, true, false)
          }
        }
      }
    }
  }

  /**
   * Replaced on every initProductAdapter call, so after a recommend response it refers to the
   * adapter of abslstRecommend.
   */
  var mProductAdapter: QuickAdapter<SearchProductResult>? = null
  /**
   * The parameter shadows the inputSearchText field. MainApi also receives the base class's
   * mCurrentPage and mRows, so paging state comes from GenericPullListFragment.
   */
  fun getResult(inputSearchText: String) {
    val listener = object : ResponseListener {
      override fun onPreExecute(methodName: String) {

      }

      override fun onSuccess(bean: ResponseBean) {
        val searchAll = JsonUtil.fromJson3(bean.data, SearchAll::class.java)
        if (searchAll != null && searchAll.productResultInfo != null) {
          // The normal-results branch needs productResult to be present and recommend to be false.
          // If that branch gets an empty data list, no view or list is changed.
          if (searchAll.productResultInfo.productResult != null && !searchAll.productResultInfo.recommend) {
            if (searchAll.productResultInfo.productResult.data != null && searchAll.productResultInfo.productResult.data.size > 0) {
              notifyDataSetChanged(searchAll.productResultInfo.productResult.data, searchAll.productResultInfo.productResult.total)
              layProductNoData!!.visibility = View.GONE
              ptrlv_pro_list!!.visibility = View.VISIBLE
            }
          } else {
            layProductNoData!!.visibility = View.VISIBLE
            ptrlv_pro_list!!.visibility = View.GONE
            initProductAdapter(searchAll.productResultInfo.productResult?.data ?: ArrayList())
            abslstRecommend!!.adapter = mProductAdapter
            mProductAdapter!!.notifyDataSetChanged()
            if (!searchAll.productResultInfo.productResult?.data.isNullOrEmpty()) {
              layRecommend!!.visibility = View.VISIBLE
            } else {
              layRecommend!!.visibility = View.GONE
            }
          }
        }
      }

      override fun onFailed(bean: ResponseBean) {
        // Failure and completion are both handed back to the base class, so the pull-to-refresh
        // state is closed after every request.
        setPullFailed(bean)
      }

      override fun onFinished(bean: ResponseBean) {
        setPullOver()
      }

      override fun onAsyncParse(bean: ResponseBean) {
      }
    }
    MainApi.getInstance(mContext).getSearchResult(listener, inputSearchText, mCurrentPage, mRows, 2)
  }

  /**
   * Builds a new adapter over the given list. Only an empty list also wires the base pull list; a
   * non-empty one is attached by the caller, as onSuccess does for abslstRecommend.
   */
  fun initProductAdapter(list: ArrayList<SearchProductResult>) {
    mProductAdapter = object : QuickAdapter<SearchProductResult>(mContext, R.layout.item_searchpro_list, list) {
      override fun convert(helper: BaseAdapterHelper, product: SearchProductResult) {
        val tv_pro_title = helper.getView(R.id.tv_pro_title) as TextView
        // The title is productName alone, or productName and planName joined by a hyphen when
        // planName is not empty.
        if (TextUtils.isEmpty(product.planName)) {
          tv_pro_title.text = product.productName
        } else {
          tv_pro_title.text = product.productName + "-" + product.planName
        }
        val tv_pro_content = helper.getView(R.id.tv_pro_content) as TextView
        // At most the first two features are shown, joined by a full-width comma. No features
        // clears the text.
        if (product.features != null && product.features.size > 0) {
          if (product.features.size >= 2) {
            helper.setText(R.id.tv_pro_content, product.features[0].content + "，" + product.features[1].content)
          } else {
            helper.setText(R.id.tv_pro_content, product.features[0].content)
          }
        } else {
          tv_pro_content.text = ""
        }
        // The preferential price wins when it is above zero, then the regular price, then 0.
        val price = if (product.preferentialPrice != null && product.preferentialPrice.toInt() > 0) {
          product.preferentialPrice.toInt()
        } else if (product.price != null && product.price.toInt() > 0) {
          product.price.toInt()
        } else {
          0
        }
        // 分别设置价格
        val price_ = NumberUtil.formatTwoDecimals(price / 100.0)
        if (!TextUtils.isEmpty(price_)) {
          val point = price_.indexOf(".")
          helper.setText(R.id.tv_pro_list_price_1, getString(R.string.pro_list_price_1_V2, price_.substring(0, point)))
          helper.setText(R.id.tv_pro_list_price_2, getString(R.string.pro_list_price_2_V2, price_.substring(point)))
        }
        helper.setText(R.id.tv_pro_company, product.simpleName)
        val ll_pro_tags = helper.getView(R.id.ll_pro_tags) as LinearLayout
        // Clears tags left from any earlier item bound to this row view before new ones are added.
        ll_pro_tags.removeAllViews()
        val ivImage = helper.getView(R.id.ivImage) as ImageView
        // Shows the default drawable until picForH5 has loaded.
        Glide.with(context).load(product.picForH5).placeholder(R.drawable.ic_pro_item_default_middle).into(ivImage)
        // The container is hidden only when both tag lists are null. Non-null but empty lists
        // leave it visible with no tags.
        if (product.activityTagsStrs == null && product.productTagStrs == null) {
          ll_pro_tags.visibility = View.GONE
        } else {
          ll_pro_tags.visibility = View.VISIBLE
          // One width budget is shared by activity tags, then product tags: the screen width less
          // 30dp. Only a tag that is added uses up budget.
          var space: Float = ScreenUtils.getScreenWidth(mContext).toFloat() - AppUtil.dpToPx(mContext, 30f)
          if (product.activityTagsStrs != null && product.activityTagsStrs.size > 0) {
            for (tag in product.activityTagsStrs) {
              val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
              val tv_tag = LayoutInflater.from(mContext).inflate(R.layout.item_act_tag, null) as TextView
              layoutParams.setMargins(0, 0, AppUtil.dpToPx(mContext, 5f).toInt(), 0)
              tv_tag.setLayoutParams(layoutParams)
              tv_tag.text = tag
              // Measuring with 0 for both specs yields the tag's unconstrained width, which is the
              // value compared against the remaining space.
              tv_tag.measure(0, 0)
              // A tag is added only if the space left exceeds its width. With 1000px left and a
              // 200px tag, it is added and leaves 800. The 5dp right margin is not counted.
              if (space > tv_tag.measuredWidth) {
                ll_pro_tags.addView(tv_tag)
                space -= tv_tag.measuredWidth
              }
            }
          }
          // Product tags draw on whatever space the activity tags left. They use a different tag
          // layout but the same fit test.
          if (product.productTagStrs != null && product.productTagStrs.size > 0) {
            for (tag in product.productTagStrs) {
              val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
              val tv_tag = LayoutInflater.from(mContext).inflate(R.layout.item_pro_tag, null) as TextView
              layoutParams.setMargins(0, 0, AppUtil.dpToPx(mContext, 5f).toInt(), 0)
              tv_tag.setLayoutParams(layoutParams)
              tv_tag.text = tag
              tv_tag.measure(0, 0)
              if (space > tv_tag.measuredWidth) {
                ll_pro_tags.addView(tv_tag)
                space -= tv_tag.measuredWidth
              }
            }
          }
        }
      }
    }
    if (list.size == 0) {
      setAdapter(mProductAdapter)
      // This handler is set only for the pull list. abslstRecommend gets its own handler in
      // initView.
      setOnItemClickListener { parent, view, position, id ->
        // 通过ID 通过CPS 跳转到详情
        val pro = parent!!.adapter.getItem(position) as SearchProductResult
        if (pro != null) {
          ClickEvent("hz-App-search-chanpin-?title")
          if (TextUtils.isEmpty(pro.cpsUrl)) {
            // 直接产品详情
            putExtra("pro_id", pro.proProductId)
            putExtra("plan_id", pro.proProductPlanId)
            startActivity(ACT_ProDetailV2::class.java, AnimDirection.RIGHT_IN)
          } else {
            // 通过CPS 跳转
            if (isOwnSiteUrl(pro.cpsUrl)) {
              ACT_WebView.startHere(this@FMT_SearchProduct, "", pro.cpsUrl, true, true)
            } else {
              // 其他地址
              ACT_WebView.startHere(this@FMT_SearchProduct, "", pro.cpsUrl, true, false)
            }
          }
        }
      }
    }
  }

  private fun isOwnSiteUrl(url: String): Boolean {
    // A URL with no host, such as a relative path, never counts as an own-site address.
    val host = Uri.parse(url).host ?: return false
    // Matching ignores case and accepts either listed domain itself or any subdomain of it. A host
    // that merely ends in the domain's text without a leading dot does not match.
    return listOf("dradera.com", "velvarix.com").any { domain ->
      host.equals(domain, ignoreCase = true) || host.endsWith(".$domain", ignoreCase = true)
    }
  }

  var ptrlv_pro_list: PullToRefreshListView? = null
  var layProductNoData: LinearLayout? = null
  var abslstRecommend: AbsListView? = null
  var layRecommend: LinearLayout? = null
  var layFreeConsultP: LinearLayout? = null
}
