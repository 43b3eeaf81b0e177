/*
 * Subclasses the platform MediaController so its control bar shows the app's hz_media_controller
 * layout. When an anchor is set, the superclass first builds its default views. The new layout
 * then replaces the children of the private root. The private progress, pause-button and time
 * fields are pointed at the new views by reflection, and the superclass's own seek and pause
 * listeners are attached to them. findCachedView memoizes view lookups in viewCache, which is
 * cleared whenever the layout is swapped.
 */
package com.dradera.mobile.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.MediaController
import android.widget.SeekBar
import android.widget.TextView
import com.dradera.mobile.R
import java.util.HashMap

class HZMediaController : MediaController {

    /**
     * Created lazily by findCachedView and keyed by view id.
     */
    private var viewCache: HashMap<Int, View>? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)



    //用自定义布局替换MediaController默认布局，并通过反射重新绑定控件和监听
    override fun setAnchorView(view: View) {
        // Must run first, because the superclass creates mRoot and the listener fields that the
        // reflection below reads.
        super.setAnchorView(view)
        try {
            val controlllerView = LayoutInflater.from(context).inflate(R.layout.hz_media_controller, null)
            val rootFiled = MediaController::class.java.getDeclaredField("mRoot")
            rootFiled.isAccessible = true
            val root = rootFiled.get(this) as ViewGroup
            root.setBackgroundColor(context.resources.getColor(R.color.guide_translucence))
            val lp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            root.removeAllViews()
            root.addView(controlllerView, lp)
            // Cleared after the old children are removed, so later lookups find views in the new
            // layout instead of returning detached ones.
            viewCache?.clear()

            val progressFiled = MediaController::class.java.getDeclaredField("mProgress")
            progressFiled.isAccessible = true
            progressFiled.set(this, findCachedView(R.id.mediacontroller_progress) as SeekBar?)

            // Reuses the superclass's seek listener so dragging still seeks. The bar's max of 1000
            // makes progress a count of thousandths, so 500 is halfway.
            val sliderListener = MediaController::class.java.getDeclaredField("mSeekListener")
            sliderListener.isAccessible = true
            (findCachedView(R.id.mediacontroller_progress) as SeekBar).setOnSeekBarChangeListener(sliderListener.get(this) as SeekBar.OnSeekBarChangeListener)
            (findCachedView(R.id.mediacontroller_progress) as SeekBar).max = 1000

            val pause = MediaController::class.java.getDeclaredField("mPauseButton")
            pause.isAccessible = true
            pause.set(this, findCachedView(R.id.pause) as VideoImageButton?)
            val pauseListener = MediaController::class.java.getDeclaredField("mPauseListener")
            pauseListener.isAccessible = true
            (findCachedView(R.id.pause) as VideoImageButton).setOnClickListener(pauseListener.get(this) as View.OnClickListener)

            // The superclass's player, read as nullable, is also handed to the pause button.
            val playerFiled = MediaController::class.java.getDeclaredField("mPlayer")
            playerFiled.isAccessible = true
            (findCachedView(R.id.pause) as VideoImageButton).setMPlayer(playerFiled.get(this) as MediaController.MediaPlayerControl?)

            val currentTime = MediaController::class.java.getDeclaredField("mCurrentTime")
            currentTime.isAccessible = true
            currentTime.set(this, findCachedView(R.id.time_current) as TextView?)

            val endTime = MediaController::class.java.getDeclaredField("mEndTime")
            endTime.isAccessible = true
            endTime.set(this, findCachedView(R.id.time) as TextView?)
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    fun findCachedView(resId: Int): View? {
        if (viewCache == null) viewCache = HashMap()
        var v: View? = viewCache!![resId]
        // A null result from findViewById is stored too, but it reads as a miss on the next call,
        // so the lookup is repeated.
        if (v == null) {
            v = findViewById(resId)
            viewCache!!.put(resId, v)
        }
        return v
    }

}
