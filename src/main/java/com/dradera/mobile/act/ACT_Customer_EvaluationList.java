/*
 * Shows a pull-to-refresh list of comments for the product named by the ProductID extra. A list
 * header above the comments shows the total count, the praise rate and impression labels wrapped
 * into rows. initView adds the header, builds the row adapter and then starts autoRefresh.
 * requestNetData passes the base class's mRows and mCurrentPage to the comment request. On
 * success, the parsed CommentDtoBean is stored, its list and count go to notifyDataSetChanged, and
 * the header is rebuilt from it. The rows also read that same bean, using its recommendCount to
 * choose which divider each row shows.
 */
package com.dradera.mobile.act;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.dradera.mobile.R;
import com.dradera.mobile.base.GenericPullListActivity;
import com.dradera.mobile.bean.CommentBean;
import com.dradera.mobile.bean.CommentDtoBean;
import com.dradera.mobile.bean.ImpressionBean;
import com.dradera.mobile.base.BaseActivity;
import com.dradera.mobile.core.adapter.CommonAdapter;
import com.dradera.mobile.core.adapter.ViewHolder;
import com.dradera.mobile.core.annotation.ViewInject;
import com.dradera.mobile.core.utils.JsonUtil;
import com.dradera.mobile.net.MainApi;
import com.dradera.mobile.net.base.ResponseBean;
import com.dradera.mobile.net.base.ResponseListener;
import com.dradera.mobile.utils.ViewSizeUtils;
import com.dradera.mobile.widget.Custom_View;

import java.util.List;

public class ACT_Customer_EvaluationList extends GenericPullListActivity<CommentBean> {

    @ViewInject(R.id.layout_no_data)
    Custom_View layout_no_data;

    /**
     * This stays -1 when the intent has no ProductID, and -1 is then sent with the request as is.
     */
    int productId = -1;

    CommentDtoBean commentDtoBean;

    LinearLayout ll_evalution_title;
    TextView tv_comment_total;
    TextView tv_praise;
    LinearLayout ll_user_impression;
    LinearLayout llayout_hot_lable_v;

    @Override
    protected int getLayoutId() {
        return R.layout.act_customer_evaluation_list;
    }

    @Override
    public void initView() {
        showBackBtn(BaseActivity.AnimDirection.RIGHT_OUT);
        addLeftTextView(R.string.product_comment, null);
        // The product id must be read before autoRefresh, because every request takes it from this
        // field.
        productId = getIntent().getIntExtra("ProductID", -1);
        // The header is added before initEvaluationView sets the adapter, because on older Android
        // versions ListView does not accept addHeaderView after setAdapter.
        initHeader();
        initEvaluationView();
        autoRefresh();
    }

    @Override
    public int getPullListViewId() {
        return R.id.ptrlv_comment_list;
    }

    @Override
    public void requestNetData() {
        // Paging comes from the base class: mRows is the page size and mCurrentPage is the page to
        // fetch.
        requestEvaluationData(productId, mRows, mCurrentPage);
    }

    @Override
    public void showNoDataView() {
        layout_no_data.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideNoDataView() {
        layout_no_data.setVisibility(View.GONE);
    }

    @Override
    public void autoRefresh() {
        super.autoRefresh();
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        autoRefresh();
    }

    public void initHeader() {
        View headView = View.inflate(mContext, R.layout.head_customer_layout, null);
        getListView().addHeaderView(headView);

        ll_evalution_title = (LinearLayout) headView.findViewById(R.id.ll_evalution_title);
        tv_comment_total = (TextView) headView.findViewById(R.id.tv_comment_total);
        tv_praise = (TextView) headView.findViewById(R.id.tv_praise);

        ll_user_impression = (LinearLayout) headView.findViewById(R.id.ll_user_impression);
        llayout_hot_lable_v = (LinearLayout) headView.findViewById(R.id.llayout_hot_lable_v);
    }

    public void updateHeaderData() {
        // The title row appears only when a bean exists and its count is above zero. A null bean
        // or a zero count hides it.
        if (commentDtoBean != null && commentDtoBean.count > 0) {
            ll_evalution_title.setVisibility(View.VISIBLE);
            tv_comment_total.setText("全部评论" + "(" + commentDtoBean.count + ")");
            tv_praise.setText("好评率:" + commentDtoBean.praise);
        } else {
            ll_evalution_title.setVisibility(View.GONE);
        }

        // The impression block is rebuilt only for a non-empty list. A null or empty list hides
        // the whole block.
        if (commentDtoBean != null && commentDtoBean.impressionList != null && commentDtoBean.impressionList.size() != 0) {
            ll_user_impression.setVisibility(View.VISIBLE);

            CreatHotLabelV(commentDtoBean.impressionList);

        } else {
            ll_user_impression.setVisibility(View.GONE);
        }
    }

    /**
     * 热门标签
     */
    public void CreatHotLabelV(List<ImpressionBean> impressionList) {
        // Labels wrap into horizontal rows that may be as wide as the screen minus the horizontal
        // margin on both sides. For example, a 1080 px screen with a 30 px margin allows 1020 px
        // per row.
        int hor_space = getResources().getDimensionPixelSize(R.dimen.act_space_hor);
        int label_hor_space = getResources().getDimensionPixelSize(R.dimen.space_20_px);

        int all_label_width = getResources().getDisplayMetrics().widthPixels - 2 * hor_space;
        int label_height = getResources().getDimensionPixelSize(R.dimen.space_100_px);

        // Old rows are removed first, because updateHeaderData runs on every successful page and
        // would otherwise add the labels again.
        llayout_hot_lable_v.removeAllViews();

        TextView mView = null;
        int index = 0;
        // The running width starts at minus one gap so that the gap added with the first label
        // cancels out. With a 20 px gap, labels 300, 400 and 350 px wide give sums of 300, then
        // 720, then 1090. Since 1090 is at least 1020, the third label breaks onto a new row.
        int allTextViewWidth = -label_hor_space;
        int total_hot_label_height = 0;
        int vertical_space = getResources().getDimensionPixelSize(R.dimen.act_space_hor);

        while (index < impressionList.size()) {
            LinearLayout hll = new LinearLayout(mContext);
            hll.setOrientation(LinearLayout.HORIZONTAL);

            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            // Every row after the first is set apart from the row above by one label gap as its
            // top margin.
            if (llayout_hot_lable_v.getChildCount() != 0) {
                params2.topMargin = label_hor_space;
            }
            llayout_hot_lable_v.addView(hll, params2);

            allTextViewWidth = -label_hor_space;
            while ((index) < impressionList.size()) {
                String labelTitle = impressionList.get(index).title.trim();
                // Inflating with a null parent means the label's layout params come only from
                // projectParams below.
                mView = (TextView) mInflater.inflate(R.layout.evalution_label_textview,
                        null);
                mView.setTag(labelTitle);
                mView.setText(labelTitle+"("+impressionList.get(index).num+")");
                label_height = ViewSizeUtils.measureHeight(mView);
                allTextViewWidth += +ViewSizeUtils.measureWidth(mView)
                        + label_hor_space;

                // a label wider than a whole row still gets a row of its own
                if (allTextViewWidth >= all_label_width && hll.getChildCount() != 0) {
                    // The break leaves index unchanged, so the same label is inflated and measured
                    // again as the first label of the next row.
                    break;
                } else {
                    LinearLayout.LayoutParams projectParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.MATCH_PARENT);
                    // The first label in a row has no left margin, matching the minus-one-gap
                    // start of the width sum.
                    if (hll.getChildCount() == 0) {
                        projectParams.leftMargin = 0;
                    } else {
                        projectParams.leftMargin = label_hor_space;
                    }
                    hll.addView(mView, projectParams);
                    index++;
                }
            }
            if (llayout_hot_lable_v.getChildCount() != 0) {
                total_hot_label_height += label_height + params2.topMargin + vertical_space;
            } else {
                total_hot_label_height += label_height + label_hor_space + vertical_space;
            }
        }
    }


    public void initEvaluationView() {
        mQuickAdapter = new CommonAdapter<CommentBean>(mContext, R.layout.item_customer_comment) {
            @Override
            protected void convert(ViewHolder vh, CommentBean item) {
                vh.setText(R.id.tv_customer_name, item.name);
                // The comment and the reply are both read as HTML, and the reply block is hidden
                // when the answer is null or empty.
                vh.setText(R.id.tv_customer_comment, Html.fromHtml(item.content));
                if (TextUtils.isEmpty(item.answer)) {
                    vh.setVisible(R.id.ll_hz_reply, false);
                } else {
                    vh.setVisible(R.id.ll_hz_reply, true);
                    vh.setText(R.id.tv_Hz_reply, Html.fromHtml(item.answer));
                }
                vh.setImageUrl(R.id.riv_user_avatar, item.userImg, R.drawable.user, R.drawable.user);

                // The row whose position plus one equals recommendCount is the last recommended
                // comment, and it shows the hot divider instead of the normal one. For example,
                // with recommendCount 3 the row at position 2 shows the hot divider.
                // commentDtoBean is set in onSuccess before the list data, so it is non-null
                // whenever rows are bound.
                if (vh.getPosition() + 1 == commentDtoBean.recommendCount) {
                    vh.setVisible(R.id.ll_hot_div_line, true);
                    vh.setVisible(R.id.div_line, false);
                } else {
                    vh.setVisible(R.id.ll_hot_div_line, false);
                    vh.setVisible(R.id.div_line, true);
                }

                ImageView mImageView1 = vh.getView(R.id.iv_star1);
                ImageView mImageView2 = vh.getView(R.id.iv_star2);
                ImageView mImageView3 = vh.getView(R.id.iv_star3);
                ImageView mImageView4 = vh.getView(R.id.iv_star4);
                ImageView mImageView5 = vh.getView(R.id.iv_star5);
                // A rating from 0 to 5 selects that many leading stars. Any other value matches
                // only the default case, which leaves the stars as this recycled view last had
                // them.
                switch (item.averageLevel) {
                    case 0:
                        mImageView1.setSelected(false);
                        mImageView2.setSelected(false);
                        mImageView3.setSelected(false);
                        mImageView4.setSelected(false);
                        mImageView5.setSelected(false);
                        break;
                    case 1:
                        mImageView1.setSelected(true);
                        mImageView2.setSelected(false);
                        mImageView3.setSelected(false);
                        mImageView4.setSelected(false);
                        mImageView5.setSelected(false);
                        break;
                    case 2:
                        mImageView1.setSelected(true);
                        mImageView2.setSelected(true);
                        mImageView3.setSelected(false);
                        mImageView4.setSelected(false);
                        mImageView5.setSelected(false);
                        break;
                    case 3:
                        mImageView1.setSelected(true);
                        mImageView2.setSelected(true);
                        mImageView3.setSelected(true);
                        mImageView4.setSelected(false);
                        mImageView5.setSelected(false);
                        break;
                    case 4:
                        mImageView1.setSelected(true);
                        mImageView2.setSelected(true);
                        mImageView3.setSelected(true);
                        mImageView4.setSelected(true);
                        mImageView5.setSelected(false);
                        break;
                    case 5:
                        mImageView1.setSelected(true);
                        mImageView2.setSelected(true);
                        mImageView3.setSelected(true);
                        mImageView4.setSelected(true);
                        mImageView5.setSelected(true);
                        break;
                    default:
                        break;
                }
                // Recommended comments hide the date, and all other comments show createtime as it
                // is.
                if (item.recommend) {
                    vh.setVisible(R.id.tv_comment_date, false);
                } else {
                    vh.setVisible(R.id.tv_comment_date, true);
                    vh.setText(R.id.tv_comment_date, item.createtime);
                }
            }
        };
        setAdapter(mQuickAdapter);
    }

    public CommonAdapter<CommentBean> mQuickAdapter;

    public void requestEvaluationData(int productId, int rows, int page) {
        ResponseListener mListener = new ResponseListener() {
            @Override
            public void onPreExecute(String TAG) {
                toShowProgressMsg();
            }

            @Override
            public void onSuccess(ResponseBean bean) {

                // Replaced on every page that carries a comment list, so the header and
                // recommendCount always come from the latest such response.
                CommentDtoBean parsed = JsonUtil.fromJson2(bean.getData(),
                        new TypeToken<CommentDtoBean>() {});


                // A response with no parsed bean or no comment list is ignored, which keeps the
                // earlier rows and header.
                if(parsed!=null && parsed.commentList!=null){
                    commentDtoBean = parsed;
                    notifyDataSetChanged(commentDtoBean.commentList,commentDtoBean.count);
                    updateHeaderData();
                }


            }

            @Override
            public void onFailed(ResponseBean bean) {
                // A failure shows the server's message. The list and header keep their earlier
                // content.
                showToast(bean.getMsg());
            }

            @Override
            public void onFinished(ResponseBean bean) {
                // Closes the progress shown in onPreExecute and ends the pull-to-refresh state.
                toCloseProgressMsg();
                setPullOver();
            }

            @Override
            public void onAsyncParse(ResponseBean bean) {
            }
        };
        // The product id, page size and page number from requestNetData are passed on unchanged.
        MainApi.getInstance(mContext).getProductComments(mListener, productId, rows, page);
    }
}
