/*
 * Presents a dialog for picking one appointment time from a list of strings. The Factory wraps
 * each string in an unchecked TimeCheckBean, renders the beans as CheckBox tags in a
 * FlexboxLayout, then shows the dialog. A checked-state change on a tag marks its bean as the only
 * checked one and rebuilds every tag so the colours follow the beans. Confirm reports callback(1,
 * time) for the checked time, while cancel and close report callback(0, "").
 */
package com.dradera.mobile.dialog

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import com.google.android.flexbox.FlexboxLayout
import com.dradera.mobile.R
import com.dradera.mobile.act.ACT_DraderaMainTabNew
import com.dradera.mobile.base.BaseDialog2
import com.dradera.mobile.bean.TimeCheckBean

/**
 * 预约咨询时间选择
 */
class AppointmentTimeDialog private constructor(context: Context, private val callback: (Int, String) -> Unit) : BaseDialog2(context, R.layout.layout_appointment_consultation_dialog) {
    /**
     * Assigned in initTimes and used only for the toast when confirm finds no checked time.
     */
    private lateinit var activityContext : Context
    /**
     * Stays null until initTimes runs, and both the confirm handler and refreshTimes dereference
     * it with !!.
     */
    var timeList : ArrayList<TimeCheckBean>? = null

    /**
     * Holds the time from the last checked bean found by the confirm loop, and is not cleared
     * between presses.
     */
    var checkTime = ""

    override fun onViewCreated(v: View) {
        findViewById<TextView>(R.id.btn_dialog_cancel)!!.setOnClickListener {
            callback(0, "")
            dismiss()
        }

        findViewById<ImageView>(R.id.ivClose)!!.setOnClickListener {
            callback(0, "")
            dismiss()
        }

        findViewById<TextView>(R.id.btn_dialog_confirm)!!.setOnClickListener {
            // Scans every bean and keeps the last checked one, though the tag listener leaves at
            // most one bean checked.
            for (item in timeList!!){
                if (item.check){
                    checkTime = item.time
                }
            }

            if (!TextUtils.isEmpty(checkTime)){
                // The dialog is cancelled before the callback runs, so the callback sees it
                // already closed.
                cancel()
                callback(1, checkTime)
            }else {
                (activityContext as ACT_DraderaMainTabNew).showToast("请选择预约咨询时间")
            }

        }
    }


    fun renderTimes(times: List<TimeCheckBean>){
        /**
         * 动态生成时间标签，通过FlexboxLayout.LayoutParams设置布局参数
         */
        val layoutParams : FlexboxLayout.LayoutParams = FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        // For an empty list the range is 0..-1, so no tags are added.
        for (i in 0..(times.size - 1)){
            val v : View = LayoutInflater.from(context).inflate(R.layout.layout_time_item, null)
            val cbox = v.findViewById<CheckBox>(R.id.cbox)!!
            cbox.text = times[i].time
            cbox.tag = times

            if (times[i].check){
                cbox.setTextColor(context.resources.getColor(R.color.tab_blue_color))
                cbox.setBackgroundResource(R.drawable.shape_choose_time_select_bg)
            }else {
                cbox.setTextColor(context.resources.getColor(R.color.font_gray_dark))
                cbox.setBackgroundResource(R.drawable.shape_choose_time_unselect_bg)
            }

            cbox.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener{
                override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                    // The bean is set to checked whatever isChecked is, so a change on an already
                    // selected tag leaves it selected.
                    times.get(i).check = true

                    for (j in 0..(times.size - 1)){
                        if (times[j] != times[i]){
                            times[j].check = false
                        }
                    }

                    // Clears and rebuilds every tag from timeList. For ["9:00", "10:00"], a change
                    // on 10:00 sets bean 1 to checked and bean 0 to unchecked, and only 10:00 is
                    // redrawn in blue.
                    refreshTimes()
                }
            })

            // A single LayoutParams instance is shared by every tag.
            v.layoutParams = layoutParams
            // Inserting at index i keeps the tags in the same order as the list.
            findViewById<FlexboxLayout>(R.id.flexbox)!!.addView(v, i)
        }
    }

    fun refreshTimes(){
        //先清除之前的view,然后重新加载带check模式的集合
        findViewById<FlexboxLayout>(R.id.flexbox)!!.removeAllViews()
        renderTimes(timeList!!)
    }

    companion object Factory {
        fun show(context: Activity, times: ArrayList<String>, onClick : (Int, String)->Unit) : AppointmentTimeDialog {
            val dialog = AppointmentTimeDialog(context, onClick)
            // Times must be rendered before show(). activityContext is later cast to
            // ACT_DraderaMainTabNew, so the activity must be that type.
            dialog.initTimes(context, times)
            dialog.show()
            return dialog
        }
    }

    private fun initTimes(activity: Activity, times: ArrayList<String>){
        activityContext = activity
        timeList = ArrayList<TimeCheckBean>()


        for (item in times) {
            var timeBean = TimeCheckBean()
            timeBean.check = false
            timeBean.time = item
            timeList!!.add(timeBean)
        }

        renderTimes(timeList!!)
    }
}
