/*
 * Hosts the app's four bottom tabs as fragments inside one container and switches between them
 * when a tab view is clicked, when an intent names a tab, or when saved state is restored. Each
 * switch clears every tab's selected flag, selects the clicked one, records a click event, then
 * hides the current fragment and shows or lazily adds the chosen one, tagged with the tab view's
 * id. On start it requests camera and phone-state permissions, checks for a newer app version and
 * fetches a popup. It also fetches server tab labels, colors and icons, and downloads the icons on
 * background threads before applying them on the UI thread. A second back press within two seconds
 * ends the process, and getADData prefetches a startup ad image into preferences through
 * mNetListener.
 */
package com.dradera.mobile.act;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.velvarix.mobile.upgrade.UpgradeActivity;
import com.velvarix.mobile.upgrade.data.UpgradeInfo;
import com.dradera.mobile.R;
import com.dradera.mobile.base.BaseActivity;
import com.dradera.mobile.base.BaseFragment;
import com.dradera.mobile.base.DraderaApplication;
import com.dradera.mobile.bean.ADBannarBean;
import com.dradera.mobile.bean.HomePopInfo;
import com.dradera.mobile.core.annotation.ViewInject;
import com.dradera.mobile.core.image.ImageLoader;
import com.dradera.mobile.core.utils.AppUtil;
import com.dradera.mobile.core.utils.JsonUtil;
import com.dradera.mobile.core.utils.LogUtil2;
import com.dradera.mobile.dialog.ShowNewGiftDialog;
import com.dradera.mobile.fmt.FMT_Adviser;
import com.dradera.mobile.fmt.FMT_ProtectionWebView;
import com.dradera.mobile.fmt.FMT_TabMine;
import com.dradera.mobile.fmt.FMT_TabProV3;
import com.dradera.mobile.net.AppVersionApi;
import com.dradera.mobile.net.InsuranceApi;
import com.dradera.mobile.net.MainApi;
import com.dradera.mobile.net.base.ADReqBean;
import com.dradera.mobile.net.base.ResponseBean;
import com.dradera.mobile.net.base.ResponseListener;
import com.dradera.mobile.net.base.SimpleResponseCallback;
import com.dradera.mobile.response.TabIconItem;
import com.dradera.mobile.response.TabIconRps;
import com.dradera.mobile.response.VersionDetail;
import com.dradera.mobile.statistics.EventTracker;
import com.dradera.mobile.utils.PreferenceStore;
import com.dradera.mobile.utils.StatusBarHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.IOException;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class ACT_DraderaMainTabNew extends BaseActivity implements View.OnClickListener {
    private static final String TAG = ACT_DraderaMainTabNew.class.getSimpleName();
    /**
     * Intent extra naming the tab to open: 0 home, 1 guarantee, 2 counselor, 3 my. onCreate
     * ignores values outside 0 to 4, and 4 lands on the home tab because enterViewModule's switch
     * has no case for it and keeps its initial view.
     */
    public static String RL_MODULE = "rl_module";
    public static String FROM_ROUTE = "fromRoute";
    @ViewInject(id = R.id.rl_pro_module)
    RelativeLayout rl_pro_module;
    @ViewInject(id = R.id.tv_pro_module)
    TextView tv_pro_module;
    @ViewInject(id = R.id.tv_counselor)
    TextView tv_counselor;
    @ViewInject(id = R.id.rl_guarantee_module)
    RelativeLayout rl_guarantee_module;
    @ViewInject(id = R.id.rl_my_module)
    RelativeLayout rl_my_module;
    @ViewInject(id = R.id.tv_guarantee_module)
    TextView tv_guarantee_module;
    @ViewInject(id = R.id.rl_counselor_module)
    RelativeLayout rl_counselor_module;
    @ViewInject(id = R.id.tv_my)
    TextView tv_my;
    private ADBannarBean oldBean;
    private Fragment fragment;
    private FragmentManager fragmentManager;
    /**
     * Holds the view id of the tab now shown, and that id as a string is also the fragment's tag
     * in the FragmentManager. It starts at the home tab, is saved across recreation, and is
     * compared against the clicked id to decide whether any transaction is needed.
     */
    private int curFragmentIndex = R.id.rl_pro_module;
    private TabIconRps tabIconRps;
    /**
     * Pixel size of the square tab icons. It becomes 65 in onCreate on screens wider than 720 px,
     * and is read only when an icon runnable runs on the UI thread, so downloaded icons use the
     * final value.
     */
    private int iconBound = 50;
    /**
     * Callback for the startup-ad request made in getADData, which must fill oldBean before this
     * runs. On success it may download the ad image and cache the ad as JSON. On failure it clears
     * the cached ad.
     */
    ResponseListener mNetListener = new ResponseListener() {
        ADBannarBean mADBannarBean;

        @Override
        public void onPreExecute(String url) {
        }

        @Override
        public void onAsyncParse(ResponseBean bean) {
        }

        @Override
        public void onSuccess(ResponseBean bean) {
            mADBannarBean = JsonUtil.fromJson2(bean.getData(), new TypeToken<ADBannarBean>() {
            });
            if (mADBannarBean != null) {
                final ADBannarBean adBean = mADBannarBean;
                // Together with the inner check, the download is skipped only when the cached ad
                // has a local image and a link, the new link equals the cached link, and the new
                // path is empty or equal. An empty new link fails the inner equals, so the image
                // is fetched again.
                if (oldBean != null && !TextUtils.isEmpty(oldBean.localImageUri) && !TextUtils.isEmpty(oldBean.LinkTo)
                        && (TextUtils.isEmpty(adBean.Path) || adBean.Path.equals(oldBean.Path))
                        && (TextUtils.isEmpty(adBean.LinkTo) || adBean.LinkTo.equals(oldBean.LinkTo))) {
                    if (TextUtils.isEmpty(oldBean.LinkTo) || oldBean.LinkTo.equals(adBean.LinkTo)) {
                        return;// 缓存的图片地址和将要下载的一样，不再下载
                    }
                }
                // 启动广告图的显示配置
                DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()//
                        .cacheInMemory(false)
                        .cacheOnDisk(true)
                        .considerExifParams(true)
                        .build();
                // adBean is a final copy of the parsed bean, so the listener below still refers to
                // this response if a later one replaces mADBannarBean.
                ImageLoader.getInstance().loadImage(adBean.Path, displayOptions, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                    }

                    @Override
                    public void onLoadingComplete(final String imageUri, View view, final Bitmap bitmap) {
                        if (bitmap != null) {
                            LogUtil2.logInfo(this, "load image success");
                            // The ad is written to preferences only after a non-null bitmap
                            // arrives, together with the URI it was loaded from. The check at the
                            // top depends on that URI being present to know that an image exists.
                            adBean.localImageUri = imageUri;
                            PreferenceStore.getInstance(mContext)
                                    .setWelcomeAdData(JsonUtil.toJson(adBean));
                        }
                    }
                });
            }
        }

        @Override
        public void onFailed(ResponseBean bean) {
            // A failed request clears the stored ad. The next getADData then reads no oldBean, and
            // the following success always downloads.
            PreferenceStore.getInstance(mContext).setWelcomeAdData(null);
        }

        @Override
        public void onFinished(ResponseBean bean) {
        }

    };
    /**
     * Uptime stamps of the two most recent back presses, oldest first. Both start at 0, so the
     * first press can never count as a double press.
     */
    private long[] backPressTimes = new long[2];
    /**
     * Normal and highlighted icon for each tab. They are written by the download threads in
     * updateTabIconImage and read by the UI runnable passed to whenIconsLoaded. A field stays null
     * when its download fails or is unfinished.
     */
    Drawable normal_home = null;
    Drawable highLight_home = null;
    Drawable normal_secure = null;
    Drawable highLight_secure = null;
    Drawable normal_adviser = null;
    Drawable highLight_adviser = null;
    Drawable normal_my = null;
    Drawable highLight_my = null;

    /**
     * CLEAR_TASK with NEW_TASK removes every activity in the task, so this screen becomes its only
     * one and back presses then reach exit().
     */
    public static void goHome(Activity activity) {
        Intent intent = new Intent(activity, ACT_DraderaMainTabNew.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to run before any content view is set, so it comes ahead of
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        //权限相关
        checkCameraPermission();
        checkReadPhonePermission();
        StatusBarHelper.applyStatusBar(this);
        closeUmeng();
        // The saved index is a tab view id. A missing key gives 0, which onClick(int) maps to the
        // home tab.
        if (savedInstanceState != null) {
            curFragmentIndex = savedInstanceState.getInt("cur_fragment_index", 0);
        }
        int enterModule = -1;
        if (getIntent() != null) {
            enterModule = getIntent().getIntExtra(RL_MODULE, -1);
        }
        // Without a usable RL_MODULE extra, the saved or default tab is opened. Example: no extra
        // gives -1, so the tab from curFragmentIndex is shown. An extra of 2 goes through
        // enterViewModule to the counselor tab.
        if (enterModule < 0 || enterModule > 4) {
            onClick(curFragmentIndex);
        } else {
            enterViewModule(getIntent());
        }
        // Example: a 1080 px wide screen gives 65 px icons, and a 720 px screen keeps 50.
        if (AppUtil.getDisplayMetrics2(this).widthPixels > 720) {
            iconBound = 65;
        }
        initSystemBar();
        check_upgrade();
        getPopups();
    }

    /**
     * 申请相机权限
     */
    private void checkCameraPermission() {
        // Both permission checks use request code 1 and send their requests one after the other,
        // with no handling of the result shown here.
        int hasCameraPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        if (hasCameraPermission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1);
        }
    }

    private void checkReadPhonePermission() {
        int READ_PHONE_STATE = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);
        if (READ_PHONE_STATE != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_PHONE_STATE},
                    1);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_dradera_main_tab_new;
    }

    @Override
    public void init() {
        rl_guarantee_module.setOnClickListener(this);
        rl_pro_module.setOnClickListener(this);
        rl_counselor_module.setOnClickListener(this);
        rl_my_module.setOnClickListener(this);
        // Tab customization is requested as soon as the click listeners are set. The response
        // rewrites labels and icons asynchronously and leaves the selection unchanged.
        getTabIndexBitmap();
    }

    /**
     * id is a tab view id, usually the saved curFragmentIndex. 0, the default when nothing was
     * saved, stands for the home tab. Any other value is looked up with findViewById and handled
     * as a click on that view.
     */
    public void onClick(int id) {
        if (id == 0) {
            onClick(rl_pro_module);
        } else {
            View view = findViewById(id);
            onClick(view);
        }
    }

    public void enterViewModule(Intent intent) {
        // A missing extra reads as 0, so any intent without RL_MODULE, including a plain one from
        // onNewIntent, switches to the home tab.
        int module = intent.getIntExtra(RL_MODULE, 0);
        LogUtil2.logInfo(this, "enterViewModule=" + module);
        RelativeLayout v = rl_pro_module;
        switch (module) {
            case 0:
                v = rl_pro_module;
                break;
            case 1:
                v = rl_guarantee_module;
                break;
            case 2:
                v = rl_counselor_module;
                break;
            case 3:
                v = rl_my_module;
                break;
        }
        onClick(v);
    }

    /**
     * 切换fragment
     */
    public void onClickFragment(int id) {
        LogUtil2.logInfo(this, "onClickFragment id=" + id
                + " curFragmentIndex=" + curFragmentIndex);
        // The manager is fetched lazily here and in getFragmentByTag, whichever runs first.
        if (fragmentManager == null)
            fragmentManager = this.getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // 获取点击的fragment
        fragment = getFragmentByTag(id);// 根据tag找到Fragment
        // Looked up before curFragmentIndex changes, so this is the fragment on screen before the
        // switch. On the first call from onCreate, the clicked and current ids match and neither
        // tag exists yet, so only the add branch runs.
        Fragment currentFragment = getFragmentByTag(curFragmentIndex);
        Log.d(TAG, "currentFragment::" + currentFragment);
        Log.d(TAG, "fragment::" + fragment);
        // An existing fragment is only hidden or shown, never re-created, so each tab keeps its
        // state between switches. Clicking the tab already shown commits nothing.
        if (fragment != null) {
            if (curFragmentIndex != id) {
                if (currentFragment != null) {
                    transaction.hide(currentFragment);
                    // The visibility hint is flipped together with hide and show, so fragments can
                    // tell whether they are the shown tab. The add branch does not set it.
                    currentFragment.setUserVisibleHint(false);
                }
                transaction.show(fragment);
                fragment.setUserVisibleHint(true);
                transaction.commitAllowingStateLoss();
            }
        } else {
            if (currentFragment != null)
                transaction.hide(currentFragment);
            // The tag written here is the tab view id as a string. getFragmentByTag finds the
            // fragment with this tag again, including after the manager recreates fragments from
            // saved state.
            fragment = FragmentFactory.getInstanceByIndex(id);
            Log.d("FM_AAA", "fragment::" + fragment);
            transaction.add(R.id.llayout_container_body, fragment, id + "");
            transaction.commitAllowingStateLoss();
        }
        // The field is updated even when no transaction ran, so the next call hides the right
        // fragment.
        curFragmentIndex = id;
    }

    /**
     * 根据tag找到Fragment
     *
     * @param tagIndex tag
     * @return Fragment
     */
    public Fragment getFragmentByTag(int tagIndex) {
        if (fragmentManager == null)
            fragmentManager = this.getSupportFragmentManager();
        // Tags are view ids turned into strings, so the home tab's id becomes the tag for its
        // fragment.
        return fragmentManager.findFragmentByTag(tagIndex + "");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        LogUtil2.logInfo(this, "onSaveInstanceState=" + curFragmentIndex);
        // The value saved is a view id, which onCreate passes back into onClick(int).
        outState.putInt("cur_fragment_index", curFragmentIndex);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // This runs after onCreate has already read the same key and selected the tab, so it
        // stores the value onCreate used again.
        curFragmentIndex = savedInstanceState.getInt("cur_fragment_index");
        LogUtil2.logInfo(this, "onRestoreInstanceState=" + curFragmentIndex);
    }

    @Override
    public void onClick(View v) {
        // Exactly one tab ends up selected. The selected flag makes the tab's color list and icon
        // state list show their highlighted entries.
        rl_guarantee_module.setSelected(false);
        rl_pro_module.setSelected(false);
        rl_counselor_module.setSelected(false);
        rl_my_module.setSelected(false);

        v.setSelected(true);
        switch (v.getId()) {
            case R.id.rl_pro_module:
                ClickEvent("SYTAB");
                break;
            case R.id.rl_guarantee_module:
                ClickEvent("BZTAB");
                break;
            case R.id.rl_counselor_module:
                ClickEvent("GWTAB");
                break;
            case R.id.rl_my_module:
                ClickEvent("WDTAB");
                break;
        }
        // The click event is recorded before the fragment switches. A view that matches none of
        // the cases still becomes selected and is passed to onClickFragment.
        onClickFragment(v.getId());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed here, so it never pops fragments or finishes the
        // activity directly. Only exit() decides.
        if (KeyEvent.KEYCODE_BACK == keyCode) {// 返回键响应
            exit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 退出应用程序
     */
    private void exit() {
        // Shifts the older stamp out and appends the current uptime. Example: a press at 10000 ms
        // gives [0, 10000], which fails the check and shows the toast. A press at 11500 ms gives
        // [10000, 11500], and 10000 is at least 9500, so the app exits.
        System.arraycopy(backPressTimes, 1, backPressTimes, 0,
                backPressTimes.length - 1);
        backPressTimes[backPressTimes.length - 1] = SystemClock.uptimeMillis();
        if (backPressTimes[0] >= SystemClock.uptimeMillis() - 2000) {
            EventTracker.onAppExit(mContext);
            // finish() is followed by System.exit(0), so the whole process ends and not only this
            // screen.
            finish();
            System.exit(0);
        } else {
            showToast("再按一次退出程序!");
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The tab's web page starts its requests (picture, camera, login, pay) through this activity.
        if (fragment != null) fragment.onActivityResult(requestCode, resultCode, data);
        // A successful result with a "result" extra, such as scanned content, is shown as a toast.
        // Missing data, a missing bundle or an empty string shows nothing.
        if (resultCode == RESULT_OK) {
            if (data != null) {
                //显示扫描到的内容
                Bundle bundle = data.getExtras();
                String result = bundle != null ? bundle.getString("result") : null;
                if (!TextUtils.isEmpty(result))
                    showToast(result);
            }
        }
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The activity is reused, for example through goHome, so the requested tab is switched
        // here, not in onCreate.
        enterViewModule(intent);

        String flag = intent.getStringExtra("intent_flag");
        if (!TextUtils.isEmpty(flag)) {
            // Only the exact value "flag_login" leads to skipLoginView, and any other flag is
            // ignored.
            if ("flag_login".equals(flag)) {
                skipLoginView();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // forceUpgradeInfo is set only for a forced update, so the upgrade screen is started again
        // on every resume. Returning from it never leaves the app usable on the old version.
        handle_upgrade(forceUpgradeInfo);
    }

    /**
     * 检测新版本
     */
    private void check_upgrade() {
        AppVersionApi api = new AppVersionApi(this);
        api.getLatestVersion(new ResponseListener() {
            @Override
            public void onPreExecute(String url) {
            }

            @Override
            public void onSuccess(ResponseBean bean) {
                // An upgrade is offered only when isUpgrade accepts the server's version code.
                // Forced and optional offers build the same UpgradeInfo, but only the forced one
                // is kept in forceUpgradeInfo for onResume.
                if (null != bean) {
                    VersionDetail versionDetail = JsonUtil.fromJson3(bean.getData(), VersionDetail.class);
                    if (versionDetail != null) {
                        if (isUpgrade(versionDetail.VersionCode)) {
                            if (versionDetail.ForcedUpdate) {
                                forceUpgradeInfo = new UpgradeInfo(0, "", "", 0
                                        , versionDetail.VersionName
                                        , versionDetail.Url
                                        , versionDetail.VersionInfo
                                        , "", "", ""
                                        , versionDetail.VersionCode, true, versionDetail.ForcedUpdate,
                                        versionDetail.WebUpdate);
                                handle_upgrade(forceUpgradeInfo);
                            } else {
                                UpgradeInfo checkUpgradeInfo = new UpgradeInfo(0, "", "", 0
                                        , versionDetail.VersionName
                                        , versionDetail.Url
                                        , versionDetail.VersionInfo
                                        , "", "", ""
                                        , versionDetail.VersionCode, true, versionDetail.ForcedUpdate,
                                        versionDetail.WebUpdate);
                                handle_upgrade(checkUpgradeInfo);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailed(ResponseBean bean) {
            }

            @Override
            public void onFinished(ResponseBean bean) {
            }

            @Override
            public void onAsyncParse(ResponseBean bean) {
            }
        });
    }

    private UpgradeInfo forceUpgradeInfo = null;

    private void handle_upgrade(UpgradeInfo checkUpgradeInfo) {
        if (checkUpgradeInfo != null) {
            // mContext is cast to Activity here, so this relies on mContext being this activity.
            UpgradeActivity.Companion.start((Activity) mContext, checkUpgradeInfo);
            if (checkUpgradeInfo.isForcedUpdate()) {
                // For a forced update, closing the upgrade screen finishes every activity and
                // exits the process, so the old version cannot be kept in use.
                UpgradeActivity.Companion.setOnForceClose(new UpgradeActivity.OnForceClose() {
                    @Override
                    public void onClose() {
                        DraderaApplication.finishAllActivities();
                        System.exit(0);
                    }
                });
            }
        }
    }

    /**
     * 获取启动图
     */
    public void getADData() {
        // oldBean is reset before parsing, so stored data that is missing or fails to parse leaves
        // it null and the next success always downloads the image.
        oldBean = null;
        String result = PreferenceStore.getInstance(mContext)
                .getWelcomeAdData();
        try {
            oldBean = JsonUtil.fromJson3(result, ADBannarBean.class);
        } catch (Exception e) {
        }
        Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽高
        int width = d.getWidth();
        int height = d.getHeight();
        // The request carries the full display size in pixels and position 0, with no image size.
        // mNetListener handles the response, which arrives after oldBean has been set here.
        ADReqBean mBean = new ADReqBean(mContext);
        mBean.ImgSize = null;
        mBean.Position = 0;
        mBean.ScreenWidth = width;
        mBean.ScreenHeight = height;
        InsuranceApi.getInstance(this).getStartUpImage(mNetListener, mBean);
    }

    /**
     * 获取底部导航图标
     */
    public void getTabIndexBitmap() {
        MainApi.getInstance(mContext).getMainTab(new ResponseListener() {
            @Override
            public void onPreExecute(String url) {
            }

            @Override
            public void onAsyncParse(ResponseBean bean) {
            }

            @Override
            public void onSuccess(ResponseBean bean) {
                // Only a parsed response with a mainMenu updates the tabs. Otherwise the layout's
                // labels and icons stay.
                tabIconRps = JsonUtil.fromJson3(bean.getData(), TabIconRps.class);
                if (tabIconRps != null && tabIconRps.mainMenu != null) {
                    updateTabIconImage();
                }
            }

            @Override
            public void onFailed(ResponseBean bean) {
            }

            @Override
            public void onFinished(ResponseBean bean) {
            }
        });
    }

    /**
     * ColorStateList also picks the first matching entry. The selected color must stay ahead of
     * the empty fallback set, or it would never apply. A missing, empty or malformed color keeps
     * the layout's tab colors.
     */
    public ColorStateList getTabTextColor(TabIconItem tabIconItem) {
        int[] colors;
        try {
            colors = new int[]{Color.parseColor(tabIconItem.highlightColor), Color.parseColor(tabIconItem.color)};
        } catch (RuntimeException e) {
            return getResources().getColorStateList(R.color.tab_text_color);
        }
        int[][] states = new int[2][];
        states[0] = new int[]{android.R.attr.state_selected};
        states[1] = new int[]{};
        return new ColorStateList(states, colors);
    }

    /**
     * Each of the four tabs is handled the same way and independently, and a tab whose entry is
     * null stays as in the layout. A non-empty name replaces the label and its colors. Icons
     * change only when both icon URLs are non-empty.
     */
    public void updateTabIconImage() {
        //首页控件设置
        if (tabIconRps.mainMenu.home != null) {
            if (!TextUtils.isEmpty(tabIconRps.mainMenu.home.name)) {
                tv_pro_module.setText(tabIconRps.mainMenu.home.name);
                int[][] states = new int[6][];
                states[0] = new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled};
                tv_pro_module.setTextColor(getTabTextColor(tabIconRps.mainMenu.home));
            }
            if (!TextUtils.isEmpty(tabIconRps.mainMenu.home.iconNormal)
                    && !TextUtils.isEmpty(tabIconRps.mainMenu.home.iconHighLight)) {
                // Each tab gets its own pool, so its two downloads run in parallel with each other
                // and with the other tabs' downloads.
                ExecutorService executorService = Executors.newCachedThreadPool();
                executorService.execute(new Runnable() {
                    @Override
                    public void run() {
                        Drawable drawable = loadImageFromNetwork(tabIconRps.mainMenu.home.iconNormal);
                        normal_home = drawable;
                    }
                });
                executorService.execute(new Runnable() {
                    @Override
                    public void run() {
                        Drawable drawable = loadImageFromNetwork(tabIconRps.mainMenu.home.iconHighLight);
                        highLight_home = drawable;
                    }
                });
                // shutdown lets the pool terminate once both queued downloads end. Without it,
                // awaitTermination in whenIconsLoaded would always wait the full 10 seconds.
                executorService.shutdown();
                whenIconsLoaded(executorService, new Runnable() {
                    @Override
                    public void run() {
                        StateListDrawable drawable = initStateListDrawable(highLight_home, normal_home);
                        // Without bounds, setCompoundDrawables would draw nothing, because it uses
                        // only the bounds given to the drawable. That is why iconBound is applied
                        // here.
                        drawable.setBounds(0, 0, iconBound, iconBound);
                        tv_pro_module.setCompoundDrawables(null, drawable, null, null);
                    }
                });
            }
        }
        //保险控件设置
        if (tabIconRps.mainMenu.secure != null) {
            if (!TextUtils.isEmpty(tabIconRps.mainMenu.secure.name)) {
                tv_guarantee_module.setText(tabIconRps.mainMenu.secure.name);
                tv_guarantee_module.setTextColor(getTabTextColor(tabIconRps.mainMenu.secure));
            }
            if (!TextUtils.isEmpty(tabIconRps.mainMenu.secure.iconNormal)
                    && !TextUtils.isEmpty(tabIconRps.mainMenu.secure.iconHighLight)) {
                ExecutorService executorService = Executors.newCachedThreadPool();
                executorService.execute(new Runnable() {
                    @Override
                    public void run() {
                        Drawable drawable = loadImageFromNetwork(tabIconRps.mainMenu.secure.iconNormal);
                        normal_secure = drawable;
                    }
                });
                executorService.execute(new Runnable() {
                    @Override
                    public void run() {
                        Drawable drawable = loadImageFromNetwork(tabIconRps.mainMenu.secure.iconHighLight);
                        highLight_secure = drawable;
                    }
                });
                executorService.shutdown();
                whenIconsLoaded(executorService, new Runnable() {
                    @Override
                    public void run() {
                        StateListDrawable drawable = initStateListDrawable(highLight_secure, normal_secure);
                        drawable.setBounds(0, 0, iconBound, iconBound);
                        tv_guarantee_module.setCompoundDrawables(null, drawable, null, null);
                    }
                });
            }
        }
        //顾问控件设置
        if (tabIconRps.mainMenu.adviser != null) {
            if (!TextUtils.isEmpty(tabIconRps.mainMenu.adviser.name)) {
                tv_counselor.setText(tabIconRps.mainMenu.adviser.name);
                tv_counselor.setTextColor(getTabTextColor(tabIconRps.mainMenu.adviser));
            }
            if (!TextUtils.isEmpty(tabIconRps.mainMenu.adviser.iconNormal)
                    && !TextUtils.isEmpty(tabIconRps.mainMenu.adviser.iconHighLight)) {
                ExecutorService executorService = Executors.newCachedThreadPool();
                executorService.execute(new Runnable() {
                    @Override
                    public void run() {
                        Drawable drawable = loadImageFromNetwork(tabIconRps.mainMenu.adviser.iconNormal);
                        normal_adviser = drawable;
                    }
                });
                executorService.execute(new Runnable() {
                    @Override
                    public void run() {
                        Drawable drawable = loadImageFromNetwork(tabIconRps.mainMenu.adviser.iconHighLight);
                        highLight_adviser = drawable;
                    }
                });
                executorService.shutdown();
                whenIconsLoaded(executorService, new Runnable() {
                    @Override
                    public void run() {
                        StateListDrawable drawable = initStateListDrawable(highLight_adviser, normal_adviser);
                        drawable.setBounds(0, 0, iconBound, iconBound);
                        tv_counselor.setCompoundDrawables(null, drawable, null, null);
                    }
                });
            }
        }
        //我的控件设置
        if (tabIconRps.mainMenu.my != null) {
            if (!TextUtils.isEmpty(tabIconRps.mainMenu.my.name)) {
                tv_my.setText(tabIconRps.mainMenu.my.name);
                tv_my.setTextColor(getTabTextColor(tabIconRps.mainMenu.my));
            }
            if (!TextUtils.isEmpty(tabIconRps.mainMenu.my.iconNormal)
                    && !TextUtils.isEmpty(tabIconRps.mainMenu.my.iconHighLight)) {
                ExecutorService executorService = Executors.newCachedThreadPool();
                executorService.execute(new Runnable() {
                    @Override
                    public void run() {
                        Drawable drawable = loadImageFromNetwork(tabIconRps.mainMenu.my.iconNormal);
                        normal_my = drawable;
                    }
                });
                executorService.execute(new Runnable() {
                    @Override
                    public void run() {
                        Drawable drawable = loadImageFromNetwork(tabIconRps.mainMenu.my.iconHighLight);
                        highLight_my = drawable;
                    }
                });
                executorService.shutdown();
                whenIconsLoaded(executorService, new Runnable() {
                    @Override
                    public void run() {
                        StateListDrawable drawable = initStateListDrawable(highLight_my, normal_my);
                        drawable.setBounds(0, 0, iconBound, iconBound);
                        tv_my.setCompoundDrawables(null, drawable, null, null);
                    }
                });
            }
        }

    }

    /**
     * Waits off the UI thread, up to 10 seconds, for a tab's two icon downloads to end, then runs
     * setIcon on the UI thread. A download not finished by then leaves its field as it was, and
     * that state of the icon is built from whatever the field holds.
     */
    private void whenIconsLoaded(final ExecutorService executorService, final Runnable setIcon) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                //使用awaitTermination等待两个线程下载完成
                try {
                    executorService.awaitTermination(10, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                runOnUiThread(setIcon);
            }
        }).start();
    }

    public Drawable loadImageFromNetwork(String imageUrl) {
        Drawable drawable = null;
        try {
            // Blocking network I/O, so it is only called from the executor threads in
            // updateTabIconImage. An IOException is logged and gives null, and createFromStream
            // can also give null when the bytes do not decode.
            drawable = Drawable.createFromStream(
                    new URL(imageUrl).openStream(), "image.jpg");
        } catch (IOException e) {
            Log.d("test", e.getMessage());
        }
        if (drawable == null) {
            Log.d("test", "null drawable");
        } else {
            Log.d("test", "not null drawable");
        }

        return drawable;

    }

    private StateListDrawable initStateListDrawable(Drawable selectedDrawable, Drawable unSelectedDrawable) {
        StateListDrawable drawable = new StateListDrawable();
        // StateListDrawable uses the first entry whose states all match, so the highlighted
        // entries must come first. Example: selected but not pressed fails the first entry and
        // matches the second, giving the highlight. Not selected and not pressed matches the first
        // negative entry, giving the normal icon.
        drawable.addState(new int[]{android.R.attr.state_pressed}, selectedDrawable);
        drawable.addState(new int[]{android.R.attr.state_selected}, selectedDrawable);
        drawable.addState(new int[]{android.R.attr.state_focused}, selectedDrawable);
        drawable.addState(new int[]{-android.R.attr.state_pressed}, unSelectedDrawable);
        drawable.addState(new int[]{-android.R.attr.state_selected}, unSelectedDrawable);
        drawable.addState(new int[]{-android.R.attr.state_focused}, unSelectedDrawable);
        // The empty state set matches any state and comes last, so it only applies when no earlier
        // entry matches.
        drawable.addState(new int[]{}, unSelectedDrawable);

        return drawable;

    }

    private void getPopups() {
        MainApi.getInstance(mContext).getPopups(new SimpleResponseCallback() {
            @Override
            public void onSuccess(ResponseBean bean) {
                final HomePopInfo homePopInfo = JsonUtil.fromJson3(bean.getData(), HomePopInfo.class);
                // The dialog is shown only when the server asks for it and its image has loaded. A
                // failed or cancelled load shows nothing.
                if (homePopInfo != null && homePopInfo.getShowPop()) {
                    ImageLoader.getInstance().loadImage(homePopInfo.getImageUrl(), new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            ShowNewGiftDialog dialog = new ShowNewGiftDialog(mContext, homePopInfo, loadedImage);
                            dialog.show();
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {
                        }
                    });
                }
            }

            @Override
            public void onFailed(ResponseBean bean) {

            }

            @Override
            public void onFinished(ResponseBean bean) {

            }
        });
    }


    /**
     * Maps a tab view id to a new fragment for that tab. onClickFragment calls it only when no
     * fragment with that tag exists yet.
     */
    public static class FragmentFactory {
        public static Fragment getInstanceByIndex(int id) {
            BaseFragment fragment = null;
            switch (id) {
                case R.id.rl_pro_module:
                    fragment = new FMT_TabProV3();
                    break;
                case R.id.rl_guarantee_module:
                    fragment = new FMT_ProtectionWebView();
                    break;
                case R.id.rl_counselor_module:
                    fragment = new FMT_Adviser();
                    break;
                case R.id.rl_my_module:
                    fragment = new FMT_TabMine();
                    break;
            }
            // Any id that is not one of the four tab views gives null.
            return fragment;
        }
    }
}
