/*
 * Shows the profile page of the counselor the user is bound to: a list header with a ViewPager of
 * stub fragments, an overlay with scores and a chat button, a voice introduction player, and an
 * article list built from two network requests. initData reads the "counselor" argument into the
 * counselor fields, and the header, overlay, pager adapter and share text all read those fields,
 * so they show counselor data only after initData has run. The two request listeners each store
 * their rows and then call addToMainData, which waits until both have finished before rebuilding
 * the shared list that the adapter displays. The shared AudioPlayer plays the voice introduction;
 * it is paused when the page is hidden, paused or the phone rings, and released on detach.
 */
package com.dradera.mobile.fmt;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.dradera.mobile.R;
import com.dradera.mobile.act.ACT_CounselorChat;
import com.dradera.mobile.act.ACT_CounselorScore;
import com.dradera.mobile.act.ACT_CounselorServiceRecord;
import com.dradera.mobile.act.ACT_WebView;
import com.dradera.mobile.base.GenericPullListFragment;
import com.dradera.mobile.bean.ShareInfo;
import com.dradera.mobile.core.adapter.CommonAdapter;
import com.dradera.mobile.core.adapter.MultiItemTypeSupport;
import com.dradera.mobile.core.adapter.ViewHolder;
import com.dradera.mobile.core.base.BaseActivity;
import com.dradera.mobile.core.image.ImageLoader;
import com.dradera.mobile.core.utils.JsonUtil;
import com.dradera.mobile.dialog.CounselorWechatDialog;
import com.dradera.mobile.fmt.overlay.CounselorSlideAnimator;
import com.dradera.mobile.net.InsuranceApi;
import com.dradera.mobile.net.base.ResponseBean;
import com.dradera.mobile.net.base.ResponseListener;
import com.dradera.mobile.player.AudioPlayer;
import com.dradera.mobile.request.CounselorArticleRqs;
import com.dradera.mobile.request.RecommendArticleRqs;
import com.dradera.mobile.response.ArticleItemBean;
import com.dradera.mobile.response.ArticleItemList;
import com.dradera.mobile.response.CounselorBean;
import com.dradera.mobile.response.MultiArticleTypeBean;
import com.dradera.mobile.widget.CustomViewPager;
import com.dradera.mobile.widget.ShareDialog;
import com.dradera.mobile.widget.SoundPlayButton;
import com.dradera.mobile.widget.dialog.CommonDialog;
import com.dradera.mobile.widget.dialog.DialogBuilder;
import com.dradera.mobile.widget.dialog.DialogCallback;
import com.dradera.mobile.widget.dialog.DialogViewHolder;
import com.dradera.mobile.widget.observable.ObservableLayout;

import java.util.ArrayList;
import java.util.List;

public class FMT_BindCounselorObservable extends GenericPullListFragment<MultiArticleTypeBean> implements OnClickListener {

    boolean IsPause = false;
    boolean IsPlay = false;
    CounselorWechatDialog mAddCounselorWXDialog;
    private CustomViewPager mViewPager;
    private SimPagerAdapter mPagerAdapter;
    private RelativeLayout mOverlayView;
    private CounselorSlideAnimator mOverlayViewBehavior;
    private ObservableLayout mObservableLayout;
    private ImageView mHeaderView;
    private SoundPlayButton mSoundPlayButton;
    private View mHeadView;
    private LinearLayout mPointBarLayout;

    /**
     * These counselor fields are filled by initData from the first adviser in the "counselor"
     * argument; with no argument or no advisers they keep their defaults (null strings, zero
     * days).
     */
    String counselorName;
    String counselorNo;
    String bindTime;
    int serviceDays;
    String VoiceUrl;
    String counselorPhotoUrl;
    String chatUrl;
    String viewUrl;
    CounselorBean counselorBean;
    CounselorBean.AdvisersBean advisersBean;
    /**
     * 控制多媒体声音
     */
    private int currentStreamVolume;
    /**
     * Both volume values are read from the music stream in initData; nothing in this class changes
     * the volume.
     */
    private int maxStreamVolume;
    private AudioManager mAudioManager = null;
    /**
     * Registered for call-state changes in initData and unregistered with LISTEN_NONE in
     * onDestroy, which also nulls it so the unregister runs once.
     */
    private PhoneStateListener mPhoneListener;


    //当前ViewPager页索引
    public int pageIndex = 0;
    /**
     * Serves both as the number of honor slots per pager page and as the page size of both article
     * requests. The honor layout has exactly five slots, matched by the three five-entry id arrays
     * in onPageSelected, so a larger value would index past those arrays.
     */
    private final static int PAGESIZE = 5;

    //Layout
    LinearLayout HonorMore;

    /**
     * 顾问文章接口连接
     */
    CounselorArticleRqs mCounselorArticleRequest;
    /**
     * 推荐阅读接口连接
     */
    RecommendArticleRqs mRecommendArticleRequest;
    /**
     * Counts finished article requests; addToMainData merges only when it reaches 2, then resets
     * it to 0 for the next refresh.
     */
    private int mResCount = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.fmt_bind_counselor_success_observable;
    }

    /**
     * Bound to mMultiArticleTypeBean, the list that addToMainData rebuilds, so the adapter shows
     * whatever the last merge produced.
     */
    public CommonAdapter<MultiArticleTypeBean> mAdapter = null;

    /**
     * 推荐阅读文章列表
     */
    private List<ArticleItemBean> mArticleItemBeanDataList = new ArrayList<>(); //用来存放下载后的文章列表
    /**
     * 顾问专栏文章列表
     */
    private List<ArticleItemBean> mCounselorArticleItemBeanDataList = new ArrayList<>(); //用来存放下载后的文章列表

    /**
     * 顾问专栏/推荐阅读 都放在 mMultiArticleTypeBean 这个ArrayList里 一起显示
     */
    private ArrayList<MultiArticleTypeBean> mMultiArticleTypeBean = new ArrayList<>();

    ShareDialog shareDialog;

    /**
     * Receives the recommended-reading response; it only stores rows, and addToMainData, called
     * from onFinished, decides when to show them.
     */
    ResponseListener mNetListenerRecommendArticle = new ResponseListener() {
        @Override
        public void onPreExecute(String requestUrl) {

        }

        @Override
        public void onAsyncParse(ResponseBean responseBean) {

        }

        @Override
        public void onSuccess(ResponseBean responseBean) {
            ArticleItemList result = JsonUtil.fromJson2(responseBean.getData(), new TypeToken<ArticleItemList>() {
            });
            // A null result or a result with no rows empties the list, so rows from the previous
            // response are not shown again. A response that has rows replaces them.
            //每次仅保留本次请求返回的数据
            mArticleItemBeanDataList.clear();
            if (result != null && result.Total > 0) {
                mArticleItemBeanDataList.addAll(result.Rows);
            }
        }

        @Override
        public void onFailed(ResponseBean responseBean) {
            // Marks the pull as failed, but the merge still depends on onFinished incrementing the
            // counter, so the other request's rows can still be shown.
            setPullFailed(responseBean);
        }

        @Override
        public void onFinished(ResponseBean responseBean) {
            // Counts this request as done and lets addToMainData check whether both are done.
            mResCount++;
            addToMainData();
        }
    };

    /**
     * Receives the counselor-column response and follows the same store-then-merge path as the
     * recommended listener.
     */
    ResponseListener mNetListenerCounselorArticle = new ResponseListener() {
        @Override
        public void onPreExecute(String requestUrl) {
        }


        @Override
        public void onAsyncParse(ResponseBean responseBean) {
        }

        @Override
        public void onSuccess(ResponseBean responseBean) {

            ArticleItemList result = JsonUtil.fromJson2(responseBean.getData(), new TypeToken<ArticleItemList>() {
            });
            // Same rule as for recommended articles: each response replaces the list, and one
            // without rows leaves it empty.
            mCounselorArticleItemBeanDataList.clear(); //先清空再添加
            if (result != null && result.Total > 0) {
                mCounselorArticleItemBeanDataList.addAll(result.Rows);
            }
        }

        @Override
        public void onFailed(ResponseBean responseBean) {
            setPullFailed(responseBean);
        }

        @Override
        public void onFinished(ResponseBean responseBean) {
            mResCount++;
            addToMainData();
        }
    };

    /**
     * 登录成功后接收广播自动刷新信息
     */
    BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Starts the same pull refresh as initView, so both article requests are sent again
            // after a login.
            autoRefresh();
        }
    };


    @Override
    public int getPullListViewId() {
        return android.R.id.list;
    }

    @Override
    public void initView() {

        //列表头部
        mHeadView = View.inflate(getActivity(), R.layout.observable_header_layout, null);

        // Added before initArticleList calls setAdapter, the order ListView has long required for
        // header views.
        getListView().addHeaderView(mHeadView);

        // Turns off loading more on scroll, so new article requests come from refreshes.
        setScrollLoadEnabled(false);
        // Must run before setAdapter below, because it creates mPagerAdapter; it also attaches the
        // overlay behavior that onPageSelected uses through mOverlayViewBehavior.
        initArticleList();
        //发起网络请求
        autoRefresh();

        mViewPager = (CustomViewPager) mHeadView.findViewById(R.id.view_pager);
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {
            }

            @Override
            public void onPageSelected(int position) {
                // Tells the overlay animator which page is showing, so the overlay follows the
                // pager position.
                mOverlayViewBehavior.setMode(position);
                int pagereach = position;
                pageIndex = position;//更改分页索引
                if (mPointBarLayout != null) {
                    int count = mPointBarLayout.getChildCount();
                    // Selects only the dot whose index equals the new page position and clears the
                    // others; dots beyond the page count stay unselected.
                    for (int i = 0; i < count; i++) {
                        if (i == pagereach) {
                            mPointBarLayout.getChildAt(i).setSelected(true);
                        } else {
                            mPointBarLayout.getChildAt(i).setSelected(false);
                        }
                    }
                }
                // Honor pages are filled lazily: the overlay's honor row is rebuilt from
                // advisersBean each time a page is selected.
                if (advisersBean != null && advisersBean.HonorImgs != null) {
                    int tempCount = advisersBean.HonorImgs.size();
                    HonorMore = (LinearLayout) mOverlayView.findViewById(R.id.llayout_counselor_honor_More);// 专门用于设置来回切换的
                    if (tempCount > 0) {
                        // Each visible slot gets one fifth of the screen width, for example 1080 /
                        // 5 = 216 pixels.
                        int width = getResources().getDisplayMetrics().widthPixels / PAGESIZE;
                        int rowCount = getHonorImgPageSize(tempCount);
                        int[] honorImgs = new int[]{R.id.iv_counselor_honor_1, R.id.iv_counselor_honor_2, R.id.iv_counselor_honor_3, R.id.iv_counselor_honor_4, R.id.iv_counselor_honor_5};
                        int[] honorNames = new int[]{R.id.tv_counselor_honor_1, R.id.tv_counselor_honor_2, R.id.tv_counselor_honor_3, R.id.tv_counselor_honor_4, R.id.tv_counselor_honor_5};
                        int[] linearlayouts = new int[]{R.id.ll_counselor_honor_1, R.id.ll_counselor_honor_2, R.id.ll_counselor_honor_3, R.id.ll_counselor_honor_4, R.id.ll_counselor_honor_5};
                        for (int i = 0; i < rowCount; i++) {
                            // Pages 0 and 1 are the two fixed stubs, so honor row i belongs to
                            // pager position i + 2; at position 3, row 1 shows honors 5 to 9.
                            // Positions 0 and 1 match no row and leave HonorMore as it was.
                            if (i == (pageIndex - 2)) {
                                //添加图片
                                HonorMore.removeAllViews();
                                View v = View.inflate(mContext, R.layout.counselor_honor_layout, HonorMore);
                                // All five slots start hidden, and the loop below shows only as
                                // many as this page holds, so a short last page leaves the extra
                                // slots hidden.
                                v.findViewById(R.id.ll_counselor_honor_1).setVisibility(View.GONE);
                                v.findViewById(R.id.ll_counselor_honor_2).setVisibility(View.GONE);
                                v.findViewById(R.id.ll_counselor_honor_3).setVisibility(View.GONE);
                                v.findViewById(R.id.ll_counselor_honor_4).setVisibility(View.GONE);
                                v.findViewById(R.id.ll_counselor_honor_5).setVisibility(View.GONE);
                                int page = getCurrentPageHonorByIndex(tempCount, rowCount, i);
                                for (int j = 0; j < PAGESIZE; j++) {
                                    if (j < page) {
                                        // Row i, slot j maps to honor i * 5 + j; j stays below the
                                        // count from getCurrentPageHonorByIndex, so the index
                                        // stays inside the list.
                                        CounselorBean.HonorImgsBean honor = advisersBean.HonorImgs.get((i) * PAGESIZE + j);
                                        ImageView ivHonor = (ImageView) v.findViewById(honorImgs[j]);
                                        TextView tvHonor = (TextView) v.findViewById(honorNames[j]);
                                        View linearlayout = v.findViewById(linearlayouts[j]);
                                        linearlayout.setVisibility(View.VISIBLE);
                                        LinearLayout.LayoutParams mlayoutparam = (LinearLayout.LayoutParams) linearlayout.getLayoutParams();
                                        mlayoutparam.width = width;
                                        linearlayout.setLayoutParams(mlayoutparam);
                                        tvHonor.setText(honor.Name);
                                        ivHonor.setVisibility(View.VISIBLE);
                                        ImageLoader.getInstance().display(ivHonor, honor.Img, R.drawable.ic_project_default, R.drawable.ic_project_default);
                                    }
                                }

                            }

                        }
                    }
                }

            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        mHeadView.findViewById(R.id.button_chat).setOnClickListener(this);
        mHeadView.findViewById(R.id.ll_counselor_service_record).setOnClickListener(this);
        mHeadView.findViewById(R.id.ll_counselor_recommend_to_friends).setOnClickListener(this);
        mHeadView.findViewById(R.id.ll_counselor_score).setOnClickListener(this);
        mHeadView.findViewById(R.id.counselor_name_layout).setOnClickListener(this);

        // Kept as a field because the click handler, the player listener, onPause and
        // setUserVisibleHint all update its playing state and progress.
        mSoundPlayButton = (SoundPlayButton) mHeadView.findViewById(R.id.sound_play_btn);

        /**
         * 默认把第一页点亮
         * */
        mPointBarLayout = (LinearLayout) mHeadView.findViewById(R.id.counselor_point_bar);
        // Selects the layout's first child, if it has one, before the honor dots are appended
        // below.
        if (mPointBarLayout != null) {
            View v = mPointBarLayout.getChildAt(0);
            if (v != null) {
                v.setSelected(true);
            }
        }
        if (advisersBean != null) {
            if (advisersBean.HonorImgs != null && advisersBean.HonorImgs.size() > 0) {
                int pagesize = getHonorImgPageSize(advisersBean.HonorImgs.size());
                // Appends one dot per honor page; for 12 honors getHonorImgPageSize gives 3, so
                // three dots are inflated into the bar.
                for (int i = 0; i < pagesize; i++) {
                    View v = View.inflate(mContext, R.layout.counselor_point_layout, mPointBarLayout);
                    v.setVisibility(View.VISIBLE);
                }

            }
        }

        TextView tvCounslorName = (TextView) mHeadView.findViewById(R.id.tv_counselor_name);
        tvCounslorName.setText(counselorName == null ? "" : counselorName);
        // mOverlayView is assigned in onViewCreated, so these overlay lookups need that method to
        // have run before initView.
        TextView tvServiceDays = (TextView) mOverlayView.findViewById(R.id.tv_service_days);
        tvServiceDays.setText(Html.fromHtml(getString(R.string.counselor_service_days, serviceDays)));

        mHeaderView = (ImageView) mOverlayView.findViewById(android.R.id.icon);
        TextView tvCounselorName = (TextView) mOverlayView.findViewById(R.id.tv_counselor_name);
        // Copies the header text rather than counselorName, so the overlay gets the same
        // empty-string fallback when no name is known.
        tvCounselorName.setText(tvCounslorName.getText());

        if (advisersBean != null) {
            float professionalScore = advisersBean.ProfessionalScore;
            float serviceAttitudeScore = advisersBean.ServiceAttitudeScore;
            float responseSpeedScore = advisersBean.ResponseSpeedScore;
            float synthesizeScore = advisersBean.SynthesizeScore;
            String serviceIdea = advisersBean.ServiceIdea;

            TextView tvServerIdea = (TextView) mOverlayView.findViewById(R.id.tv_counselor_ServiceIdea);
            tvServerIdea.setText(serviceIdea);
            ((TextView) mOverlayView.findViewById(R.id.score_total)).setText(String.format("%.1f", synthesizeScore));
            ((TextView) mOverlayView.findViewById(R.id.score_spec)).setText(String.format("%.1f", professionalScore));
            ((TextView) mOverlayView.findViewById(R.id.score_service)).setText(String.format("%.1f", serviceAttitudeScore));
            ((TextView) mOverlayView.findViewById(R.id.score_speed)).setText(String.format("%.1f", responseSpeedScore));

        }


        // The chat and score labels on both the header and the overlay are formatted with the
        // pronoun string from getHeOrShe.
        String chatString = getString(R.string.chat_counselor, getHeOrShe());
        String scoreString = getString(R.string.counselor_score_her, getHeOrShe());
        ((TextView) mHeadView.findViewById(R.id.tv_to_chat_with_he)).setText(chatString);
        ((TextView) mOverlayView.findViewById(R.id.bt_talk)).setText(chatString);
        ((TextView) mHeadView.findViewById(R.id.ll_counselor_score)).setText(scoreString);
        ((TextView) mOverlayView.findViewById(R.id.ll_counselor_score)).setText(scoreString);


        // With an empty or null photo URL the loader is not called and the icon keeps its layout
        // image.
        if (!TextUtils.isEmpty(counselorPhotoUrl)) {
            ImageLoader.getInstance().display(mHeaderView, counselorPhotoUrl, R.drawable.consultant_icon_default1_normal2x, R.drawable.consultant_icon_default1_normal2x);
        }

        // Run last, after the views are set up; it shows or dismisses the adviser popup based on
        // the counselor data.
        packCounselorWXDialog();
    }

    /**
     * Returns the first of two pronoun strings when counselorSex is true and the second otherwise;
     * before initData runs the flag is false.
     */
    private String getHeOrShe() {
        return counselorSex ? "他" : "她";
    }

    /**
     * Copied from the adviser's Sex field in initData and read only by getHeOrShe.
     */
    private boolean counselorSex;

    /**
     * 给出正确数目的荣誉图片分页数
     *
     * @param size 总个数
     * @return 分页数
     */
    public int getHonorImgPageSize(int size) {
        // Rounds up: 12 honors give 12 / 5 = 2 plus one for the remainder 2, so 3 pages; 10 give
        // exactly 2; zero or a negative size gives 0.
        int rowCount = 0;
        if (size > 0) {
            rowCount = size / PAGESIZE + (size % PAGESIZE > 0 ? 1 : 0);
        }
        return rowCount;
    }

    /**
     * 获得 每页内 该page应该显示的图片数量
     */
    public int getCurrentPageHonorByIndex(int Count, int rowCount, int pageIndex) {
        // Full pages before the last hold 5; the last holds the remainder, or 5 when there is
        // none. With 12 honors in 3 pages, indexes 0 and 1 give 5 and index 2 gives 2; an index
        // past the last page gives 0.
        int page = 0;
        if (Count > 0) {
            int modint = Count % PAGESIZE;
            int pageIndexTmden = pageIndex + 1;
            if (pageIndexTmden == rowCount) {
                page = (modint != 0 ? modint : PAGESIZE);
            } else if (pageIndexTmden < rowCount) {
                page = PAGESIZE;
            }
        }
        return page;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView and initArticleList read both views, so this assignment has to happen before
        // them.
        mOverlayView = (RelativeLayout) view.findViewById(R.id.overlay_view);
        mObservableLayout = (ObservableLayout) view.findViewById(R.id.observable_layout);
    }


    public void initArticleList() {
        // Both request objects are built once here and reused; requestNetData only updates their
        // page index and adviser number before each send.
        mCounselorArticleRequest = new CounselorArticleRqs(mContext);
        mRecommendArticleRequest = new RecommendArticleRqs(mContext);
        mRecommendArticleRequest.PageSize = PAGESIZE;
        mCounselorArticleRequest.PageSize = PAGESIZE;

        // Each row's layout comes from multiItemTypeSupport, and convert fills it according to
        // viewType, checking the data type before each cast so a mismatched row is left unfilled.
        mAdapter = new CommonAdapter<MultiArticleTypeBean>(mContext, mMultiArticleTypeBean, multiItemTypeSupport) {
            @Override
            protected void convert(final ViewHolder holder, MultiArticleTypeBean item) {
                switch (item.viewType) {
                    case 1:
                        if (item.data instanceof String)
                            holder.setText(R.id.tv_counselor_title, (String) item.data);
                        break;
                    case 2:
                        if (item.data instanceof ArticleItemBean) {
                            holder.setText(R.id.tv_article_title, ((ArticleItemBean) item.data).title);
                            holder.setImageUrl(R.id.iv_aticleImage, ((ArticleItemBean) item.data).coverSmall);
                            holder.setText(R.id.tv_article_subtitle, ((ArticleItemBean) item.data).summary);
                            //点击事件
                            final String h5Link = ((ArticleItemBean) item.data).h5Link;
                            holder.getView(R.id.ll_article).setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ACT_WebView.startHere(FMT_BindCounselorObservable.this, null, h5Link, true);
                                }
                            });
                        }
                        break;
                    case 3:
                        if (item.data instanceof String) {
                            final String h5Link = (String) item.data;
                            holder.getView(R.id.tv_counselor_end).setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ACT_WebView.startHere(FMT_BindCounselorObservable.this, null, h5Link, true);
                                }
                            });
                        }
                        break;
                }
            }
        };
        setAdapter(mAdapter);

        // The pager's page count is fixed here from advisersBean's honors, so honors that change
        // afterward do not add or remove pages.
        mPagerAdapter = new SimPagerAdapter(getChildFragmentManager(), bundle);
        // The flexible_height dimension is passed to the slide animator; its click listener
        // handles only bt_talk and opens the same chat screen as the header's chat button.
        mOverlayViewBehavior = new CounselorSlideAnimator(getResources().getDimensionPixelOffset(R.dimen.flexible_height), new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.bt_talk) {
                    ClickEvent("guwen-zaixiankefu");
                    putExtra("counselor_name", counselorName);
                    putExtra("chatUrl", chatUrl);
                    putExtra("showCounselorUrl", viewUrl);
                    startActivity(ACT_CounselorChat.class);
                }
            }
        });
        // Ties the overlay to the observable layout, which drives it through mOverlayViewBehavior.
        mObservableLayout.attachBehavior(mOverlayView, mOverlayViewBehavior);

    }

    /**
     * A field initializer, so it exists before initArticleList passes it to the adapter.
     */
    MultiItemTypeSupport<MultiArticleTypeBean> multiItemTypeSupport = new MultiItemTypeSupport<MultiArticleTypeBean>() {
        @Override
        public int getViewTypeCount() {
            return 3;
        }

        @Override
        public int getItemViewType(int position, MultiArticleTypeBean index) {
            return index.viewType;
        }

        @Override
        public int getLayoutId(int position, MultiArticleTypeBean index) {
            // Types other than 1, 2 and 3 fall through and return 0.
            int resId = 0;
            switch (index.viewType) {
                case 1:
                    resId = R.layout.item_title_counselor_article;
                    break;
                case 2:
                    resId = R.layout.item_list_counselor_article;
                    break;
                case 3:
                    resId = R.layout.item_findmore_counselor_article;
                    break;
            }
            return resId;
        }
    };

    /**
     * 两个请求都完成后，把顾问专栏文章和推荐阅读文章合并到 mMultiArticleTypeBean 里一起显示
     */
    private void addToMainData() {
        // Runs on each request's completion but only merges on the second, so the list changes
        // once per refresh, not once per response.
        if (mResCount == 2) {
            // The list is rebuilt from scratch, so a section whose request returned no rows
            // disappears.
            mMultiArticleTypeBean.clear();

            //如果有顾问专栏  则显示顾问专栏列表
            if (!mCounselorArticleItemBeanDataList.isEmpty()) {
                // The counselor's column comes first, then recommended reading. With 3 column
                // articles and 5 recommended, the list holds 1 + 3 + 1 + 1 + 5 + 1 = 12 rows: a
                // title, the articles and a find-more link per section.
                mMultiArticleTypeBean.add(new MultiArticleTypeBean(1, counselorName + "的专栏"));
                for (ArticleItemBean item : mCounselorArticleItemBeanDataList) {
                    mMultiArticleTypeBean.add(new MultiArticleTypeBean(2, item));
                }

                String findMoreLink = ArticleItemBean.getH5Link("http://m.insure-portal.example/app/" + counselorNo + "/newslist.html", counselorNo, false);
                mMultiArticleTypeBean.add(new MultiArticleTypeBean(3, findMoreLink));

            }
            //读取推荐文章并显示
            if (!mArticleItemBeanDataList.isEmpty()) {
                mMultiArticleTypeBean.add(new MultiArticleTypeBean(1, "推荐阅读"));
                for (ArticleItemBean item : mArticleItemBeanDataList) {
                    mMultiArticleTypeBean.add(new MultiArticleTypeBean(2, item));
                }

                String findMoreLink = ArticleItemBean.getH5Link("http://m.insure-app.example/app/newslist.html", counselorNo, true);
                mMultiArticleTypeBean.add(new MultiArticleTypeBean(3, findMoreLink));
            }
            //显示
            mResCount = 0;
            // The counter is reset before the adapter is notified, so the next refresh starts
            // counting from zero again.
            notifyDataSetChanged(mMultiArticleTypeBean, mMultiArticleTypeBean.size());
            setPullOver();
        }
    }

    /**
     * 请求推荐阅读和 顾问专栏两个网络请求 并分别用 addToMainData()
     *
     */

    @Override
    public void requestNetData() {

        //请求推荐文章网络请求
        mRecommendArticleRequest.PageIndex = mCurrentPage;
        // Both requests carry the same page index and adviser number; their responses arrive
        // separately and are joined in addToMainData.
        mRecommendArticleRequest.adviserNo = counselorNo;
        InsuranceApi.getInstance(mActivity).getRecommendArticles(mNetListenerRecommendArticle, mRecommendArticleRequest);

        //请求顾问文章网络请求
        mCounselorArticleRequest.PageIndex = mCurrentPage;
        mCounselorArticleRequest.adviserNo = counselorNo;
        InsuranceApi.getInstance(mActivity).getCounselorArticles(mNetListenerCounselorArticle, mCounselorArticleRequest);
    }

    /**
     * Left empty so no empty-state view covers the header when both article lists are empty.
     */
    @Override
    public void showNoDataView() {
        //不显示noDataView
    }

    @Override
    public void hideNoDataView() {
    }

    @Override
    public void initTitle() {
        // Registers the login receiver and reads the arguments; onDestroy unregisters the same
        // receiver.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(loginReceiver, new IntentFilter("action_login_is_success"));
        initData();
    }

    @Override
    public void onDestroy() {
        // Unregisters the receiver and stops call-state updates before the parent's teardown.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(loginReceiver);
        if (mPhoneListener != null) {
            TelephonyManager telephonyManager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
            telephonyManager.listen(mPhoneListener, PhoneStateListener.LISTEN_NONE);
            mPhoneListener = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean isCopyParentTitle() {
        return false;
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Leaving the page pauses the shared player and resets the button, so the voice does not
        // keep playing while another page shows.
        if (!isVisibleToUser) {
            if (AudioPlayer.getInstance().isPlaying()) {
                mSoundPlayButton.setPlaying(false);
                AudioPlayer.getInstance().pause();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Same pause as for hiding the page, applied when the fragment goes into the background.
        if (AudioPlayer.getInstance().isPlaying()) {
            mSoundPlayButton.setPlaying(false);
            AudioPlayer.getInstance().pause();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Passes name, chat URL and profile URL to the chat screen; the overlay's talk button
            // sends the same extras.
            case R.id.button_chat:
                putExtra("counselor_name", counselorName);
                putExtra("chatUrl", chatUrl);
                putExtra("showCounselorUrl", viewUrl);
                startActivity(ACT_CounselorChat.class);
                ClickEvent("guwen-zaixiankefu");
                break;
            case R.id.counselor_name_layout:
                // Tapping the name toggles the voice introduction: it pauses while playing, loads
                // the URL when the play flag is 0, and otherwise resumes.
                if (AudioPlayer.getInstance().isPlaying()) {
                    AudioPlayer.getInstance().pause();
                    mSoundPlayButton.setPlaying(false);
                } else {
                    if (AudioPlayer.getInstance().getPlayFlag() == 0) {
                        mSoundPlayButton.resetState();
                        AudioPlayer.getInstance().loadUrl(VoiceUrl)
                                .setListener(new AudioPlayer.PlayerListener() {
                                    @Override
                                    public void onUpdate(int currentTime, int totalTime, int percent) {
                                        // The progress is a percentage: 30 of 120 gives 0.25 * 100
                                        // = 25.
                                        mSoundPlayButton.setProgress((int) (currentTime * 1f / totalTime * 100));
                                    }

                                    @Override
                                    public void onCompletion() {
                                        mSoundPlayButton.setProgress(100);
                                        mSoundPlayButton.resetState();
                                    }

                                    @Override
                                    public void onPrepared() {
                                        mSoundPlayButton.setPlaying(true);
                                    }

                                    @Override
                                    public void onError(int what, int extra) {
                                        mSoundPlayButton.resetState();
                                    }

                                });
                    } else {
                        // A non-zero play flag means audio is already loaded, so playback resumes
                        // instead of reloading the URL.
                        AudioPlayer.getInstance().play();
                        mSoundPlayButton.setPlaying(true);
                    }
                }
                break;
            case R.id.ll_counselor_recommend_to_friends:
                //推荐朋友
                if (shareDialog == null) {
                    ShareInfo shareInfo = new ShareInfo();
                    shareInfo.setTitle("推荐资深保险顾问");
                    shareInfo.setContent("推荐一位专业又靠谱的保险顾问给你，" + getHeOrShe() + "已经为我服务" + serviceDays + "天啦！");
                    shareInfo.setImageUrl(counselorPhotoUrl);
                    shareInfo.setClickLink(viewUrl);
                    shareDialog = new ShareDialog(mContext, shareInfo);
                }
                // Calling show again while the dialog is open is skipped.
                if (!shareDialog.isShowing()) {
                    shareDialog.show();
                }
                break;
            case R.id.ll_counselor_score:
                putExtra("counselor_name", counselorName);
                putExtra("counselor_NO", counselorNo);
                // Request code 1 is the one onActivityResult checks for before showing the
                // follow-up dialog.
                startActivityForResult(ACT_CounselorScore.class, 1);
                break;
            case R.id.ll_counselor_service_record:
                //服务记录
                putExtra("counselor_name", counselorName);
                putExtra("counselor_NO", counselorNo);
                putExtra("serviceDays", serviceDays);
                putExtra("bindTime", bindTime);
                putExtra("chatUrl", chatUrl);
                putExtra("showCounselorUrl", viewUrl);
                startActivity(ACT_CounselorServiceRecord.class);
                break;
        }

    }

    /**
     * Holds one stub fragment per pager page: types 0 and 1 always, then one type per honor page
     * starting at 2.
     */
    public class SimPagerAdapter extends FragmentPagerAdapter {

        private final List<FMT_CounselorStub> mBaseFragmentList;
        private ViewPager mViewPager;

        public SimPagerAdapter(FragmentManager fragmentManager, Bundle arguments) {
            super(fragmentManager);
            mBaseFragmentList = new ArrayList<>();
            // The type tells each stub fragment which pager page it is built for, and the same
            // arguments Bundle is passed to every stub.
            int type = 0;
            mBaseFragmentList.add(FMT_CounselorStub.getInstance(type, arguments));
            type = 1;
            mBaseFragmentList.add(FMT_CounselorStub.getInstance(type, arguments));
            if (advisersBean != null) {
                if (advisersBean.HonorImgs != null && advisersBean.HonorImgs.size() > 0) {
                    int pagesize = getHonorImgPageSize(advisersBean.HonorImgs.size());
                    if (pagesize > 0) {
                        for (int i = 0; i < pagesize; i++) {
                            // For 12 honors in 3 pages this adds types 2, 3 and 4, giving 5 pages,
                            // matching the i + 2 mapping in onPageSelected.
                            type = 2 + i;
                            mBaseFragmentList.add(FMT_CounselorStub.getInstance(type, arguments));
                        }
                    }
                }
            }
        }

        @Override
        public Fragment getItem(int position) {
            return mBaseFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mBaseFragmentList.size();
        }
    }

    /*****************音视频**************************/
    private void initData() {
        // Reads the stream volumes, copies the counselor data from the arguments, and starts
        // listening for call states.
        mAudioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        currentStreamVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        maxStreamVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The "counselor" argument is a serialized bean; only its first adviser is used, and
            // with none the fields keep their defaults.
            counselorBean = (CounselorBean) bundle.getSerializable("counselor");
            if (counselorBean != null && counselorBean.Advisers != null && counselorBean.Advisers.size() > 0) {
                advisersBean = counselorBean.Advisers.get(0);
                counselorName = advisersBean.Name;
                counselorNo = advisersBean.No;
                bindTime = counselorBean.BindTime;
                serviceDays = counselorBean.ServiceDays;
                // The photo URL is set only when at least one photo exists, so initView shows the
                // default image otherwise.
                if (advisersBean.PhotoImgs != null && advisersBean.PhotoImgs.size() > 0)
                    counselorPhotoUrl = advisersBean.PhotoImgs.get(0);
                chatUrl = advisersBean.ChartUrl;
                viewUrl = advisersBean.ViewUrl;
                VoiceUrl = advisersBean.VoiceUrl;
                counselorSex = advisersBean.Sex;

            }
        }
        // Listens for call states so MyPhoneListener can pause and resume the voice introduction
        // around incoming calls.
        TelephonyManager mTelephonyManager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
        mPhoneListener = new MyPhoneListener();
        mTelephonyManager.listen(mPhoneListener, PhoneStateListener.LISTEN_CALL_STATE);
    }


    /**
     * Releases the shared player when the fragment detaches, after onPause has already paused it.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        AudioPlayer.releaseInstance();
    }


    private void packCounselorWXDialog() {
        // A new popup is built and shown whenever the flag is set and an adviser exists; otherwise
        // any popup already showing is dismissed.
        if (counselorBean != null && counselorBean.ShowAdviserWechatPopup && counselorBean.Advisers != null && counselorBean.Advisers.size() > 0) {
            CounselorBean.AdvisersBean adviserBean = counselorBean.Advisers.get(0);
            mAddCounselorWXDialog = new CounselorWechatDialog(mContext, adviserBean);
            if (!mAddCounselorWXDialog.isShowing())
                mAddCounselorWXDialog.show();
        } else if (mAddCounselorWXDialog != null) {
            if (mAddCounselorWXDialog.isShowing()) {
                mAddCounselorWXDialog.dismiss();
            }
        }

    }


    /**
     * 方法描述：提交评论成功后弹出的窗口
     *
     */

    private void showActionDialog() {
        // Shows a dialog with a close button and an image button; the image button dismisses the
        // dialog before opening a web page.
        DialogBuilder.newInstance()
                .setLayoutId(R.layout.dialog_commom)
                .setConvertListener(new DialogCallback() {
                    @Override
                    protected void convertView(DialogViewHolder holder, final CommonDialog dialog) {

                        holder.getView(R.id.ivGoto).setBackgroundResource(R.drawable.h5_pop_comment);

                        holder.setOnClickListener(R.id.iv_close, new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });

                        holder.setOnClickListener(R.id.ivGoto, new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Dismissed before the web view starts, so the dialog does not
                                // stay on top when the user returns.
                                dialog.dismiss();
                                ACT_WebView.startHere((BaseActivity)mContext,
                                        "",
                                        "http://m.insure-portal.example/referral/?utm_source=h5plgw&utm_medium=1&utm_term=2&utm_content=3&utm_campaign=4",
                                        true);
                            }
                        });
                    }
                }).setOutCancel(false).show(getActivity().getSupportFragmentManager());
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result except a cancel from the score screen shows the follow-up dialog.
        if (resultCode != Activity.RESULT_CANCELED) {
            if (requestCode == 1) {
               showActionDialog();
            }
        }

    }

    private final class MyPhoneListener extends PhoneStateListener {
        /**
         * Remembers whether ringing interrupted playback, so an idle state after a call the user
         * never heard playing does not start audio.
         */
        private boolean mPausedByCall = false;

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            switch (state) {
                // Playback pauses while the phone rings. When the call state goes back to idle,
                // play is called on the shared player only if the ringing paused it.
                case TelephonyManager.CALL_STATE_RINGING:
                    if (AudioPlayer.getInstance().isPlaying()) {
                        mPausedByCall = true;
                    }
                    // Pause is called on every ring, but only a ring during playback sets the flag
                    // that allows resuming.
                    AudioPlayer.getInstance().pause();
                    break;
                // Off-hook is not handled, so an answered call keeps the flag set until the state
                // returns to idle and playback resumes then.
                case TelephonyManager.CALL_STATE_IDLE:
                    if (mPausedByCall) {
                        mPausedByCall = false;
                        final AudioPlayer audioPlayer = AudioPlayer.getInstance();
                        audioPlayer.play();
                    }
                    break;
            }
        }
    }

}
