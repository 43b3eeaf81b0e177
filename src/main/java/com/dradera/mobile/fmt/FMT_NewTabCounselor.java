/*
 * Counselor tab: a paged pull-to-refresh list of recommended articles below a header for applying
 * for a counselor. Paging state belongs to GenericPullListFragment. requestNetData builds a
 * request for mCurrentPage, getArticleList sends it, a parsed response passes its rows and total
 * to notifyDataSetChanged, and onFinished always calls setPullOver. initView sets the title, adds
 * the header, sets the adapter and only then calls autoRefresh. Scroll callbacks are attached only
 * if setScrollViewCallbacks was called before initView.
 */
package com.dradera.mobile.fmt;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.google.gson.reflect.TypeToken;
import com.dradera.mobile.R;
import com.dradera.mobile.act.ACT_MyBindMobile;
import com.dradera.mobile.act.ACT_WebView;
import com.dradera.mobile.base.GenericPullListFragment;
import com.dradera.mobile.core.adapter.CommonAdapter;
import com.dradera.mobile.core.adapter.ViewHolder;
import com.dradera.mobile.core.base.BaseActivity;
import com.dradera.mobile.core.utils.JsonUtil;
import com.dradera.mobile.dialog.InviteBindCounselorDialog;
import com.dradera.mobile.net.base.ResponseBean;
import com.dradera.mobile.net.base.ResponseListener;
import com.dradera.mobile.net.UserApi;
import com.dradera.mobile.request.RecommendArticleRqs;
import com.dradera.mobile.response.CounselorArticleBean;
import com.dradera.mobile.response.CounselorArticleList;
import com.dradera.mobile.utils.PreferenceStore;
import com.dradera.mobile.widget.DraderaTitleView;
import com.dradera.mobile.widget.observable.ObservablePullToRefreshListView;

/**
 * 新顾问tab
 */

public class FMT_NewTabCounselor extends GenericPullListFragment<CounselorArticleBean> {
    @Override
    protected int getLayoutId() {
        return R.layout.fmt_new_counselor;
    }

    @Override
    public boolean isCopyParentTitle() {
        return false;
    }

    /**
     * Found in initView and handed to setTitleView, which the title helpers such as
     * addMiddleTextView need first.
     */
    DraderaTitleView title_view;

    @Override
    public void initTitle() {

    }

    @Override
    public void initView() {
        // Order matters: the header is added before updateArticleView sets the adapter, and
        // autoRefresh runs last so the adapter exists when data arrives.
        title_view = (DraderaTitleView) getView().findViewById(R.id.title_view);
        setTitleView(title_view);
        addMiddleTextView(R.string.tab_counselor, null);
        initUnbindCounselorView();

        updateArticleView();
        autoRefresh();
    }

    InviteBindCounselorDialog mInviteBindCounselorDialog = null;

    @Override
    public int getPullListViewId() {
        return R.id.counselor_pull_listview;
    }

    public CommonAdapter<CounselorArticleBean> mAdapter = null;
    private RecommendArticleRqs recommendArticleRqs;

    /**
     * Builds a new request on each call, taking the page index from the base class's mCurrentPage.
     */
    @Override
    public void requestNetData() {
        recommendArticleRqs = new RecommendArticleRqs(mContext);
        recommendArticleRqs.PageIndex = mCurrentPage;
        getArticleList();
    }

    @Override
    public void showNoDataView() {

    }

    @Override
    public void hideNoDataView() {

    }

    View HeadView;

    //选择顾问头部布局
    ImageView iv_add_counselor_icon;
    RelativeLayout rl_select_counselor;

    //回调事件
    private ObservableScrollViewCallbacks mOnScrollListener;


    /**
     * The callbacks are only stored here. They are attached in initUnbindCounselorView, so a call
     * after initView has no effect.
     */
    public void setScrollViewCallbacks(ObservableScrollViewCallbacks scrollViewCallbacks){
        mOnScrollListener = scrollViewCallbacks;
    }


    /**
     * Builds the header with the counselor-apply entry, and its icon and row share one click
     * listener.
     */
    public void initUnbindCounselorView() {

        HeadView = View.inflate(getActivity(), R.layout.unbind_counselor_head, null);
        getListView().addHeaderView(HeadView);

        iv_add_counselor_icon = (ImageView) HeadView.findViewById(R.id.iv_add_counselor_icon);
        rl_select_counselor = (RelativeLayout) HeadView.findViewById(R.id.rl_select_counselor);

        iv_add_counselor_icon.setOnClickListener(selectCounselorListener);
        rl_select_counselor.setOnClickListener(selectCounselorListener);

        // The callbacks are attached only when some were given and the pull list is the observable
        // variant.
        if (mOnScrollListener != null && getPullListView() instanceof  ObservablePullToRefreshListView){
            ((ObservablePullToRefreshListView)getPullListView()).getObservableListView().setScrollViewCallbacks(mOnScrollListener);
        }
    }

    /**
     * A default session goes to login, and an unbound mobile gets the verification dialog.
     * Otherwise "request_counselor_state" is sent as a local broadcast for another component to
     * handle.
     */
    View.OnClickListener selectCounselorListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            if (PreferenceStore.getInstance(mContext).isDefaultSession()) {

                skipLoginView();
            } else if (!PreferenceStore.getInstance(mContext).isBindMobile()) {
                //检查弹框提示手机验证
                showCheckDialog();

            } else {
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("request_counselor_state"));
            }
        }
    };

    //手机验证
    private void showCheckDialog() {
        // The negative button only closes the dialog, and the positive one opens mobile binding
        // before closing.
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mContext);
        dialogBuilder.setMessage("请先验证手机再申请专属顾问哦!");
        dialogBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                dialog.dismiss();
            }
        });
        dialogBuilder.setPositiveButton("立即验证", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                startActivity(ACT_MyBindMobile.class, BaseActivity.AnimDirection.RIGHT_IN);
                dialog.dismiss();
            }
        });
        dialogBuilder.show();
    }

    //文章适配器
    public void updateArticleView() {

        // Created with no initial list. Rows arrive through notifyDataSetChanged in
        // getArticleList.
        mAdapter = new CommonAdapter<CounselorArticleBean>(mContext, R.layout.item_counselor_article) {
            @Override
            protected void convert(final ViewHolder helper, CounselorArticleBean content) {

                String logoUrl = content.ImageUrl;
                helper.setImageUrl(R.id.iv_counselor_photo, logoUrl,
                        R.drawable.leftbar_photo_head_normal2x, R.drawable.leftbar_photo_head_normal2x);
                helper.setText(R.id.tv_counselor_name, content.Name);

                //文章背景
                helper.loadImage(R.id.iv_bg_article,content.Cover);
                helper.setText(R.id.tv_category_article,content.RecommendTagName);
                helper.setText(R.id.tv_title_article,content.Title);

                helper.setOnClickListener(R.id.rl_article, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Looks the item up by the holder's position at click time, then opens its
                        // H5Link titled with the article title.
                        int position = helper.getPosition();
                        CounselorArticleBean itemBean = getItem(position);
                        //打开h5链接
                        ACT_WebView.startHere(FMT_NewTabCounselor.this,itemBean.Title,itemBean.H5Link,true);
                    }
                });

            }
        };

        setAdapter(mAdapter);

    }


    public void getArticleList() {
        UserApi.getInstance(mContext).getRecommendArticles(new ResponseListener() {
            @Override
            public void onPreExecute(String msg) {

            }

            @Override
            public void onAsyncParse(ResponseBean response) {
            }

            @Override
            public void onSuccess(ResponseBean response) {

                CounselorArticleList artileList = JsonUtil.fromJson2(response.getData(),
                        new TypeToken<CounselorArticleList>() {
                        });

                // An empty page is passed on as well. Rows must be non-null whenever the response
                // parses.
                if (artileList != null) {
                    // Rows and Total go to the base class, which merges the page.
                    notifyDataSetChanged(artileList.Rows, artileList.Total);
                }


            }

            @Override
            public void onFinished(ResponseBean response) {

            // Runs after both success and failure, ending the pull state. onFailed does nothing
            // else, so a failed load shows no message.
            setPullOver();
            }

            @Override
            public void onFailed(ResponseBean response) {
            }

        }, recommendArticleRqs);
    }


}
