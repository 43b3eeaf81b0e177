/*
 * Lists the product category tree as tappable items, with a recently-viewed item kept at the top.
 * init fetches the tree, and initView appends one item per top-level node; onResume rebuilds the
 * history item from preferences stored per findProductType. Each tap records the node in the
 * history, then opens either the node's H5 link in the web view after a login check, or the
 * product list screen, and logs a click event. A tap made while logged out is remembered and
 * replayed by onActivityResult once login returns OK.
 */
package com.dradera.mobile.act;

import com.dradera.mobile.core.base.BaseActivity.AnimDirection;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.reflect.TypeToken;
import com.dradera.mobile.R;
import com.dradera.mobile.base.BaseActivity;
import com.dradera.mobile.base.ConstantValue;
import com.dradera.mobile.core.annotation.ViewInject;
import com.dradera.mobile.core.utils.AppUtil;
import com.dradera.mobile.core.utils.JsonUtil;
import com.dradera.mobile.net.MainApi;
import com.dradera.mobile.net.base.ResponseBean;
import com.dradera.mobile.net.base.ResponseListener;
import com.dradera.mobile.response.TreeNodeRps;
import com.dradera.mobile.utils.PreferenceStore;
import com.dradera.mobile.widget.ItemProFilte;

import java.util.ArrayList;
import java.util.HashMap;

public class ACT_ProFilterTypeV2 extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.act_pro_filter_type_v2;
    }

    @ViewInject(R.id.llayout_container_item)
    LinearLayout llayout_container_item;
    /**
     * Key for the stored history, so each product type keeps its own list; this class keeps it at
     * 1.
     */
    public int findProductType = 1;
    ArrayList<TreeNodeRps> mHistoryListData;
    ArrayList<TreeNodeRps> mCategoryTreeNode = new ArrayList<>();
    /**
     * True once a history item sits at index 0 of the container, so later refreshes replace it
     * instead of stacking another.
     */
    private boolean isAddHistoryView = false;

    /**
     *      初始化view
     */
    @Override
    public void init() {
        showBackBtn(AnimDirection.RIGHT_OUT);
        addLeftTextView(getString(R.string.pro_title_type));
        getTreeNodeData();
    }

    /**
     *      用于判断是否对历史数据做处理
     */
    @Override
    public void onResume() {
        super.onResume();
        updataHistoryData();
    }

    /**
     *      初始化view
     */
    public void initView(){
        // Items are only appended, so a history item inserted earlier stays above the categories.
        for (int m = 0 ; m < mCategoryTreeNode.size();m++){
            ItemProFilte item = new ItemProFilte(mContext);
            item.setOnClickListener(mClickListener);
            item.bindParentNode(mCategoryTreeNode.get(m),false);
            llayout_container_item.addView(item,new LinearLayout.LayoutParams(LinearLayout
                    .LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     *      更新最近浏览的历史数据
     */
    public void updataHistoryData(){
        String dataHistory = PreferenceStore.getInstance(mContext).getFilterHistory(findProductType);
        // Nothing is shown until some history has been stored; the stored JSON is parsed back into
        // nodes.
        if (dataHistory != null){
            mHistoryListData = JsonUtil.fromJson2(dataHistory, new TypeToken<ArrayList<TreeNodeRps>>(){});
            if (mHistoryListData != null){
                ItemProFilte item = new ItemProFilte(mContext);
                item.setOnClickListener(mClickListener);
                // The history entries are wrapped as children of an empty parent node so that one
                // item shows them all, bound with the history flag set to true.
                TreeNodeRps dataSet = new TreeNodeRps();
                dataSet.children = new ArrayList<>();
                for (int m = 0; m < mHistoryListData.size();m++){
                    dataSet.children.add(mHistoryListData.get(m));
                }
                item.bindParentNode(dataSet,true);
                // When the container already has items, the history goes to index 0, replacing the
                // previous history item. When the tree has not loaded yet, it is simply added, and
                // the categories are later appended after it.
                if (llayout_container_item.getChildCount() > 0){
                    if (isAddHistoryView){
                        llayout_container_item.removeViewAt(0);
                    }
                    llayout_container_item.addView(item,0,new LinearLayout.LayoutParams(LinearLayout
                            .LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
                }else{
                    llayout_container_item.addView(item,new LinearLayout.LayoutParams(LinearLayout
                            .LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
                }
                isAddHistoryView = true;
            }
        }
    }

    /**
     *      添加历史数据
     * @param dataSet      添加到“最近浏览”的数据
     */
    public void addHistoryList(TreeNodeRps dataSet){
        if (mHistoryListData == null){
            mHistoryListData = new ArrayList<>();
        }
        // A node with the same id is removed first, so a repeat tap moves it to the front instead
        // of duplicating it.
        TreeNodeRps d = null;
        for (TreeNodeRps data : mHistoryListData){
            if (TextUtils.equals(data.id,dataSet.id)){//删除同一个数据，更新最新的点击地址
                d = data;
                break;
            }
        }
        if (d != null) {
            mHistoryListData.remove(d);
        }
        // Caps the list at two entries, newest first. With [A, B], tapping C removes B and gives
        // [C, A]; tapping A then removes A, leaves [C] and gives [A, C].
        if (mHistoryListData.size() == 2){//删除最早出现的数据
            mHistoryListData.remove(1);
        }
        mHistoryListData.add(0,dataSet);
        // Saved right away, but the visible history item only changes on the next onResume.
        PreferenceStore.getInstance(mContext).setFilterHistory(findProductType,JsonUtil.toJson(mHistoryListData, new
                TypeToken<ArrayList<TreeNodeRps>>() {}));
    }

    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            TreeNodeRps dataSet = (TreeNodeRps)v.getTag();
            addHistoryList(dataSet);
            putExtra("intent_data",dataSet);
            // Nodes with an H5 link open in the web view, with the link and session URL-encoded
            // into a wrapper URL. When logged out, the login screen opens instead; history
            // recording and click logging still happen either way.
            if (!TextUtils.isEmpty(dataSet.otherLink)){//跳转到H5
                String title = dataSet.text;
                if (isLoginForClick(v)){//需要登录的界面
                    String url = getString(R.string.h5_url_with_session, AppUtil.urlEncode(dataSet.otherLink), AppUtil.urlEncode(PreferenceStore.getInstance(mContext).getSession()));
                    ACT_WebView.startHere(ACT_ProFilterTypeV2.this,title,url,true);
                }
            }else{
                putExtra("intent_data",dataSet);
                startActivity(ACT_ProListV2.class, AnimDirection.RIGHT_IN);
            }
            //点击统计
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("ID", dataSet.id);
            params.put("text", dataSet.text);
            DraderaAndMobClickEvent("SY_TJFL_QBXZ", params);
        }
    };

    /**
     *      获取树形数据结构
     */
    public void getTreeNodeData(){
        MainApi.getInstance(mContext).getCategoryTree(new ResponseListener() {
            @Override
            public void onPreExecute(String url) {
                toShowProgressMsg();
            }

            @Override
            public void onSuccess(ResponseBean response) {
                // The fresh tree is appended after whatever the container already holds.
                mCategoryTreeNode = JsonUtil.fromJson2(response.getData(), new TypeToken<ArrayList<TreeNodeRps>>() {});
                initView();
            }

            @Override
            public void onFailed(ResponseBean response) {
                showToast(response.getMsg());
            }

            @Override
            public void onFinished(ResponseBean response) {
                toCloseProgressMsg();
            }

            @Override
            public void onAsyncParse(ResponseBean bean) {

            }
        });
    }

    private boolean isLoginForClick(View v){
        // A default session counts as logged out: the tapped view is kept, the login screen is
        // opened, and false tells the caller to skip its action.
        if (PreferenceStore.getInstance(getActivity()).isDefaultSession()){
            mLastClickView = v;
            skipLoginView();
            return false;
        }
        return true;
    }

    public static final int TO_LOGIN = ConstantValue.REQUEST_LOGIN_CODE;
    private View mLastClickView;

    /**
     *      从登录界面跳转过来，并且登录成功，去执行点击动作
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only a successful login result replays the saved tap. The replay runs mClickListener
        // again, so it records history and logs once more; the view is cleared so the tap replays
        // only once.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case TO_LOGIN:
                    if (mLastClickView != null) {
                        mLastClickView.performClick();
                        mLastClickView = null;
                    }
                    break;
            }
        }
    }

}
