/*
 * Lays out a vertical grid of category tiles, with one horizontal row for each group of colCount
 * items. Each tile is inflated from a layout and filled with an icon and a title. Tapping a tile
 * opens a web page with the item's title and url, then logs an event named by the title to three
 * analytics services. The constructor calls initView, which builds two rows of empty placeholder
 * tiles; each later setCategoryDatas call clears every row and rebuilds the grid from the given
 * list.
 */
package com.dradera.mobile.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.dradera.mobile.R
import com.dradera.mobile.act.ACT_WebView
import com.dradera.mobile.bean.H5BaseBean
import com.dradera.mobile.core.base.BaseActivity
import com.dradera.mobile.core.image.ImageLoader
import com.dradera.mobile.core.utils.AppUtil
import com.dradera.mobile.statistics.EventTracker
import com.dradera.mobile.utils.FirebaseEventUtils
import com.umeng.analytics.MobclickAgent

class ProCategoryGroupWidget : LinearLayout {
    var rowCount = 2
    var colCount = 5
    var mContext: Context?

    constructor(ctx: Context) : this(ctx, null)

    constructor(ctx: Context, attrs: AttributeSet?): this(ctx, attrs, 0)

    /**
     * mContext is set before initView because setCategoryDatas and the lazy inflater both read it.
     */
    constructor(ctx: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(ctx, attrs, defStyleAttr) {
        mContext = ctx
        orientation = LinearLayout.VERTICAL
        initView()
    }

    fun setImageBackground(bgBitmap: Bitmap?) {
        val bd = BitmapDrawable(mContext!!.resources, bgBitmap)
        // Older API levels lack the background property setter, so they fall back to
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            background = bd
        } else {
            setBackgroundDrawable(bd)
        }
    }

    fun initView() {
        setCategoryDatas(null, true)
    }

    /**
     * Every read inflates a fresh view, so each grid cell gets its own tile instance.
     */
    val itemView: View
        get() {
            val view = mLayoutInflater.inflate(R.layout.pro_category_item, null)
            return view
        }

    /**
     * @param isInit 判断是否是初始化
     */
    fun setCategoryDatas(categoryDatas: List<H5BaseBean>?, isInit: Boolean = false, fontColor: String? = "") {
        removeAllViews()
        // One params object is shared by all tiles: width 0 with weight 1 splits each row's width
        // evenly across colCount tiles.
        val lp = LayoutParams(
                0, LayoutParams.WRAP_CONTENT, 1.0f)
        if (categoryDatas != null) {
            // Ceiling division: 12 items with colCount 5 give 12/5 = 2, and the remainder 2 adds a
            // third row whose last three tiles have no bean. An empty list gives zero rows.
            rowCount = categoryDatas!!.size / colCount
            if (categoryDatas!!.size % colCount != 0) {
                rowCount++
            }
        } else {
            // A null list yields two rows of placeholder tiles.
            rowCount = 2
        }
        for (row in 0 until rowCount) {
            // Dropping earlier rows' items lets getOrNull(col) index within this row, returning
            // null past the end of the list or when the list is null.
            val rowData = categoryDatas?.drop(row * colCount)
            val linearLayout = LinearLayout(mContext)
            for (col in 0 until colCount) {
                val itemView = itemView
                val bean = rowData?.getOrNull(col)
                setItemData(itemView, bean, isInit, fontColor)
                linearLayout.addView(itemView, lp)
            }
            val llp = LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            // Only rows after the first get a 15dp top gap.
            if (row != 0) {
                llp.topMargin = AppUtil.dpToPx(mContext, 15f)
            }
            this@ProCategoryGroupWidget.addView(linearLayout, llp)
        }
    }


    val mLayoutInflater: LayoutInflater by lazy { LayoutInflater.from(mContext) }
    fun setItemData(view: View, bean: H5BaseBean?, isInit: Boolean, fontColor: String?) {
        if (bean != null) {
            view.visibility = View.VISIBLE
            val iconImg = view.findViewById<View>(R.id.iv_category) as ImageView
            val titleTv = view.findViewById<View>(R.id.tv_category) as TextView
            ImageLoader.getInstance().display(iconImg, bean.imageUrl, R.drawable.ic_category_default, R.drawable.ic_category_default)
            titleTv.text = bean.title
            // An empty or null color keeps the layout's text color. Color.parseColor throws on a
            // string it cannot parse.
            if (!fontColor.isNullOrEmpty()) {
                titleTv.setTextColor(Color.parseColor(fontColor))
            }
            view.setOnClickListener(ItemClickListener(bean, this@ProCategoryGroupWidget, view, fontColor))
        } else if (!isInit) {
            view.visibility = View.INVISIBLE
        }

    }

    internal class ItemClickListener(private val bean: H5BaseBean, private val widget: ProCategoryGroupWidget, private val view: View, private val fontColor: String?) : View.OnClickListener {

        override fun onClick(v: View) {
            // The widget's context must be a BaseActivity, or these casts fail at click time.
            ACT_WebView.startHere(widget.mContext as BaseActivity, bean.title, bean.url, true)
            val eventId = bean.title
            MobclickAgent.onEvent(widget.mContext, "" + eventId)
            EventTracker.onEvent(widget.mContext, "" + eventId, "")
            FirebaseEventUtils.logEvent(widget.mContext as BaseActivity, "" + eventId)
        }
    }

}
