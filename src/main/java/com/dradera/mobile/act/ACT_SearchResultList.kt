/*
 * Shows search results for one query in three pager tabs (all, products, articles) and lets the
 * user run new queries from a search bar in the action bar. init reads the query and hot id from
 * the launching intent and puts them in one Bundle. It reuses any matching fragment already held
 * by the fragment manager, or creates one with that Bundle, then wires the fragments to the pager
 * and tab strip. doSearch passes each new query to all three fragments. getMyAdviserSimple loads
 * an adviser in the background and hands it to each fragment once it arrives.
 */
package com.dradera.mobile.act

import android.content.Context
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewPager
import android.support.v7.app.ActionBar
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import com.dradera.mobile.R
import com.dradera.mobile.adapter.FragmentTitlePagerAdapter
import com.dradera.mobile.base.BaseActivity
import com.dradera.mobile.core.base.BaseActivity.AnimDirection
import com.dradera.mobile.core.utils.JsonUtil
import com.dradera.mobile.fmt.FMT_SearchAll
import com.dradera.mobile.fmt.FMT_SearchArticle
import com.dradera.mobile.fmt.FMT_SearchProduct
import com.dradera.mobile.net.UserApi
import com.dradera.mobile.net.base.ResponseBean
import com.dradera.mobile.net.base.ResponseListener
import com.dradera.mobile.response.MyAdviserSimple
import com.dradera.mobile.core.utils.AppUtil
import com.dradera.mobile.utils.PreferenceStore
import com.dradera.mobile.widget.ModifyTabLayout

class ACT_SearchResultList : BaseActivity() {

    private var mSearchBar: View? = null
    /**
     * Current query: first set from the intent, then replaced by each non-empty query that
     * doSearch accepts.
     */
    var inputSearchText: String = ""
    /**
     * Stays -1 when the intent has no "search_hot_id" extra.
     */
    var SearchId : Int = 0
    var searchAll: FMT_SearchAll? = null
    var searchProduct: FMT_SearchProduct? = null
    var searchArticle: FMT_SearchArticle? = null
    var adviser : MyAdviserSimple? = null
    /**
     * Each lookup runs once, on first access; the cast to a non-null type throws if the id is not
     * in the view tree at that moment.
     */
    private val modiftTabLayout by lazy { findViewById<View>(R.id.modiftTabLayout) as ModifyTabLayout }
    private val pager by lazy { findViewById<View>(R.id.pager) as ViewPager }
    private val et_search by lazy { findViewById<View>(R.id.et_search) as EditText }
    private val iv_search_clean by lazy { findViewById<View>(R.id.iv_search_clean)!! }
    private val tv_search_cancel by lazy { findViewById<View>(R.id.tv_search_cancel)!! }

    override fun getLayoutId(): Int {
        return R.layout.activity_act__search_result_list
    }

    override fun init() {
        initSystemBarThemeColor()

        // The "search_string" extra is required; a missing extra throws here.
        inputSearchText = intent.getStringExtra("search_string")!!
        SearchId = intent.getIntExtra("search_hot_id", -1)

        modiftTabLayout!!.setViewHeight(AppUtil.dpToPx(this, 35f))
        modiftTabLayout!!.setBottomLineWidth(AppUtil.dpToPx(this, 25f))
        modiftTabLayout!!.setBottomLineHeight(AppUtil.dpToPx(this, 5f))
        modiftTabLayout!!.setBottomLineHeightBgResId(R.drawable.shape_point)
        modiftTabLayout!!.setItemInnerPaddingLeft(AppUtil.dpToPx(this, 6f))
        modiftTabLayout!!.setItemInnerPaddingRight(AppUtil.dpToPx(this, 6f))
        modiftTabLayout!!.setTextSize(16f)

        modiftTabLayout!!.setmTextColorSelect(ContextCompat.getColor(this, R.color.tab_blue_color))
        modiftTabLayout!!.setmTextColorUnSelect(ContextCompat.getColor(this, R.color.font_gray_dark))

        modiftTabLayout!!.setmTextSizeSelect(16)
        modiftTabLayout!!.setmTextSizeUnSelect(16)

        modiftTabLayout!!.setTabWidth(true, resources.displayMetrics.widthPixels)
        // A new fragment takes this same Bundle as its arguments, so every tab starts from the
        // same query and hot id.
        val bundle = Bundle()
        bundle.putString("search_string", inputSearchText)
        bundle.putInt("search_hot_id", SearchId)

        val adapter = FragmentTitlePagerAdapter(supportFragmentManager)
        // Taking an instance the fragment manager already holds (for example one restored after
        // recreation) avoids adding a second copy; only the first instance of each type is used.
        searchAll = supportFragmentManager.fragments?.filterIsInstance<FMT_SearchAll>()?.firstOrNull()
                ?: FMT_SearchAll().apply { arguments = bundle }
        adapter.addFragment(searchAll, "全部")

        searchProduct = supportFragmentManager.fragments?.filterIsInstance<FMT_SearchProduct>()?.firstOrNull()
                ?: FMT_SearchProduct().apply { arguments = bundle }
        adapter.addFragment(searchProduct, "产品")

        searchArticle = supportFragmentManager.fragments?.filterIsInstance<FMT_SearchArticle>()?.firstOrNull()
                ?: FMT_SearchArticle().apply { arguments = bundle }
        adapter.addFragment(searchArticle, "文章")

        pager!!.adapter = adapter
        // The limit equals the page count (3), so no page is dropped when it goes off screen.
        pager!!.offscreenPageLimit = adapter.count
        modiftTabLayout!!.setupWithViewPager(pager)

        modiftTabLayout!!.setOnTabLayoutItemSelectListener(object : ModifyTabLayout.OnTabLayoutItemSelectListener {
            override fun onTabLayoutItemSelect(position: Int) {
                // Positions 0–2 each log their own click event; any other position logs nothing.
                if (position == 0) {
                    ClickEvent("hz-App-search-tab-all")
                } else if (position == 1) {
                    ClickEvent("hz-App-search-tab-chanpin")
                } else if (position == 2) {
                    ClickEvent("hz-App-search-tab-wenzhang")
                }
            }
        })

        et_search.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // The clear icon ends up visible whenever the raw text is non-empty. For "  " the
                // trimmed string is empty but s is not, so the icon shows; only "" hides it.
                val str = s.toString().trim { it <= ' ' }
                if ("" != str) {
                    var edstr = s.toString().trim { it <= ' ' }
                    if(TextUtils.isEmpty(edstr)){
                        iv_search_clean.visibility = View.GONE
                    }else{
                        iv_search_clean.visibility = View.VISIBLE
                    }
                } else {
                    if (TextUtils.isEmpty(s)) {
                        iv_search_clean.visibility = View.GONE
                    } else {
                        iv_search_clean.visibility = View.VISIBLE
                    }
                }

            }
        })

        // Setting the text runs the watcher above, so the clear icon matches the starting query.
        et_search.setText(inputSearchText)

        // Cancel closes the screen without a transition animation.
        tv_search_cancel.setOnClickListener(View.OnClickListener { finish(AnimDirection.NONE) })
        getMyAdviserSimple()
    }

    fun setCurtTab(position: Int) {
        modiftTabLayout!!.setCurrentItem(position)
    }


    override fun initTitle() {
        super.initTitle()
        // Inflated with no parent because the layout params are passed to setCustomView below.
        mSearchBar = LayoutInflater.from(this).inflate(R.layout.title_search, null)
        val layoutParams = ActionBar.LayoutParams(
                ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT)
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL
        supportActionBar!!.setCustomView(mSearchBar, layoutParams)
        // The search fires only on the Enter key-up event, so one press runs one search. Returning
        // false leaves the event unconsumed.
        et_search.setOnKeyListener { v, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_UP) {
                val imm = getSystemService(
                        Context.INPUT_METHOD_SERVICE) as InputMethodManager
                // Throws if no view currently has focus.
                imm.hideSoftInputFromWindow(currentFocus!!.windowToken, InputMethodManager
                        .HIDE_NOT_ALWAYS)
                doSearch()
            }

            false
        }

        // Clearing the text runs the watcher, which hides the icon.
        iv_search_clean.setOnClickListener(View.OnClickListener { et_search.setText("") })

    }

    fun doSearch(){
        // Trimming drops every char up to ' ', so spaces and control characters at both ends are
        // removed.
        val edstr = et_search.text.toString().trim { it <= ' ' }
        if (!TextUtils.isEmpty(edstr)) {
            //搜索放入历史记录
            val map = HashMap<String, String>()
            map.put("searchKeywords", edstr)
            DraderaAndMobClickEvent("SY_SS", map)

            //要把文字记录起来
            inputSearchText = edstr
            // The query is saved to search history before the fragments reload.
            PreferenceStore.getInstance(mContext).addProSearchHistory(edstr)
            // The all tab is reloaded through getResult with true, and the other two through
            // refreshData. Each call assumes init has already assigned the fragment.
            searchAll!!.getResult(true,inputSearchText)
            searchProduct!!.refreshData(inputSearchText)
            searchArticle!!.refreshData(inputSearchText)
        } else {
            // On an empty or whitespace-only query nothing reloads and inputSearchText keeps its
            // old value.
            showToast("请输入非空搜索条件")
        }
    }

    fun getMyAdviserSimple() {
        UserApi.getInstance(mContext).getMyAdviserSimple(object : ResponseListener {
            override fun onPreExecute(methodName: String) {
            }

            override fun onSuccess(responseBean: ResponseBean) {
                // If parsing yields null, no fragment receives an adviser.
                adviser = JsonUtil.fromJson3(responseBean.data, MyAdviserSimple::class.java)
                if (adviser != null) {
                    searchAll!!.setAdviser(adviser!!)
                    searchProduct!!.setAdviser(adviser!!)
                    searchArticle!!.setAdviser(adviser!!)
                }
            }

            // A failed request is ignored, so the fragments go on without an adviser.
            override fun onFailed(responseBean: ResponseBean) {


            }

            override fun onFinished(responseBean: ResponseBean) {
            }

            override fun onAsyncParse(responseBean: ResponseBean) {
            }
        })
    }
}
