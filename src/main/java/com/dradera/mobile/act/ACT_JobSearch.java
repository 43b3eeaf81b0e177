/*
 * Lets the user pick an occupation from a three-level tree, either by browsing or by keyword
 * search. init wires the search bar and reads the launch extras, then requestJobListData fetches
 * the flat job list for the product. On success, updateViewByData groups the list by parentId into
 * mRootJob, which ExpandableListViewAdapter shows: first-level rows act as headers, second-level
 * rows expand to show third-level jobs. Typing filters JobList into searchResultList, which
 * setResultView renders in place of the tree. Tapping an insurable job returns it with RESULT_OK,
 * unless the screen was opened from product detail.
 */
package com.dradera.mobile.act;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.dradera.mobile.R;
import com.dradera.mobile.base.BaseActivity;
import com.dradera.mobile.bean.detail.JobInfo;
import com.dradera.mobile.bean.detail.JobStruct;
import com.dradera.mobile.core.base.BaseActivity.AnimDirection;
import com.dradera.mobile.core.annotation.ViewInject;
import com.dradera.mobile.core.utils.JsonUtil;
import com.dradera.mobile.net.MainApi;
import com.dradera.mobile.net.base.ResponseBean;
import com.dradera.mobile.net.base.ResponseListener;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * @description 职业搜索
 */
public class ACT_JobSearch extends BaseActivity {

    @ViewInject(R.id.eList_Job) ExpandableListView eListView_Job;
    @ViewInject(R.id.ll_search_result) LinearLayout ll_search_result;
    @ViewInject(R.id.ll_job_search_title) LinearLayout ll_job_search_title;
    @ViewInject(R.id.llayout_no_data) LinearLayout llayout_no_data;

    private EditText et_search;
    private ImageView iv_search_clean;
    private View mSearchBar;

    /**
     * Launch extra; the value "From_ProductDetail" turns job taps into no-ops instead of returning
     * a result.
     */
    public String Enter_Flag;
    /**
     * Read from the intent with -1 when absent, and passed unchanged to the job request.
     */
    public int productId;
    /**
     * Flat group list for the adapter, holding first-level and second-level structs in tree order;
     * each struct's mChildJobList holds its direct children.
     */
    private ArrayList<JobStruct> mRootJob = new ArrayList<>();
    /**
     * Index from parentId to the jobs that name it as parent, built by reallocateJobData.
     */
    private HashMap<Integer, ArrayList<JobInfo>> map_parrent_childslist = new HashMap<>();
    /**
     * parentId value that marks a first-level job, the top of the tree.
     */
    private final int ROOTPARENTID = 0;
    /**
     * Flat list from the server; replaced by each successful response and used for grouping,
     * searching and parent-name lookup.
     */
    private ArrayList<JobInfo> JobList = new ArrayList<>();
    private ArrayList<JobInfo> searchResultList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.act_job_search;
    }

    @Override
    public void init() {
        showBackBtn(AnimDirection.RIGHT_OUT);
        addLeftTextView(R.string.search_job, null);

        // Inflating with ll_job_search_title as root attaches the search bar there, so the
        // returned view is that container, which still finds the bar's children.
        mSearchBar = View.inflate(mContext, R.layout.title_job_search, ll_job_search_title);
        et_search = (EditText) mSearchBar.findViewById(R.id.et_search);
        iv_search_clean = (ImageView) mSearchBar.findViewById(R.id.iv_search_clean);
        iv_search_clean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_search.setText("");
            }
        });
        et_search.addTextChangedListener(JobTextWatcher);

        Enter_Flag = getIntent().getStringExtra("Enter_Flag");
        // Both extras are read before the request, because the product id is its argument.
        productId = getIntent().getIntExtra("productId", -1);

        requestJobListData(productId);
    }

    /**
     * Grouping must run first, since the adapter set by setDefaultJobPage reads mRootJob.
     */
    public void updateViewByData() {
        reallocateJobData();
        setDefaultJobPage();
    }

    public boolean isEnterFromProductDetail() {
        return TextUtils.equals(Enter_Flag, "From_ProductDetail");
    }

    /**
     * Shows the tree when JobList has entries and the empty-data view otherwise; the search-result
     * panel is hidden in both cases.
     */
    public void setDefaultJobPage() {
        if (null != JobList && JobList.size() > 0) {
            eListView_Job.setVisibility(View.VISIBLE);
            llayout_no_data.setVisibility(View.GONE);
            ll_search_result.setVisibility(View.GONE);

            initJobList();
        } else {
            eListView_Job.setVisibility(View.GONE);
            llayout_no_data.setVisibility(View.VISIBLE);
            ll_search_result.setVisibility(View.GONE);
        }
    }

    /**
     * Setting a null group indicator removes the default arrow; level-2 rows draw their own via
     * iv_expand.
     */
    public void initJobList() {
        eListView_Job.setAdapter(new ExpandableListViewAdapter());
        eListView_Job.setGroupIndicator(null);
        eListView_Job.setDivider(null);
        eListView_Job.setOnGroupClickListener(GroupOnClickListener);
        eListView_Job.setOnGroupCollapseListener(GroupOnCollapseListener);
        eListView_Job.setOnGroupExpandListener(GroupOnExpandListener);
    }

    /**
     * Builds mRootJob from JobList. Example: A(id 1, parent 0), B(id 2, parent 1), C(id 3, parent
     * 2) gives the map {0:[A], 1:[B], 2:[C]}, then mRootJob = [A with child B, B with child C], so
     * group 0 is header A and group 1 is B, which expands to show C.
     */
    public void reallocateJobData() {

        for (int pos = 0; pos < JobList.size(); pos++) {
            final int parentId = JobList.get(pos).parentId;
            // Creates each parent's bucket on first sight, so the add below never hits a missing
            // key; items keep their JobList order within a bucket.
            if (null == map_parrent_childslist.get(parentId)) {
                ArrayList<JobInfo> child_list = new ArrayList<>();
                map_parrent_childslist.put(parentId, child_list);
            }
            map_parrent_childslist.get(parentId).add(JobList.get(pos));
        }

        // 二级父级
        ArrayList<JobInfo> parent_list = map_parrent_childslist.get(ROOTPARENTID);
        // With no item whose parentId is 0, the tree stays empty and the grouping stops here.
        if (null == parent_list) {
            return;
        }
        for (int i = 0; i < parent_list.size(); i++) {
            JobStruct js_level1 = new JobStruct();
            js_level1.mJobInfo = parent_list.get(i);
            mRootJob.add(js_level1);

            // Level-2 structs go into mRootJob as groups of their own and are also linked as
            // children of their level-1 struct.
            ArrayList<JobInfo> child_2_list = map_parrent_childslist.get(js_level1.mJobInfo.id);
            if (null != child_2_list) {
                // 三级父级
                for (int j = 0; j < child_2_list.size(); j++) {
                    JobStruct js_level2 = new JobStruct();
                    js_level2.mJobInfo = child_2_list.get(j);
                    mRootJob.add(js_level2);
                    js_level1.mChildJobList.add(js_level2);

                    // 三级子集
                    ArrayList<JobInfo> child_3_list = map_parrent_childslist.get(js_level2.mJobInfo.id);

                    // Level-3 jobs are added only as children, never as groups, so they appear
                    // solely as child rows.
                    if (null != child_3_list) {
                        for (int k = 0; k < child_3_list.size(); k++) {
                            JobStruct js_level3 = new JobStruct();
                            js_level3.mJobInfo = child_3_list.get(k);
                            js_level2.mChildJobList.add(js_level3);
                        }
                    }
                }
            }
        }
    }

    /**
     * First-level means parentId is 0, the same test the grouping uses for the top of the tree.
     */
    private boolean isLevel1(JobInfo jobInfo) {
        return jobInfo.parentId == 0;
    }

    /**
     * Reads mRootJob directly, so it must be set only after reallocateJobData has filled it.
     */
    private class ExpandableListViewAdapter extends BaseExpandableListAdapter {

        @Override
        public int getGroupCount() {
            return mRootJob.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // For a level-1 group this counts its level-2 structs, and for a level-2 group its
            // level-3 jobs.
            return mRootJob.get(groupPosition).mChildJobList.size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return mRootJob.get(groupPosition).mJobInfo;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return mRootJob.get(groupPosition).mChildJobList.get(childPosition).mJobInfo;
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Ids are plain positions and hasStableIds is false, so rows are identified only by
            // where they sit.
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        /**
         * Picks one of two layouts by level; the holder type stored in the tag tells which layout
         * a recycled view has.
         */
        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            ExpandListViewHolder vh;
            ExpandListLevel2ViewHolder vh_level2;

            String gruopName = mRootJob.get(groupPosition).mJobInfo.name;
            int layoutId;

            // 整体，层级0
            if (isLevel1(mRootJob.get(groupPosition).mJobInfo)) {
                // The instanceof check keeps a recycled level-2 row from being reused as a header
                // and from failing the cast.
                if (convertView != null && convertView.getTag() instanceof ExpandListViewHolder) {
                    vh = (ExpandListViewHolder) convertView.getTag();
                } else {
                    layoutId = R.layout.item_job_level1;
                    convertView = (LinearLayout) LinearLayout.inflate(mContext, layoutId, null);
                    vh = new ExpandListViewHolder();
                    vh.ll_level1 = (LinearLayout) convertView.findViewById(R.id.ll_level1);
                    vh.tv_job_level_name = (TextView) convertView.findViewById(R.id.tv_job_level_name);
                    vh.ll_blank = (LinearLayout) convertView.findViewById(R.id.ll_blank);

                    convertView.setTag(vh);
                }
                vh.setPosition(groupPosition);
                vh.setLevel1View(gruopName, mRootJob);
            } else {
                // 二级，类型层级1
                if (convertView != null && convertView.getTag() instanceof ExpandListLevel2ViewHolder) {
                    vh_level2 = (ExpandListLevel2ViewHolder) convertView.getTag();
                } else {
                    layoutId = R.layout.item_job_level2;
                    convertView = (LinearLayout) LinearLayout.inflate(mContext, layoutId, null);
                    vh_level2 = new ExpandListLevel2ViewHolder();

                    vh_level2.tv_job_leve2_name = (TextView) convertView.findViewById(R.id.tv_job_leve2_name);
                    vh_level2.iv_expand = (ImageView) convertView.findViewById(R.id.iv_expand);

                    convertView.setTag(vh_level2);
                }
                // Only level-2 rows reflect expansion; header rows ignore isExpanded.
                vh_level2.setLevel2View(gruopName, isExpanded);
            }

            return convertView;
        }

        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            int layoutId = R.layout.item_job_level3;
            ExpandListChildViewHolder vh;

            // Inflation and listener setup happen once per new row; a recycled row keeps its
            // holder as the click listener.
            if (convertView != null && convertView.getTag() instanceof ExpandListChildViewHolder) {
                vh = (ExpandListChildViewHolder) convertView.getTag();
            } else {
                convertView = LinearLayout.inflate(mContext, layoutId, null);
                vh = new ExpandListChildViewHolder();
                vh.tv_job_level3_name = (TextView) convertView.findViewById(R.id.tv_job_level3_name);
                vh.tv_job_isInsure = (TextView) convertView.findViewById(R.id.tv_job_isInsure);
                vh.tv_job_level3 = (TextView) convertView.findViewById(R.id.tv_job_level3);

                convertView.setTag(vh);
                // The holder handles the row tap itself, which is why children report as not
                // selectable.
                convertView.setOnClickListener(vh);
            }
            // setPosition must run before setLevel3View, since it loads mCurrent, which the view
            // setup and later clicks use.
            vh.setPosition(groupPosition, childPosition);
            vh.setLevel3View();
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return false;
        }

        @Override
        public void onGroupCollapsed(int groupPosition) {
            super.onGroupCollapsed(groupPosition);
        }

        @Override
        public void onGroupExpanded(int groupPosition) {
            super.onGroupExpanded(groupPosition);
        }
    }

    ExpandableListView.OnGroupExpandListener GroupOnExpandListener = new ExpandableListView.OnGroupExpandListener() {

        @Override
        public void onGroupExpand(int groupPosition) {

        }
    };

    ExpandableListView.OnGroupCollapseListener GroupOnCollapseListener = new ExpandableListView.OnGroupCollapseListener() {

        @Override
        public void onGroupCollapse(int groupPosition) {

        }
    };

    ExpandableListView.OnGroupClickListener GroupOnClickListener = new ExpandableListView.OnGroupClickListener() {

        @Override
        public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
            // Returning true consumes taps on first-level rows, so headers never expand; level-2
            // rows fall through to the default expand and collapse.
            return isLevel1(mRootJob.get(groupPosition).mJobInfo);
        }
    };

    /**
     * Row holder for a second-level group: name plus an expand icon.
     */
    private static class ExpandListLevel2ViewHolder {
        // 对应层级的view
        private TextView tv_job_leve2_name;
        private ImageView iv_expand;

        /**
         * The icon's selected state follows isExpanded, so its look matches the group state on
         * every bind.
         */
        public void setLevel2View(String groupName, boolean isExpanded) {
            tv_job_leve2_name.setText(groupName);
            if (isExpanded) {
                iv_expand.setSelected(true);
            } else {
                iv_expand.setSelected(false);
            }
        }
    }

    /**
     * Row holder for a first-level header; groupPosition must be set before setLevel1View.
     */
    private static class ExpandListViewHolder {
        // 对应层级的view
        private LinearLayout ll_level1;
        private TextView tv_job_level_name;
        private LinearLayout ll_blank;

        public int groupPosition;

        public void setPosition(int groupPosition) {
            this.groupPosition = groupPosition;
        }

        public void setLevel1View(String groupName, ArrayList<JobStruct> mRootJob1) {

            tv_job_level_name.setText(groupName);

            // The blank spacer separates headers from the rows above, so it is hidden only for the
            // first group.
            if (groupPosition == 0) {
                ll_blank.setVisibility(View.GONE);
            } else {
                ll_blank.setVisibility(View.VISIBLE);
            }
            ll_level1.setVisibility(View.VISIBLE);
            // If any level-2 child of this header has no level-3 children, the header line is
            // hidden while the spacer rule still applies; otherwise it stays visible.
            for (int i = 0; i < mRootJob1.get(groupPosition).mChildJobList.size(); i++) {
                JobStruct job_level_3 = new JobStruct();
                job_level_3 = mRootJob1.get(groupPosition).mChildJobList.get(i);
                if (job_level_3.mChildJobList == null || job_level_3.mChildJobList.size() == 0) {
                    ll_level1.setVisibility(View.GONE);
                    if (groupPosition == 0) {
                        ll_blank.setVisibility(View.GONE);
                    } else {
                        ll_blank.setVisibility(View.VISIBLE);
                    }
                    break;
                }
            }
        }

    }

    /**
     * Inner (non-static) class, so clicks can reach isEnterFromProductDetail, setResult and finish
     * on the activity.
     */
    private class ExpandListChildViewHolder implements View.OnClickListener {
        // 对应层级的view
        private TextView tv_job_level3_name;
        private TextView tv_job_isInsure;
        private TextView tv_job_level3;

        public int groupPosition;
        public int childPosition;
        public JobInfo mCurrent;

        /**
         * Refreshed on every bind, so a recycled row's click acts on the job currently shown
         * rather than the one it was first made for.
         */
        public void setPosition(int groupPosition, int childPosition) {
            this.groupPosition = groupPosition;
            this.childPosition = childPosition;
            mCurrent = mRootJob.get(groupPosition).mChildJobList.get(childPosition).mJobInfo;
        }

        /**
         * Insurable jobs show black text and their level followed by "类"; others are grayed and
         * show the not-insurable label instead.
         */
        public void setLevel3View() {
            String job_name = mCurrent.name;
            if (mCurrent.isInsure) {
                tv_job_level3_name.setTextColor(getResources().getColor(R.color.font_black));
                tv_job_level3_name.setText(job_name);
                tv_job_isInsure.setVisibility(View.GONE);
                tv_job_level3.setVisibility(View.VISIBLE);
                tv_job_level3.setText(mCurrent.level + "类");

            } else {
                tv_job_level3_name.setTextColor(getResources().getColor(R.color.font_gray_middle));
                tv_job_level3_name.setText(job_name);
                tv_job_isInsure.setVisibility(View.VISIBLE);
                tv_job_level3.setVisibility(View.GONE);

            }
        }

        @Override
        public void onClick(View v) {
            int currentJobChildPosition = childPosition;

            // Non-insurable jobs ignore taps; an insurable one is sent back under "intent_data"
            // with RESULT_OK, and the screen closes.
            if (mCurrent.isInsure) {
                if (!isEnterFromProductDetail()) {
                    Intent intent = new Intent();
                    intent.putExtra("intent_data", mCurrent);
                    ACT_JobSearch.this.setResult(RESULT_OK, intent);
                    finish(AnimDirection.RIGHT_OUT);
                }
            }

        }
    }

    private TextWatcher JobTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Search runs on every text change, but only after a non-empty list has loaded.
            if (null != JobList && JobList.size() > 0) {
                getSearchResult();

            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Rebuilds the matches from scratch on each call; an empty or whitespace-only keyword restores
     * the tree and hides the clear button.
     */
    public void getSearchResult() {

        searchResultList.clear();
        String kw = et_search.getText().toString().trim();
        if (!TextUtils.isEmpty(kw)) {

            for (int i = 0; i < JobList.size(); i++) {

                String jobName = JobList.get(i).name;

                // Matching is a case-sensitive substring test on the raw name, and jobs with an
                // empty level are skipped, so only graded jobs can be found.
                if (jobName.contains(kw)) {
                    if (!TextUtils.isEmpty(JobList.get(i).level)) {
                        searchResultList.add(JobList.get(i));
                    }
                }
            }
            setResultView();
            iv_search_clean.setVisibility(View.VISIBLE);
        } else {
            eListView_Job.setVisibility(View.VISIBLE);
            llayout_no_data.setVisibility(View.GONE);
            ll_search_result.setVisibility(View.GONE);
            iv_search_clean.setVisibility(View.GONE);
        }
    }

    public void setResultView() {
        // Old result rows are removed first so repeated searches don't pile up.
        ll_search_result.removeAllViews();
        if (null != searchResultList && searchResultList.size() > 0) {
            eListView_Job.setVisibility(View.GONE);
            llayout_no_data.setVisibility(View.GONE);
            ll_search_result.setVisibility(View.VISIBLE);
            for (int j = 0; j < searchResultList.size(); j++) {
                final JobInfo Jobitem = searchResultList.get(j);

                View viewResult = View.inflate(mContext, R.layout.item_job_search_result, null);
                TextView tv_job_name = (TextView) viewResult.findViewById(R.id.tv_job_name);
                TextView tv_job_isInsure = (TextView) viewResult.findViewById(R.id.tv_job_isInsure);
                TextView tv_job_level = (TextView) viewResult.findViewById(R.id.tv_job_level);

                // Walks two steps up by id, level 3 to level 2 to level 1, to build the
                // "root-parent-job" label.
                JobInfo ParentName;
                ParentName = getParentJobName(Jobitem.parentId);
                JobInfo RootName;
                RootName = getParentJobName(ParentName.parentId);

                if (Jobitem.isInsure) {
                    tv_job_name.setTextColor(getResources().getColor(R.color.font_black));
                    // The label is set only when both ancestor names are non-empty; otherwise the
                    // row's name stays as the layout gives it.
                    if (!TextUtils.isEmpty(RootName.name) && !TextUtils.isEmpty(ParentName.name)) {
                        tv_job_name.setText(RootName.name + "-" + ParentName.name + "-" + Jobitem.name);
                    }
                    tv_job_isInsure.setVisibility(View.GONE);
                    tv_job_level.setVisibility(View.VISIBLE);
                    tv_job_level.setText(Jobitem.level + "类");
                } else {
                    tv_job_name.setTextColor(getResources().getColor(R.color.font_gray_middle));
                    if (!TextUtils.isEmpty(RootName.name) && !TextUtils.isEmpty(ParentName.name)) {
                        tv_job_name.setText(RootName.name + "-" + ParentName.name + "-" + Jobitem.name);
                    }
                    tv_job_isInsure.setVisibility(View.VISIBLE);
                    tv_job_level.setVisibility(View.GONE);
                }

                // Each row goes in at index j, keeping the result order.
                ll_search_result.addView(viewResult, j);

                viewResult.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (Jobitem.isInsure) {
                            if (!isEnterFromProductDetail()) {
                                Intent intent = new Intent();
                                intent.putExtra("intent_data", Jobitem);
                                ACT_JobSearch.this.setResult(RESULT_OK, intent);
                                finish(AnimDirection.RIGHT_OUT);
                            }
                        }

                    }
                });
            }
        } else {
            eListView_Job.setVisibility(View.GONE);
            llayout_no_data.setVisibility(View.VISIBLE);
            ll_search_result.setVisibility(View.GONE);
        }
    }

    /**
     * Linear scan of JobList by id returning the first match; when none matches, a freshly
     * constructed JobInfo is returned instead of null, so callers can read its fields without a
     * null check.
     */
    public JobInfo getParentJobName(int parentId) {

        JobInfo jobinfo = new JobInfo();
        for (int i = 0; i < JobList.size(); i++) {
            if (JobList.get(i).id == parentId) {
                jobinfo = JobList.get(i);
                break;
            }
        }
        return jobinfo;
    }

    /**
     * The listener shows progress before the call and closes it in onFinished, and shows the
     * server message on both success and failure.
     */
    public void requestJobListData(int productId){

        MainApi.getInstance(mContext).getJobsByProductId(
                new ResponseListener() {


                    @Override
                    public void onPreExecute(String loadingMsg) {
                        toShowProgressMsg();
                    }

                    @Override
                    public void onSuccess(ResponseBean data) {
                        showToast(data.getMsg());
                        // Replaces JobList with the parsed response; a null parse leaves the
                        // screen without views set up.
                        JobList = JsonUtil.fromJson2(data.getData(), new TypeToken<ArrayList<JobInfo>>(){});
                        if (null == JobList) {
                            return;
                        }

                        updateViewByData();
                    }

                    @Override
                    public void onAsyncParse(ResponseBean data) {

                    }

                    @Override
                    public void onFailed(ResponseBean errorData) {
                        showToast(errorData.getMsg());
                    }

                    @Override
                    public void onFinished(ResponseBean loadingMsg) {
                        toCloseProgressMsg();
                    }
                },productId);
    }

}
