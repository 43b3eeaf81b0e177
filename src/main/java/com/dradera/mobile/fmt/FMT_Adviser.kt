/*
 * Shows the adviser tab by swapping a single child fragment into fragment_root: the unbound child
 * when the session is the default one, the bound child when adviser JSON is cached under the user
 * id, and otherwise the result of a server lookup. Local broadcasts for login, logout and adviser
 * binding set the isBindSucc and isUnLoginToBind flags and then call needRefresh. needRefresh
 * refreshes at once when the tab is visible, or defers the refresh to setUserVisibleHint. Both
 * flags are copied into the bound child's arguments and then cleared, so each reaches at most one
 * child. The receiver is registered in initTitle and unregistered in onDetach.
 */
package com.dradera.mobile.fmt

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.support.annotation.DrawableRes
import android.support.v4.app.Fragment
import android.support.v4.content.LocalBroadcastManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.dradera.mobile.R
import com.dradera.mobile.base.BaseFragment
import com.dradera.mobile.base.DraderaApplication
import com.dradera.mobile.bean.AdviserInfo
import com.dradera.mobile.net.MainApi
import com.dradera.mobile.net.base.ResponseBean
import com.dradera.mobile.net.base.ResponseListener
import com.dradera.mobile.core.utils.JsonUtil
import com.dradera.mobile.player.AudioPlayer
import com.dradera.mobile.utils.PreferenceStore
import com.dradera.mobile.widget.DividerItemDecoration

/**
 * 顾问
 */
class FMT_Adviser : BaseFragment() {

    /**
     * Assigned in onCreateView; refresh and both network callbacks dereference it with !!, so they
     * must not run before the view is inflated.
     */
    private var fragment_root: FrameLayout? = null
    /**
     * Set only by getUnBindFMT and getBindFMT, so it always tracks the child most recently chosen
     * for replacement; setUserVisibleHint forwards visibility to it.
     */
    private var mCurFragment: Fragment? = null //当前显示的Fragment

    /**
     * Set when needRefresh is called while hidden, and consumed by the next setUserVisibleHint
     * call.
     */
    private var isNeedRefreshView = false
    /**
     * 标记是否绑定顾问成功
     */
    var isBindSucc = false

    /**
     * Set by the "action_bind_adviser" broadcast and passed to the bound child under the same key;
     * it is cleared after each child replacement, on bind success and on logout.
     */
    var isUnLoginToBind=false

    var pageIndex = 1

    /**
     * Registers for four in-app actions; loginSuccessReceiver is initialized non-null with the
     * class, so the !! holds until onDetach.
     */
    override fun initTitle() {
        //注册一个广播
        val intentFilter = IntentFilter()
        //Action值要和发广播时设置的Action值一样，不然无法接收到
        intentFilter.addAction("action_login_is_success")
        intentFilter.addAction("action_logout")

        intentFilter.addAction("action_bind_adviser_success") //绑定顾问成功广播
        intentFilter.addAction("action_bind_adviser") //未登录绑定顾问广播
        LocalBroadcastManager.getInstance(mContext).registerReceiver(loginSuccessReceiver!!, intentFilter)
    }

    override fun getLayoutId(): Int {
        return R.layout.fmt_adviser
    }

    override fun isCopyParentTitle(): Boolean {
        return false
    }

    /**
     * Pauses shared audio playback when the tab is hidden, so playback does not continue behind
     * another tab.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            if (AudioPlayer.getInstance().isPlaying) {
                AudioPlayer.getInstance().pause()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // First refresh runs here, after onCreateView has set fragment_root.
        refresh()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(layoutId, null)
        fragment_root = view.findViewById(R.id.fragment_root) as FrameLayout?
        return view
    }

    /**
     * When hidden, only records that a refresh is owed; when visible, clears that mark and
     * rebuilds the child now.
     */
    fun needRefresh() {
        if (isHidden) {
            isNeedRefreshView = true
        } else {
            isNeedRefreshView = false
            refresh()
        }
    }

    /**
     * Pays off any deferred refresh before forwarding the hint, so the newly chosen child receives
     * the current visibility.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isNeedRefreshView) {
            isNeedRefreshView = false
            refresh()
        }

        if (mCurFragment != null) {
            mCurFragment!!.userVisibleHint = isVisibleToUser
        }
    }
    /**
     * Decision order: default session leads to the unbound child; a non-empty cached adviser
     * string leads to the bound child; anything else calls getAdviserInfo. In that last case
     * nothing is replaced here, and the commit below is empty.
     */
    fun refresh() {
        Log.i("顾问Adviser", "refresh")
        val fragmentManager = childFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        fragment_root!!.removeAllViews()
        if (PreferenceStore.getInstance(activity).isDefaultSession) {
            Log.i("顾问Adviser", "getUnBindFMT-"+isUnLoginToBind)
            val fmtUnBind = getUnBindFMT() //未绑定
            fmtUnBind.arguments = Bundle()

            fragmentTransaction.replace(R.id.fragment_root, fmtUnBind)
            isUnLoginToBind=false
        } else {
            // The cache key is the user id as text, with "" as the default, so a user who has
            // never cached an adviser goes to the network lookup.
            val adviserInfoStr = PreferenceStore.getInstance(mContext).getString2(PreferenceStore.getInstance(mContext).userId.toString(), "")
            if (TextUtils.isEmpty(adviserInfoStr)) {
                getAdviserInfo()
            } else {
                Log.i("顾问Adviser", "getBindFMT-"+isUnLoginToBind)
                val fmtBind = getBindFMT()
                val adviserInfo = JsonUtil.fromJson3(adviserInfoStr, AdviserInfo::class.java)
                val bundle = Bundle()
                bundle.putSerializable("adviserInfo", adviserInfo)
                bundle.putBoolean("bind_adviser_success", isBindSucc)
                //弹出前一个页面提示去选择顾问的时候 用户没登录，然后登录成功，这个时候没有绑定顾问，跳转到选择顾问
                bundle.putBoolean("action_bind_adviser",isUnLoginToBind)
                fmtBind.arguments = bundle
                fragmentTransaction.replace(R.id.fragment_root, fmtBind)
                isUnLoginToBind=false
                // Both flags were copied into the bundle above, so clearing them makes bind
                // success and the post-login bind request one-shot for this child.
                isBindSucc = false
            }
        }
        // State loss is allowed because refresh also runs from broadcasts and network callbacks,
        // which may arrive after the host state was saved.
        fragmentTransaction.commitAllowingStateLoss()

    }

    /**
     * 未绑定顾问状态
     */

    private fun getUnBindFMT(): Fragment {
        val unBindFragment = FMT_AdviserUnBind()
        mCurFragment = unBindFragment
        return unBindFragment
    }

    /**
     * 已绑定顾问状态
     */

    private fun getBindFMT(): Fragment {
        val bindFragment = FMT_AdviserBind()
        mCurFragment = bindFragment
        return bindFragment
    }

    /**
     * 绑定顾问
     *
     * @param adviserNo
     */

    fun bindAdviser(adviserNo: String) {
        // On success, marks the bind and refreshes. refresh then shows the bound child from the
        // cache, or fetches from the server when nothing is cached, and passes
        // bind_adviser_success = true.
        MainApi.getInstance(mContext).bindAdviser(adviserNo, object : ResponseListener {
            override fun onPreExecute(methodName: String) {
                this@FMT_Adviser.toShowProgressMsg()
            }

            override fun onSuccess(bean: ResponseBean) {
                isUnLoginToBind=false
                isBindSucc = true
                needRefresh()
            }

            override fun onFailed(errorBean: ResponseBean) {
                this@FMT_Adviser.showToast(errorBean.msg)
            }

            override fun onFinished(bean: ResponseBean) {
                this@FMT_Adviser.toCloseProgressMsg()
            }

            override fun onAsyncParse(responseBean: ResponseBean) {}
        })
    }


    /**
     * 用户没有登录绑定 但是登陆后 去获取下用户 如果有顾问则跳顾问页面 如果没有则绑定未登录时选择的顾问
     */
    private fun unLoginToBindGetAdInfo() {
        // Post-login path with no progress dialog. An adviser already on the server is cached and
        // shown with action_bind_adviser forced true; otherwise the adviser picked before login is
        // bound.
        MainApi.getInstance(mContext).getBindAdviser(object : ResponseListener {
            override fun onPreExecute(methodName: String) {
            }

            override fun onSuccess(bean: ResponseBean) {
                val fragmentManager=childFragmentManager
                val fragmentTransaction=fragmentManager.beginTransaction()
                fragment_root!!.removeAllViews()
                // The server may send the literal text "null" rather than a missing value; both
                // mean no adviser.
                if (bean.data != null && bean.data != "null") {
                    //有顾问 就直接绑定 跳转详细页面,
                    PreferenceStore.getInstance(mContext).putString2(PreferenceStore.getInstance(mContext).userId.toString(), bean.data)
                    val fmtBind = getBindFMT()
                    val adviser = JsonUtil.fromJson3(bean.data, AdviserInfo::class.java)
                    val bundle = Bundle()
                    bundle.putSerializable("adviserInfo", adviser)
                    bundle.putBoolean("bind_adviser_success",false)
                    bundle.putBoolean("action_bind_adviser",true)

                    fmtBind.arguments = bundle
                    fragmentTransaction.replace(R.id.fragment_root, fmtBind)
                } else { //否则绑定未登录时选择的顾问
                    // No replace is queued in this branch, so the commit below is empty; the view
                    // is rebuilt later by bindAdviser's success callback via needRefresh.
                    bindAdviser(DraderaApplication.unLoginChooseAdviser)

                }

                fragmentTransaction.commitAllowingStateLoss()
            }

            override fun onFailed(bean: ResponseBean) {
                this@FMT_Adviser.showToast(bean.msg)
            }
            override fun onFinished(bean: ResponseBean) {
            }

            override fun onAsyncParse(bean: ResponseBean) {}
        })
    }

    /**
     * 联网获取顾问信息
     */
    private fun getAdviserInfo() {
        // Network fallback for refresh when no adviser is cached; it shows a progress dialog
        // around the request.
        MainApi.getInstance(mContext).getBindAdviser(object : ResponseListener {
            override fun onPreExecute(methodName: String) {
                this@FMT_Adviser.toShowProgressMsg()
            }

            override fun onSuccess(bean: ResponseBean) {
                val fragmentManager=childFragmentManager
                val fragmentTransaction=fragmentManager.beginTransaction()
                fragment_root!!.removeAllViews()
                if (bean.data != null && bean.data != "null") {
                    //有顾问 就直接绑定 跳转详细页面,
                    PreferenceStore.getInstance(mContext).putString2(PreferenceStore.getInstance(mContext).userId.toString(), bean.data)
                    val fmtBind = getBindFMT()
                    val adviserInfo = JsonUtil.fromJson3(bean.data, AdviserInfo::class.java)
                    val bundle = Bundle()
                    bundle.putSerializable("adviserInfo", adviserInfo)
                    bundle.putBoolean("bind_adviser_success", isBindSucc)
                    bundle.putBoolean("action_bind_adviser",isUnLoginToBind)
                    fmtBind.arguments = bundle
                    fragmentTransaction.replace(R.id.fragment_root, fmtBind)
                } else {
                    //否则跳去选择顾问(创建无参数对象就行)
                    val fmtUnBind = getUnBindFMT() //未绑定
                    fmtUnBind.arguments = Bundle()
                    fragmentTransaction.replace(R.id.fragment_root, fmtUnBind)
                    Log.i("顾问Adviser", "onSuccess-"+isUnLoginToBind)
                }
                fragmentTransaction.commitAllowingStateLoss()
                // Cleared after the commit in both branches, matching the one-shot rule in
                // refresh.
                isUnLoginToBind=false
                isBindSucc = false

            }

            override fun onFailed(bean: ResponseBean) {
                this@FMT_Adviser.showToast(bean.msg)
            }

            override fun onFinished(bean: ResponseBean) {
                this@FMT_Adviser.toCloseProgressMsg()
            }

            override fun onAsyncParse(bean: ResponseBean) {}
        })
    }

    /**
     * Unregisters the receiver and releases the shared audio player before detaching.
     */
    override fun onDetach() {
        if (loginSuccessReceiver != null)
            DraderaApplication.unregisterLocalReceiver(loginSuccessReceiver)
        AudioPlayer.releaseInstance()
        super.onDetach()
    }
    /**
     * Wraps the given drawable resource in a DividerItemDecoration built with this fragment's
     * context.
     */
    fun getRecyclerViewDivider(@DrawableRes drawableId: Int): RecyclerView.ItemDecoration {
        val dividerItemDecoration = DividerItemDecoration(mContext, 1, false)
        dividerItemDecoration.setDrawable(resources.getDrawable(drawableId))
        return dividerItemDecoration

    }

    /**
     * 登录成功
     */
    internal var loginSuccessReceiver: BroadcastReceiver? = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            Log.i("顾问Adviser",intent.action!!)
            // Only marks the pending bind request; the refresh that uses it comes with a later
            // broadcast.
            if(intent.action=="action_bind_adviser"){
                isUnLoginToBind=true
            }else if (intent.action=="action_login_is_success"){

                // An int extra equal to 1 selects the post-login lookup and bind; a missing extra
                // reads as 0 and leads to a plain refresh.
                if (intent.getIntExtra("action_bind_adviser",0)==1){
                    //用户没登录绑定 登陆成功后需要获取用户的顾问 如果用户没有获取则需要重新绑定
                    unLoginToBindGetAdInfo()
                }else{
                    needRefresh()
                }
            }else{
                if (intent.action=="action_bind_adviser_success"){
                    // isBindSucc is cleared once a bound child has been given it, and on logout.
                    isBindSucc = true
                    isUnLoginToBind=false
                }
                if (intent.action=="action_logout"){
                    isUnLoginToBind=false
                    isBindSucc = false
                }
                // Reached for bind success, logout, and any other registered action.
                needRefresh()
            }

        }
    }
}
