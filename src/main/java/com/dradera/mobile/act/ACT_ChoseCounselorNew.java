/*
 * Loads the user's adviser list from UserApi and shows each adviser as a page in a JazzyViewPager
 * that loops over a near-endless range of positions. From a page the user can play the adviser's
 * voice clip, open the adviser's page in ACT_WebView, or bind the adviser on screen and move on to
 * ACT_CounselorChat. counselorBean stays null until getMyAdviser succeeds, and only then is
 * MainAdapter built, because its constructor and every page read the adviser list. Virtual page
 * positions map back to list indexes by modulo. The shared AudioPlayer singleton and
 * MainAdapter.mCurSoundPlayButton hold the playback state, which page changes, onResume/onPause
 * and onDestroy stop, pause, resume or release.
 */
package com.dradera.mobile.act;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradera.mobile.R;
import com.dradera.mobile.base.BaseActivity;
import com.dradera.mobile.core.base.BaseActivity.AnimDirection;
import com.dradera.mobile.core.annotation.ViewInject;
import com.dradera.mobile.core.image.ImageLoader;
import com.dradera.mobile.core.utils.JsonUtil;
import com.dradera.mobile.core.utils.LogUtil2;
import com.dradera.mobile.core.widget.JazzyViewPager;
import com.dradera.mobile.core.widget.OutlineContainer;
import com.dradera.mobile.net.base.ResponseBean;
import com.dradera.mobile.net.base.ResponseListener;
import com.dradera.mobile.net.UserApi;
import com.dradera.mobile.player.AudioPlayer;
import com.dradera.mobile.response.CounselorBean;
import com.dradera.mobile.widget.SoundPlayButton;

import java.util.List;

/**
 * Description:选择顾问
 * 选择顾问
 */

public class ACT_ChoseCounselorNew extends BaseActivity implements View.OnClickListener {

    @ViewInject(id = R.id.btn_chose_counselor)
    Button btn_chose_counselor;
    @ViewInject(id = R.id.jazzy_viewpager)
    JazzyViewPager jazzy_viewpager;
    /**
     * Parsed response of getMyAdviser, null until the request succeeds; the adapter is created
     * only after that, and the bind button checks it for null and an empty list.
     */
    CounselorBean counselorBean;

    @Override
    protected int getLayoutId() {
        return R.layout.act_chose_chounselor_new;
    }

    @Override
    public void init() {
        initSystemBarThemeColor();
        showBackBtn(AnimDirection.RIGHT_OUT);
        addLeftTextView(R.string.chose_counselor, null);
        // The request is asynchronous, so the pager has no adapter until onSuccess calls
        // setupJazziness.
        requestCounselorData();
        btn_chose_counselor.setOnClickListener(this);

        //注册广播，绑定顾问成功后关闭本页面
        IntentFilter intentFilter = new IntentFilter("action_login_is_success");
        // The filter takes two actions, but loginSuccessReceiver finishes the screen only on
        // action_bind_adviser_success; onDestroy unregisters it.
        intentFilter.addAction("action_bind_adviser_success");
        LocalBroadcastManager.getInstance(this.getActivity()).registerReceiver(loginSuccessReceiver, intentFilter);
    }

    /**
     * Builds the adapter from the loaded counselorBean and starts the pager deep inside its
     * virtual range so the user can swipe both ways; it must run after counselorBean is set.
     */
    private void setupJazziness(final JazzyViewPager.TransitionEffect effect) {
        jazzy_viewpager.setTransitionEffect(effect);
        MainAdapter mainAdapter = new MainAdapter();
        jazzy_viewpager.setAdapter(mainAdapter);
        // Keeps three pages on each side of the current one instantiated.
        jazzy_viewpager.setOffscreenPageLimit(3);
        jazzy_viewpager.setPageMargin(getResources().getDimensionPixelSize(R.dimen.chose_counselor_space_2));
        // A multiple of the list size maps to adviser 0: with 3 advisers middleIndex is 3000, and
        // 3000 % 3 = 0; with an empty list it is 0.
        final int middleIndex = mainAdapter.getSize() * 1000;
        jazzy_viewpager.setCurrentItem(middleIndex);
        // mCurPos starts at 0, so this usually counts as a change, but no voice button is tracked
        // yet and nothing is stopped.
        mainAdapter.setCurPos(middleIndex);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // After 50 ms, feeds the pager the scroll callback of a finished swipe from
                // middleIndex - 1 onto middleIndex, with the screen width as the pixel offset;
                // PlayCounselorVoice repeats the same call for the current page.
                jazzy_viewpager.onPageScrolled(middleIndex - 1, 1.0f, getResources().getDisplayMetrics().widthPixels);
            }
        }, 50);
        jazzy_viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Every settled page change goes through setCurPos, which stops and releases any
                // clip started on the previous page.
                mainAdapter.setCurPos(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    //请求顾问数据
    private void requestCounselorData() {
        // Wraps the request in a progress message; on failure it shows the server message and the
        // pager stays empty.
        UserApi.getInstance(this).getMyAdviser(new ResponseListener() {
            @Override
            public void onPreExecute(String msg) {
                toShowProgressMsg();
            }

            @Override
            public void onSuccess(ResponseBean responseBean) {
                counselorBean = JsonUtil.fromJson3(responseBean.getData(), CounselorBean.class);
                setupJazziness(JazzyViewPager.TransitionEffect.RotateDown);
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
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_chose_counselor:
                // Does nothing until a non-empty adviser list is loaded, which also keeps the
                // modulo below from dividing by zero.
                if (counselorBean == null || counselorBean.Advisers == null || counselorBean.Advisers.isEmpty()) {
                    break;
                }
                // Maps the virtual page to a list index, e.g. page 3001 with 3 advisers gives
                // index 1.
                final int curPos = jazzy_viewpager.getCurrentItem() % counselorBean.Advisers.size();
                final CounselorBean.AdvisersBean currentCounselor = counselorBean.Advisers.get(curPos);
                // Sends the chosen adviser's No to bindAdviser, with a progress message around the
                // request.
                UserApi.getInstance(mContext).bindAdviser(new ResponseListener() {
                    @Override
                    public void onPreExecute(String msg) {
                        toShowProgressMsg();
                    }

                    @Override
                    public void onSuccess(ResponseBean responseBean) {
                        Intent intent = new Intent("action_bind_adviser_success");
                        // This activity's own receiver also hears this broadcast and finishes.
                        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                        // Passes the adviser's name, chat URL and view URL through putExtra before
                        // starting ACT_CounselorChat and closing this screen.
                        ACT_ChoseCounselorNew.this.putExtra("counselor_name", currentCounselor.Name);
                        ACT_ChoseCounselorNew.this.putExtra("chatUrl", currentCounselor.ChartUrl);
                        ACT_ChoseCounselorNew.this.putExtra("showCounselorUrl", currentCounselor.ViewUrl);
                        startActivity(ACT_CounselorChat.class);
                        finish();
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
                }, currentCounselor.No);
                break;
        }
    }

    /**
     * Pager adapter that repeats the adviser list across Integer.MAX_VALUE positions, caches
     * inflated pages inside JazzyViewPager by position, and tracks the voice button in use.
     */
    private class MainAdapter extends PagerAdapter {

        /**
         * Computed once in the constructor from the list size at that moment.
         */
        private int cacheSize = 0;
        private boolean isInfiniteLoop = true;  //是否无限循环滑动

        private int mCurPos = 0;    //当前选项卡

        //荣誉图标数量及其控件id
        private int HONOR_COUNT = 5;
        private int[] honorIvs = new int[]{R.id.iv_honor_1, R.id.iv_honor_2, R.id.iv_honor_3, R.id.iv_honor_4, R.id.iv_honor_5};
        /**
         * Button of the clip last started, or null; setCurPos clears it on a page change and
         * onDestroy clears it on exit.
         */
        private SoundPlayButton mCurSoundPlayButton;

        public MainAdapter() {
            cacheSize = getSize();
            // Doubles until at least 10: 3 advisers give 3 → 6 → 12, 5 give 10, 12 stay 12, and 0
            // skips the loop.
            while (cacheSize > 0 && cacheSize < 10) {    //缓存数量至少为10
                cacheSize <<= 1;
            }
        }

        @Override
        public int getCount() {
            // A near-endless count applies only when looping with data; an empty list yields 0
            // pages.
            return isInfiniteLoop && getSize() > 0 ? Integer.MAX_VALUE : getSize();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // A page may be wrapped in an OutlineContainer, and then the object returned by
            // instantiateItem is its first child.
            if (view instanceof OutlineContainer) {
                return ((OutlineContainer) view).getChildAt(0) == object;
            } else {
                return view == object;
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            LogUtil2.logInfo(this, "instantiateItem position=" + position);
            // Goes from virtual position to cache slot to list index; since cacheSize is a
            // multiple of the list size, this equals position % size, e.g. 3001 with cacheSize 12
            // gives 1, then 1 % 3 = 1.
            final int datePosition = getDatePosition(getPosition(position));
            // Reuses a view the pager already holds for this exact position; a page is inflated
            // and bound only when none is found.
            View tempView = jazzy_viewpager.findViewFromPosition(position);
            if (tempView == null) {
                LogUtil2.logInfo(this, "text null position=" + position);

                tempView = LayoutInflater.from(mContext).inflate(R.layout.item_chose_counselor_new, null);
                //添加荣誉图标。
                final LinearLayout ll_honor = (LinearLayout) tempView.findViewById(R.id.ll_honor_bar);
                final CounselorBean.AdvisersBean currentAdviser = counselorBean.Advisers.get(datePosition);
                // Uses the first photo when there is one, otherwise an empty URL.
                String photoUrl = "";
                if (currentAdviser.PhotoImgs != null && currentAdviser.PhotoImgs.size() > 0) {
                    photoUrl = currentAdviser.PhotoImgs.get(0);
                }
                List<CounselorBean.HonorImgsBean> honorImgs = currentAdviser.HonorImgs;
                // With no honors the bar is hidden and the slot setup below is skipped.
                ll_honor.setVisibility(honorImgs == null || honorImgs.isEmpty() ? View.GONE : View.VISIBLE);
                if (honorImgs != null && !honorImgs.isEmpty()) {
                    // Every one of the five slots is hidden first and then shown if a matching
                    // honor exists; honors past the fifth get no slot, e.g. 7 honors fill all 5
                    // and turn on has_more.
                    for (int i = 0; i < HONOR_COUNT; i++) {
                        ImageView iv_honor = (ImageView) tempView.findViewById(honorIvs[i]);
                        iv_honor.setVisibility(View.GONE);
                        if(i < honorImgs.size()){
                            iv_honor.setVisibility(View.VISIBLE);
                            ImageLoader.getInstance().displayImage(iv_honor, honorImgs.get(i).Img, R.drawable.ic_project_default, R.drawable.ic_project_default);
                        }

                    }
                    final TextView tv_just_one_honor = (TextView) tempView.findViewById(R.id.tv_just_one_honor);    //仅仅有一个荣誉标示
                    tv_just_one_honor.setVisibility(View.GONE);
                    // The honor name text appears only when there is exactly one honor.
                    if(honorImgs.size() == 1){
                        tv_just_one_honor.setVisibility(View.VISIBLE);
                        tv_just_one_honor.setText(honorImgs.get(0).Name);
                    }

                    //当只有一个，或者honor图标，小于等于总数的时候，不显示更多
                    tempView.findViewById(R.id.has_more).setVisibility(honorImgs.size() <= HONOR_COUNT ? View.GONE : View.VISIBLE);

                }
                ImageLoader.getInstance().displayImage((ImageView) tempView.findViewById(R.id.iv_item_counselor_avatar), photoUrl,
                        R.drawable.leftbar_photo_head_normal2x, R.drawable.leftbar_photo_head_normal2x);
                ((TextView) tempView.findViewById(R.id.tv_item_counselor_name)).setText(currentAdviser.Name);    //姓名
                ((TextView) tempView.findViewById(R.id.tv_item_counselor_desc)).setText(currentAdviser.Tag);
                ((TextView) tempView.findViewById(R.id.tv_item_counselor_professional_score)).setText(currentAdviser.ProfessionalScore + "");    //专业评分
                ((TextView) tempView.findViewById(R.id.tv_item_counselor_service_score)).setText(currentAdviser.ServiceAttitudeScore + "");    //服务评分
                ((TextView) tempView.findViewById(R.id.tv_item_counselor_speed_score)).setText(currentAdviser.ResponseSpeedScore + "");    //效率评分

                final SoundPlayButton iv_item_counselor_VoiceDescribe = (SoundPlayButton) tempView.findViewById(R.id.iv_item_counselor_VoiceDescribe);
                iv_item_counselor_VoiceDescribe.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Remembers the pressed button so the player callbacks, setCurPos and
                        // onDestroy update or reset it.
                        mCurSoundPlayButton = (SoundPlayButton) v;
                        PlayCounselorVoice(currentAdviser.VoiceUrl);
                    }
                });

                tempView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Looks up the adviser from the pager's current item at click time.
                        final int curPos = jazzy_viewpager.getCurrentItem() % counselorBean.Advisers.size();
                        CounselorBean.AdvisersBean currentCounselor = counselorBean.Advisers.get(curPos);
                        ACT_WebView.startHere(ACT_ChoseCounselorNew.this, null,
                                currentCounselor.ViewUrl, true);
                    }
                });
                // Caches the new view so later calls for the same position reuse it; destroyItem
                // drops the entry.
                jazzy_viewpager.setViewForPosition(tempView, position);
            }
            // A reused view may still have a parent, and ViewGroup.addView throws for a child that
            // already has one, so it is detached first.
            ViewParent vp = tempView.getParent();
            if (vp != null) {
                ViewGroup parent = (ViewGroup) vp;
                parent.removeView(tempView);
            }

            container.addView(tempView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return tempView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            LogUtil2.logInfo(this, "destroyItem position=" + position);
            // Removes the view cached for this position, then drops the cache entry so the next
            // visit rebuilds the page.
            container.removeView(jazzy_viewpager.findViewFromPosition(position));
            jazzy_viewpager.removeViewForPosition(position);
        }

        public final int getSize() {
            // Returns 0 when data is missing, which sends getCount, getPosition and
            // getDatePosition down their empty paths.
            return counselorBean != null && counselorBean.Advisers != null ? counselorBean.Advisers.size() : 0;
        }

        /**
         * Does nothing when no button is tracked; otherwise pauses a playing clip, loads url when
         * the play flag is 0, and in any other state resumes the loaded clip.
         */
        public void PlayCounselorVoice(String url) {
            if (mCurSoundPlayButton != null) {
                final int curPos = jazzy_viewpager.getCurrentItem();
                jazzy_viewpager.onPageScrolled(curPos - 1, 1.0f, getResources().getDisplayMetrics().widthPixels);

                if (AudioPlayer.getInstance().isPlaying()) {
                    AudioPlayer.getInstance().pause();
                    mCurSoundPlayButton.setPlaying(false);
                } else if (AudioPlayer.getInstance().getPlayFlag() == 0) {
                    // Each callback rechecks mCurSoundPlayButton, because setCurPos or onDestroy
                    // may clear it while the clip loads or plays.
                    AudioPlayer.getInstance().loadUrl(url).setListener(new AudioPlayer.PlayerListener() {
                        @Override
                        public void onPrepared() {
                            if (mCurSoundPlayButton != null) {
                                mCurSoundPlayButton.setPlaying(true);
                            }
                        }

                        @Override
                        public void onUpdate(int progress, int duration, int percentage) {
                            if (mCurSoundPlayButton != null) {
                                // Percent played, e.g. 1500 of 6000 gives 25; with a duration of 0
                                // the float division yields Infinity or NaN, which the int cast
                                // turns into Integer.MAX_VALUE or 0.
                                float pro = ((progress * 1f) / duration) * 100f;
                                int progress2 = (int) pro;
                                mCurSoundPlayButton.setProgress(progress2);
                            }
                        }

                        @Override
                        public void onError(int errorCode, int error) {
                            if (mCurSoundPlayButton != null) {
                                mCurSoundPlayButton.resetState();
                            }
                        }

                        @Override
                        public void onCompletion() {
                            if (mCurSoundPlayButton != null) {
                                mCurSoundPlayButton.setProgress(100);
                                mCurSoundPlayButton.resetState();
                            }
                        }
                    });
                } else {
                    AudioPlayer.getInstance().play();
                    mCurSoundPlayButton.setPlaying(true);
                }

            }
        }

        /**
         * Wraps a virtual position into 0..cacheSize-1; Java's % keeps the sign, so a negative
         * result gets cacheSize added, e.g. -1 with cacheSize 12 becomes 11.
         */
        public int getPosition(int pPosition) {
            int position = 0;
            if (cacheSize != 0) {
                position = isInfiniteLoop ? pPosition % cacheSize : pPosition;
                if (isInfiniteLoop && position < 0) {
                    position = position + cacheSize;
                }
            }
            return position;
        }

        /**
         * Acts only on a real change: resets and forgets the tracked button, stops playback if it
         * is running, and releases the player.
         */
        public void setCurPos(int pos) {
            if (mCurPos != pos) {
                mCurPos = pos;
                if (mCurSoundPlayButton != null) {
                    mCurSoundPlayButton.resetState();
                    mCurSoundPlayButton = null;
                    if (AudioPlayer.getInstance().isPlaying()) {
                        AudioPlayer.getInstance().stop();
                    }
                    AudioPlayer.getInstance().release();
                }
            }
        }

        /**
         * Same wrap as getPosition but modulo the list size, giving the adviser index; 0 for an
         * empty list.
         */
        public int getDatePosition(int pPosition) {
            int position = 0;
            if (getSize() != 0) {
                position = isInfiniteLoop ? pPosition % getSize() : pPosition;
                if (isInfiniteLoop && position < 0) {
                    position = position + getSize();
                }
            }
            return position;

        }

        //状态2时恢复播放，状态1时暂停
        void visible(boolean visible) {
            // Both branches keep the tracked button's playing state in step with the player;
            // pauseAndPlay calls this on resume and on pause.
            if (visible && AudioPlayer.getInstance().getPlayFlag() == 2) {
                AudioPlayer.getInstance().play();
                if (mCurSoundPlayButton != null) {
                    mCurSoundPlayButton.setPlaying(true);
                }
            } else if (AudioPlayer.getInstance().getPlayFlag() == 1) {
                AudioPlayer.getInstance().pause();
                if (mCurSoundPlayButton != null) {
                    mCurSoundPlayButton.setPlaying(false);
                }
            }
        }
    }

    /**
     * Acts only on action_bind_adviser_success, which this screen also sends itself after a
     * successful bind.
     */
    BroadcastReceiver loginSuccessReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("action_bind_adviser_success".equals(intent.getAction())) {
                finish();
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        pauseAndPlay(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        pauseAndPlay(false);
    }

    @Override
    protected void onDestroy() {
        // Unregisters first; if a clip button is still tracked, it detaches the player listener so
        // callbacks no longer reach this screen, stops playback and releases the player.
        LocalBroadcastManager.getInstance(this.getActivity()).unregisterReceiver(loginSuccessReceiver);
        if (jazzy_viewpager != null && jazzy_viewpager.getAdapter() instanceof MainAdapter) {
            MainAdapter adapter = (MainAdapter) jazzy_viewpager.getAdapter();
            if (adapter.mCurSoundPlayButton != null) {
                adapter.mCurSoundPlayButton = null;
                AudioPlayer.getInstance().setListener(null);
                if (AudioPlayer.getInstance().isPlaying()) {
                    AudioPlayer.getInstance().stop();
                }
                AudioPlayer.getInstance().release();
            }
        }
        super.onDestroy();
    }

    private void pauseAndPlay(boolean isPlay) {
        if (jazzy_viewpager == null) {
            return;
        }
        // The adapter is null until the adviser list has loaded, and instanceof is false for null,
        // so visible is only reached once pages exist.
        PagerAdapter adapter = jazzy_viewpager.getAdapter();
        if (adapter instanceof MainAdapter) {
            ((MainAdapter) adapter).visible(isPlay);
        }
    }
}
