/*
 * Shows one page of a counselor profile, chosen by the position passed to getInstance: position 0
 * reveals the icon block, position 1 the info block, and every position from 2 on reveals one page
 * of up to five honor images. getInstance stores the position and a data bundle as arguments, and
 * onAttach reads them back. onCreateView toggles which blocks are visible, then onActivityCreated
 * fills the widgets from the first adviser of the CounselorBean stored under "counselor".
 * getHonorImgPageSize and getCurrentPageHonorByIndex split the honor list into pages of PAGESIZE
 * items.
 */
package com.dradera.mobile.fmt;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradera.mobile.R;
import com.dradera.mobile.base.BaseFragment;
import com.dradera.mobile.core.image.ImageLoader;
import com.dradera.mobile.response.CounselorBean;

/**
 * Use the {@link FMT_CounselorStub#getInstance} factory method to create an
 * instance of this fragment.
 */
public class FMT_CounselorStub extends BaseFragment implements View.OnClickListener {

    /**
     * Argument key for the page position; the caller's bundle travels under the separate key
     * "data".
     */
    private static final String ARG_PARAM1 = "pos";
    private ImageView mHeaderView;
    /**
     * Page position read in onAttach; below 2 it selects a profile block, from 2 on it means honor
     * page mPos - 2.
     */
    private int mPos;

    /**
     * Honor items per page; it equals the five fixed slot ids listed in onActivityCreated, so one
     * page never needs more slots than the layout has.
     */
    private static final int PAGESIZE = 5;
    LinearLayout HonorMore;

    Bundle bundle;
    /**
     * Set in onActivityCreated from the "counselor" entry of bundle; stays null when the bundle is
     * missing or holds nothing under that key.
     */
    CounselorBean counselorBean;
    /**
     * First adviser of counselorBean; only this one adviser is displayed.
     */
    CounselorBean.AdvisersBean advisersBean;

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    public void initTitle() {

    }

    @Override
    public boolean isCopyParentTitle() {
        return false;
    }

    /**
     * Creates a new instance of this fragment.
     *
     * @param pos page position; 0 and 1 are the counselor pages, from 2 on honor pages.
     * @param bundle data holding the counselor.
     * @return A new instance of fragment FMT_CounselorStub.
     */
    public static FMT_CounselorStub getInstance(int pos, Bundle bundle) {
        FMT_CounselorStub fragment = new FMT_CounselorStub();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, pos);
        // The caller's bundle is nested under "data" rather than merged, so its keys cannot clash
        // with the position key.
        args.putBundle("data",bundle);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (getArguments() != null) {
            // Arguments are read here because onAttach runs before onCreateView, which already
            // branches on mPos; without arguments mPos stays 0 and bundle stays null.
            mPos = getArguments().getInt(ARG_PARAM1);
            bundle = getArguments().getBundle("data");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fmt_counselor_stub, null);
        view.setBackgroundColor(Color.TRANSPARENT);
        LinearLayout llayout_counselor_honor_More = (LinearLayout) view.findViewById(R.id.llayout_counselor_honor_More);

        // Positions 0 and 1 hide the honor container and show exactly one of the two profile
        // blocks; the action overlay is hidden in both branches.
        if (mPos < 2)
        {
            llayout_counselor_honor_More.setVisibility(View.INVISIBLE);
            View overlay_action_layout = view.findViewById(R.id.overlay_view_action_layout);
            overlay_action_layout.setVisibility(View.INVISIBLE);

            view.findViewById(R.id.c_icon_layout).setVisibility(mPos==0? View.VISIBLE: View.INVISIBLE);
            view.findViewById(R.id.c_info_layout).setVisibility(mPos==1? View.VISIBLE: View.INVISIBLE);

        }else{
            // Honor pages show only the honor container, which onActivityCreated fills later.
            llayout_counselor_honor_More.setVisibility(View.VISIBLE);
            view.findViewById(R.id.overlay_view_action_layout).setVisibility(View.INVISIBLE);

            view.findViewById(R.id.c_icon_layout).setVisibility(View.INVISIBLE);
            view.findViewById(R.id.c_info_layout).setVisibility(View.INVISIBLE);
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        final View view = getView();
        // The header image is the platform icon id inside this fragment's layout and receives the
        // adviser avatar below.
        mHeaderView = (ImageView) view.findViewById(android.R.id.icon);
        if (null!=bundle){
            counselorBean = (CounselorBean) bundle.getSerializable("counselor");
            // With no counselor or no advisers the page keeps its layout defaults and nothing
            // below runs.
            if (counselorBean==null||counselorBean.Advisers==null||counselorBean.Advisers.isEmpty())return;
            advisersBean = counselorBean.Advisers.get(0);
            String name = advisersBean.Name;
            int serviceDay = counselorBean.ServiceDays;
            // Avatar is the first photo, or null when the list is null or empty; a null avatar
            // skips the image load below.
            String avatar =advisersBean.PhotoImgs==null?null:(advisersBean.PhotoImgs.size()>0?advisersBean.PhotoImgs.get(0):null);

            // Each score is shown with one decimal, e.g. 4.56 becomes "4.6"; score_total shows
            // SynthesizeScore while score_spec shows ProfessionalScore.
            float score = advisersBean.ProfessionalScore;
            float scoreService = advisersBean.ServiceAttitudeScore;
            float scoreSpeed = advisersBean.ResponseSpeedScore;
            float score_spec = advisersBean.SynthesizeScore;

            // The service-day string resource takes serviceDay as its format argument and is then
            // parsed as HTML, so markup in the resource is rendered.
            String ServiceIdea = advisersBean.ServiceIdea;

            ((TextView)view.findViewById(R.id.tv_service_days)).setText(Html.fromHtml(
                    getString(R.string.counselor_service_days,serviceDay)));
            ((TextView)view.findViewById(R.id.tv_counselor_ServiceIdea)).setText(ServiceIdea);
            view.findViewById(R.id.bt_talk).setOnClickListener(this);

            ((TextView)view.findViewById(R.id.score_total))
                    .setText(String.format("%.1f",(score_spec)));
            ((TextView)view.findViewById(R.id.score_spec))
                    .setText(String.format("%.1f",(score)));
            ((TextView)view.findViewById(R.id.score_service))
                    .setText(String.format("%.1f",(scoreService)));
            ((TextView)view.findViewById(R.id.score_speed))
                    .setText(String.format("%.1f",(scoreSpeed)));

            if (!TextUtils.isEmpty(avatar)){
                // The default consultant icon serves as both placeholder and error image.
                ImageLoader.getInstance().display(mHeaderView,avatar, R.drawable.consultant_icon_default1_normal2x, R.drawable.consultant_icon_default1_normal2x);

            }
            // Without an honor list the method stops here, after all profile fields are already
            // filled.
            if (advisersBean.HonorImgs==null)return;
            int honorImageSize = advisersBean.HonorImgs.size();
            LinearLayout llayout_counselor_honor_More = (LinearLayout) view.findViewById(R.id.llayout_counselor_honor_More);
            int width = getResources().getDisplayMetrics().widthPixels / 5;
            if (honorImageSize > 0) {

                // Example: 12 honors give 3 pages holding 5, 5 and 2 items.
                int pages = getHonorImgPageSize(honorImageSize);
                // Index k in these three arrays names the image, caption and wrapper of the k-th
                // slot in counselor_honor_layout.
                int[] img_honor = {R.id.iv_counselor_honor_1, R.id.iv_counselor_honor_2, R.id.iv_counselor_honor_3, R.id.iv_counselor_honor_4, R.id.iv_counselor_honor_5};
                int[] tv_honor = {R.id.tv_counselor_honor_1, R.id.tv_counselor_honor_2, R.id.tv_counselor_honor_3, R.id.tv_counselor_honor_4, R.id.tv_counselor_honor_5};
                int[] layout_honor = {R.id.ll_counselor_honor_1, R.id.ll_counselor_honor_2, R.id.ll_counselor_honor_3, R.id.ll_counselor_honor_4, R.id.ll_counselor_honor_5};
                // Work happens only when i equals mPos - 2, so positions 0 and 1 (a negative
                // index) and positions past the last page inflate nothing.
                for (int i = 0 ; i < pages; i++) {//honor big layout
                    // only the honor page belonging to this position is shown
                    if (i != (mPos-2))continue;

                    // View.inflate with a non-null root attaches the honor layout to the container
                    // and returns the container itself, so the lookups that follow search the
                    // container.
                    LinearLayout childView = (LinearLayout) View.inflate(mContext, R.layout.counselor_honor_layout, llayout_counselor_honor_More);
                    // All five slots start hidden; the loop reveals only as many as this page
                    // holds.
                    childView.findViewById(R.id.ll_counselor_honor_1).setVisibility(View.GONE);
                    childView.findViewById(R.id.ll_counselor_honor_2).setVisibility(View.GONE);
                    childView.findViewById(R.id.ll_counselor_honor_3).setVisibility(View.GONE);
                    childView.findViewById(R.id.ll_counselor_honor_4).setVisibility(View.GONE);
                    childView.findViewById(R.id.ll_counselor_honor_5).setVisibility(View.GONE);
                    int currentPageHonorSize = getCurrentPageHonorByIndex(honorImageSize, pages, i);
                    // Slots split the full screen width evenly, e.g. 1080 px with 2 items gives
                    // 540 px each; the divisor is at least 1 here because size > 0 and i < pages.
                    int width_honor = getResources().getDisplayMetrics().widthPixels / currentPageHonorSize;

                    for (int k = 0; k < 5 && k < currentPageHonorSize; k++) {//honor item layout
                        // The list index is k + i * 5, so page 1 reads items 5 through 9 of
                        // HonorImgs.
                        CounselorBean.HonorImgsBean s = advisersBean.HonorImgs.get(k + i * 5);
                        ImageView imageView = (ImageView) childView.findViewById(img_honor[k]);
                        View layout = childView.findViewById(layout_honor[k]);
                        layout.setVisibility(View.VISIBLE);
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layout.getLayoutParams();

                        params.width = width_honor;
                        layout.setLayoutParams(params);

                        ((TextView) childView.findViewById(tv_honor[k])).setText(s.Name);
                        // Honor images use the project default drawable as placeholder and error
                        // image.
                        ImageLoader.getInstance().display(imageView, s.Img, R.drawable.ic_project_default, R.drawable.ic_project_default);
                    }
                }
            }
        }
    }

    /**
     * Ceiling of size / PAGESIZE: 12 gives 2 + 1 = 3 pages, 10 gives exactly 2, and zero or a
     * negative size gives 0.
     */
    public int getHonorImgPageSize (int size){

        if (size > 0) {
            int page = size/PAGESIZE;
            if (size%PAGESIZE > 0) page++;
            return page;
        }else {
            return 0;
        }
    }
    /**
     * Every page before the last holds PAGESIZE; the last holds size % PAGESIZE, or a full
     * PAGESIZE when that remainder is 0. With size 12 and 3 pages, index 0 gives 5 and index 2
     * gives 2; with size 10 and 2 pages, index 1 gives 5. An index at or past totalPage, or a size
     * of 0 or less, gives 0.
     */
    public int getCurrentPageHonorByIndex (int size, int totalPage, int index){
        if (size > 0) {
            int page = size%PAGESIZE;
            if ((index+1) == totalPage){
                if (page == 0)
                {
                    return PAGESIZE;
                }else {
                    return page;
                }
            }else if (index < totalPage){
                return  PAGESIZE;
            }
        }
        return 0;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bt_talk:

                break;
        }
    }
}
