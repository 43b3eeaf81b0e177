/*
 * Lists the comments left for one counselor in a pull-to-refresh list. initView reads the
 * counselor number and name from the Intent and titles the screen with the name. It installs an
 * adapter that binds each comment's avatar, text, user name and formatted date, then starts an
 * automatic refresh. GenericPullListActivity drives loading through requestNetData, which asks
 * UserApi for one page of comments using mCurrentPage and mRows. The response callbacks toggle the
 * empty view, push the page and the total count into the list, and close the progress message.
 */
package com.dradera.mobile.act;

import com.dradera.mobile.core.base.BaseActivity.AnimDirection;
import android.view.View;

import com.dradera.mobile.R;
import com.dradera.mobile.base.GenericPullListActivity;
import com.dradera.mobile.core.adapter.CommonAdapter;
import com.dradera.mobile.core.adapter.ViewHolder;
import com.dradera.mobile.core.annotation.ViewInject;
import com.dradera.mobile.core.utils.JsonUtil;
import com.dradera.mobile.net.base.ResponseBean;
import com.dradera.mobile.net.base.ResponseListener;
import com.dradera.mobile.net.UserApi;
import com.dradera.mobile.response.CounselorBean;
import com.dradera.mobile.utils.DateUtils;

import java.util.List;

public class ACT_CounselorComment extends GenericPullListActivity {

    @ViewInject(R.id.layout_no_data)
    View layout_no_data;
    String counselorNo;
    String counselorName;

    @Override
    protected int getLayoutId() {
        return R.layout.act_counselor_commentlist;
    }

    @Override
    public void initView() {
        showBackBtn(AnimDirection.RIGHT_OUT);
        counselorNo = getIntent().getStringExtra("counselor_NO");
        counselorName = getIntent().getStringExtra("counselor_name");
        // If the name extra is missing, string concatenation produces the title "null的评论".
        addLeftTextView(counselorName + "的评论", null);
        setAdapter(new CommonAdapter<CounselorBean.CommentsBean>(this, R.layout.item_comment_counselor) {
            @Override
            protected void convert(ViewHolder holder, CounselorBean.CommentsBean bean) {
                holder.setImageUrl(R.id.iv_comment_avatar, bean.Avatar, R.drawable.leftbar_photo_head_normal2x, R.drawable.leftbar_photo_head_normal2x);
                holder.setText(R.id.tv_comment_content, bean.Comment);
                holder.setText(R.id.tv_username, bean.UserName);
                holder.setText(R.id.tv_comment_time, DateUtils.formatDate(bean.CreateDate));
            }
        });
        autoRefresh();
    }

    @Override
    protected void refresh() {
        super.refresh();
        autoRefresh();
    }

    @Override
    public int getPullListViewId() {
        return R.id.ptrlv_pro_list;
    }

    @Override
    public void requestNetData() {
        requestCommentList();
    }

    @Override
    public void showNoDataView() {
        layout_no_data.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideNoDataView() {
        layout_no_data.setVisibility(View.GONE);
    }


    private void requestCommentList() {
        // The listener's onPreExecute and onFinished pair the progress message open and close
        // around each request.
        UserApi.getInstance(mContext).getAdviserComments(new ResponseListener() {
            @Override
            public void onAsyncParse(ResponseBean responseBean) {
            }

            @Override
            public void onPreExecute(String msg) {
                toShowProgressMsg();
            }

            @Override
            public void onSuccess(ResponseBean responseBean) {
                CounselorBean.AdvisersBean result = JsonUtil.fromJson3(responseBean.getData(), CounselorBean.AdvisersBean.class);
                // A null parse result, a missing comment list or an empty list all show the
                // no-data view instead of updating the list.
                if (result != null && result.Comments != null && result.Comments.size() > 0) {
                    hideNoData();
                    List<CounselorBean.CommentsBean> data = result.Comments;
                    // TotalCount is passed along so the base list can track the total number of
                    // comments.
                    notifyDataSetChanged(data, result.TotalCount);

                    // If the received list is shorter than the total, for example 10 of 25,
                    // onLoadMore is called right away to request further data.
                    if (data.size() < result.TotalCount) {
                        onLoadMore();
                    }
                } else {
                    showNoDataView();
                }
            }

            @Override
            public void onFailed(ResponseBean responseBean) {

                // The server message is shown as a toast, and the response is also handed to
                // setPullFailed so the list leaves its loading state.
                showToast(responseBean.getMsg());
                setPullFailed(responseBean);
            }

            @Override
            public void onFinished(ResponseBean responseBean) {
                toCloseProgressMsg();
                setPullOver();
            }
        }, counselorNo, mCurrentPage, mRows);
    }

}
