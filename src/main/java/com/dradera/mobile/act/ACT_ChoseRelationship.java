/*
 * Fetches relationship types from UserApi and shows them in a four-column FullGridView. Tapping a
 * type opens an AddMemberDialog for it. Confirming the dialog sends addFamilyMember with the typed
 * user name and the chosen type's Value and Name, and success closes the screen. The list is
 * padded with empty beans to fill the last row. The tapped type is held in shipId and
 * relationshipText between the grid tap and the dialog callback.
 */
package com.dradera.mobile.act;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.reflect.TypeToken;
import com.dradera.mobile.R;
import com.dradera.mobile.base.BaseActivity;
import com.dradera.mobile.core.base.BaseActivity.AnimDirection;
import com.dradera.mobile.core.adapter.CommonAdapter;
import com.dradera.mobile.core.adapter.ViewHolder;
import com.dradera.mobile.core.annotation.ViewInject;
import com.dradera.mobile.core.utils.JsonUtil;
import com.dradera.mobile.dialog.AddMemberDialog;
import com.dradera.mobile.net.base.ResponseBean;
import com.dradera.mobile.net.base.ResponseListener;
import com.dradera.mobile.net.UserApi;
import com.dradera.mobile.response.RelationshipTypeListBean;
import com.dradera.mobile.widget.FullGridView;

import java.util.List;

public class ACT_ChoseRelationship extends BaseActivity implements AddMemberDialog.AddMemberConfirmListener {

    @ViewInject(id = R.id.gv_fmt_relationship_filter)
    FullGridView gv_fmt_relationship_filter;

    /**
     * Scratch flag rewritten for every cell in convert; it carries nothing from one cell to the
     * next.
     */
    boolean colorWhite = false;
    /**
     * Server list plus padding; null until the first successful fetch.
     */
    List<RelationshipTypeListBean> mNetListData;

    @Override
    protected int getLayoutId() {
        return R.layout.fmt_relationship_gridview;
    }

    @Override
    public void init() {

        initSystemBarThemeColor();
        showBackBtn(AnimDirection.RIGHT_OUT);
        addLeftTextView(getString(R.string.Title_chooseRelationship), null);

        // Fetches on the first init; a list already held is bound without a new request.
        if (mNetListData == null) {
            getNetData();
        } else {
            updataNetData();
        }
    }

    //dialog点击回调
    @Override
    public void onClickConfirmCallBack(String userName) {
        // Uses the type stored by the last grid tap, then closes the dialog if it is still
        // showing.
        addFamilyMember(userName, shipId, relationshipText);
        if (mAddMember != null && mAddMember.isShowing())
            mAddMember.dismiss();
    }

    AddMemberDialog mAddMember;
    private String relationshipText;

    /**
     * Value of the last tapped type; 0 until a tap.
     */
    private int shipId = 0;
    //gridview点击事件
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            RelationshipTypeListBean item = (RelationshipTypeListBean) parent.getAdapter().getItem(position);
            // Cells with no Name are ignored.
            if (!TextUtils.isEmpty(item.Name)) {
                // One dialog is made on the first tap and reused; later taps only change its text.
                if (mAddMember == null) {
                    mAddMember = new AddMemberDialog(mContext, item.Name);
                    mAddMember.setConfirmListener(ACT_ChoseRelationship.this);
                }
                shipId = item.Value;
                relationshipText = item.Name;
                mAddMember.updateInstruction(relationshipText);
                if (!mAddMember.isShowing()) {
                    mAddMember.show();
                }


            }
        }
    };

    public void getNetData() {

        UserApi.getInstance(mContext).getSecurityRelationships(new ResponseListener() {
            @Override
            public void onPreExecute(String msg) {
                toShowProgressMsg();
            }

            @Override
            public void onSuccess(ResponseBean responseBean) {
                mNetListData = JsonUtil.fromJson2(responseBean.getData(), new TypeToken<List<RelationshipTypeListBean>>() {
                });
                // A null or empty result leaves the grid without an adapter.
                if (mNetListData != null && mNetListData.size() > 0) {

                    //添加假数据，使gridview显示一行4个
                    int totalCount = mNetListData.size();
                    // E.g. 6 types: 6 % 4 = 2, so 2 blanks give 8; for 8 types count is 4, but the
                    // check below skips padding.
                    int count = 4 - totalCount % 4;
                    if (totalCount % 4 != 0) {
                        for (int i = 0; i < count; i++) {
                            mNetListData.add(new RelationshipTypeListBean());
                        }
                    }

                    updataNetData();
                }

            }

            // Failures show nothing; onFinished still closes the progress message.
            @Override
            public void onFailed(ResponseBean responseBean) {

            }

            @Override
            public void onFinished(ResponseBean responseBean) {
                toCloseProgressMsg();
            }

            @Override
            public void onAsyncParse(ResponseBean responseBean) {

            }
        });
    }

    private void updataNetData() {
        gv_fmt_relationship_filter.setFocusable(false);
        CommonAdapter adapter = new CommonAdapter<RelationshipTypeListBean>(
                mContext, R.layout.item_relationship, mNetListData) {
            @Override
            protected void convert(ViewHolder helper, RelationshipTypeListBean item) {
                helper.setText(R.id.Relationship_item, (CharSequence) item.Name);
                // Rows of four alternate colour: positions 0-3 are white, 4-7 gray, 8-11 white.
                if (helper.getPosition() / 4 % 2 == 0) {
                    colorWhite = true;
                } else {
                    colorWhite = false;
                }

                if (colorWhite) {
                    helper.setBackgroundColor(R.id.Relationship_item, getResources().getColor(R.color.app_white));
                } else {
                    helper.setBackgroundColor(R.id.Relationship_item, getResources().getColor(R.color.app_gray_bg));
                }
            }
        };
        gv_fmt_relationship_filter.setAdapter(adapter);
        gv_fmt_relationship_filter.setOnItemClickListener(onItemClickListener);
    }

    private void addFamilyMember(String userName, int shipId, String relationshipText) {
        UserApi.getInstance(mContext).addFamilyMember(new ResponseListener() {
            @Override
            public void onPreExecute(String msg) {
                toShowProgressMsg();
            }

            @Override
            public void onSuccess(ResponseBean responseBean) {
                showToast("添加成功！");
                // Closes with the same right-out animation as the back button.
                finish(AnimDirection.RIGHT_OUT);
            }

            @Override
            public void onFailed(ResponseBean responseBean) {
                showToast(responseBean.getMsg());
            }

            @Override
            public void onFinished(ResponseBean responseBean) {
                toCloseProgressMsg();
            }

            @Override
            public void onAsyncParse(ResponseBean responseBean) {

            }
        }, userName, shipId, relationshipText);
    }
}
