/*
 * Shows a paged, pull-to-refresh list of comments on top of GenericPullListActivity. The intent
 * supplies an optional CommentStatInfo summary, shown as a header with its total count, together
 * with an id and a flag that chooses the project or the product comment request. The base class
 * calls requestNetData with mCurrentPage and mRows. mNetListener parses the CommentList array and
 * passes it, along with commentCount, to notifyDataSetChanged, and ends the pull in onFinished.
 */
package com.dradera.mobile.act;

import com.dradera.mobile.core.base.BaseActivity.AnimDirection;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.dradera.mobile.R;
import com.dradera.mobile.base.GenericPullListActivity;
import com.dradera.mobile.core.adapter.CommonAdapter;
import com.dradera.mobile.core.adapter.ViewHolder;
import com.dradera.mobile.core.annotation.ViewInject;
import com.dradera.mobile.core.utils.JsonUtil;
import com.dradera.mobile.net.InsuranceApi;
import com.dradera.mobile.net.base.ResponseBean;
import com.dradera.mobile.net.base.ResponseListener;
import com.dradera.mobile.response.prodetail.CommentInfo;
import com.dradera.mobile.response.prodetail.CommentStatInfo;
import com.dradera.mobile.utils.DateUtils;
import com.dradera.mobile.widget.CommentGradeView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评论
 */
public class ACT_ProComment extends GenericPullListActivity {

    @ViewInject(R.id.layout_no_data)
    View layout_no_data;

    /**
     * Holds a product or project id; which one depends on isProjectComment.
     */
    int proId = 0;
    /**
     * The total comment count, taken from the summary; it stays 0 when no summary was passed.
     */
    int commentCount = 0;

    boolean isProjectComment = false;


    @Override
    protected int getLayoutId() {
        return R.layout.act_pro_comment;
    }

    @Override
    public int getPullListViewId() {
        return R.id.ptrlv_pro_list;
    }

    @Override
    public void initView() {
        showBackBtn(AnimDirection.RIGHT_OUT);

        CommentStatInfo info = (CommentStatInfo) getIntent().getSerializableExtra("intent_data");
        proId = getIntent().getIntExtra("pro_id", 0);

        isProjectComment = getIntent().getBooleanExtra("is_project_comment", false);

        // The rating header and divider are added only when a summary arrives, and they are added
        // before setAdapter, which ListView requires on older Android versions.
        if (info != null) {
            commentCount = info.SumCount;
            CommentGradeView commentView = new CommentGradeView(ACT_ProComment.this);

            commentView.setData(info);

            getListView().addHeaderView(commentView);
            getListView().addHeaderView(mInflater.inflate(R.layout.line_main_hor, null));
        }

        // Without a summary the title shows a count of 0.
        addLeftTextView("评论 （" + commentCount + "）", null);

        setAdapter(new CommonAdapter<CommentInfo>(ACT_ProComment.this, R.layout.item_comment) {
            @Override
            protected void convert(ViewHolder holder, CommentInfo item) {
                holder.setText(R.id.tv_comment_name, item.CreateBy);
                holder.setText(R.id.tv_comment_content, Html.fromHtml(item.CommentContent));

                // Rows are recycled, so reply visibility must be set on both branches or an old
                // reply could show on a row that has none.
                if (TextUtils.isEmpty(item.ReplyContent)) {
                    holder.setVisible(R.id.tv_comment_reply, false);
                } else {
                    holder.setVisible(R.id.tv_comment_reply, true);
                    holder.setText(R.id.tv_comment_reply, Html.fromHtml(getString(R.string.comment_reply, item.ReplyContent)));
                }

                // The rating bar displays UsefulCount, not a separate score field.
                holder.setRating(R.id.rating_bar_comment, (float) item.UsefulCount);
                holder.setText(R.id.tv_comment_time, DateUtils.formatDate(item.CreateTime));
                holder.setImageResource(R.id.iv_comment, item.CreateSex ? R.drawable.ic_comment_man : R.drawable.ic_comment_woman);
            }
        });

        // autoRefresh starts the first page load, which calls requestNetData.
        autoRefresh();

    }

    @Override
    public void requestNetData() {
        // Both calls share mNetListener, so both endpoints must return the same CommentList
        // layout.
        if (isProjectComment){
            InsuranceApi.getInstance(mContext).getProjectComments(mNetListener, proId, mCurrentPage, mRows);
        }else{
            InsuranceApi.getInstance(mContext).getProductComments(mNetListener, proId, mCurrentPage, mRows);
        }
    }

    @Override
    public void showNoDataView() {
        layout_no_data.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideNoDataView() {
        layout_no_data.setVisibility(View.GONE);
    }

    private ResponseListener mNetListener = new ResponseListener() {

        @Override
        public void onAsyncParse(ResponseBean baseBean) {

        }

        @Override
        public void onPreExecute(String msg) {

        }

        @Override
        public void onSuccess(ResponseBean baseBean) {
            try {
                JSONObject jsonObject = new JSONObject(baseBean.getData());

                // getString throws if CommentList is missing. The catch then skips the update, but
                // onFinished still ends the pull.
                List<CommentInfo> lstCommentInfo = JsonUtil.fromJsonType(jsonObject.getString("CommentList"), new TypeToken<List<CommentInfo>>() {
                });

                notifyDataSetChanged(lstCommentInfo, commentCount);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailed(ResponseBean baseBean) {
            showToast(baseBean.getMsg());

            // Lets the base class undo its paging state for the failed request.
            setPullFailed(baseBean);
        }

        @Override
        public void onFinished(ResponseBean baseBean) {
            setPullOver();
        }
    };
}
