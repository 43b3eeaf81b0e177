/*
 * Runs the launch flow. On a first launch, before the privacy statement is accepted, it shows a
 * dialog; either answer opens a three-page intro pager, and only accepting is stored. In every
 * other case, after 500 ms it asks the server for a startup ad. If a banner arrives, it fades in
 * with an optional skip countdown. A missing banner, a failed request or a failed image load leads
 * to the main tab. toMainTab finishes this screen, opens the main tab and, for notification
 * launches, forwards the wrapped intent when it resolves inside this app. isFirstIn decides what
 * the fade's end does, and isInputWelcomePage blocks the back key once the ad request starts.
 */
package com.dradera.mobile.act;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.dradera.mobile.R;
import com.dradera.mobile.bean.ADBannarBean;
import com.dradera.mobile.core.annotation.ViewInject;
import com.dradera.mobile.core.base.BaseActivity;
import com.dradera.mobile.core.base.BaseActivity.AnimDirection;
import com.dradera.mobile.core.config.AppConfig;
import com.dradera.mobile.core.image.ImageLoader;
import com.dradera.mobile.core.utils.JsonUtil;
import com.dradera.mobile.core.widget.indicator.CirclePageIndicator;
import com.dradera.mobile.dialog.PrivateStatementDialog;
import com.dradera.mobile.net.InsuranceApi;
import com.dradera.mobile.net.base.ADReqBean;
import com.dradera.mobile.net.base.ResponseBean;
import com.dradera.mobile.net.base.ResponseListener;
import com.dradera.mobile.utils.PreferenceStore;
import com.dradera.mobile.utils.ScreenUtils;
import com.dradera.mobile.utils.StatusBarHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import java.util.ArrayList;
import java.util.List;

public class ACT_Splash extends com.dradera.mobile.base.BaseActivity implements View.OnClickListener, PrivateStatementDialog.PrivateStatementListener {

    /**
     * Extra keys the banner click sets for ACT_WebView.
     */
    public static final String INTENT_IS_NEED_LOGIN = "is_need_login";
    public static final String INTENT_IS_URL = "is_url";
    public static final String INTENT_TITLE = "wb_title";
    @ViewInject(value = R.id.iv_welcome_banner)
    private ImageView iv_welcome_banner;
    @ViewInject(value = R.id.llayout_welcome)
    private RelativeLayout llayout_welcome;
    @ViewInject(value = R.id.flayout_splash)
    private FrameLayout flayout_splash;
    @ViewInject(value = R.id.vp)
    private ViewPager vp;
    @ViewInject(value = R.id.tv_splash_time)
    private TextView tv_splash_time;
    @ViewInject(value = R.id.indicator)
    private CirclePageIndicator mIndicator;
    private static final String TAG = ACT_Splash.class.getSimpleName();
    private MyPageadapter mAdapter;
    private List<View> views;
    private PrivateStatementDialog dialogPS = null;
    /**
     * Countdown for the skip label. The label first shows 3, and each run shows recLen, then
     * decrements it and reposts while it is above 0. Traced: shows 3 and goes to 2, shows 2 and
     * goes to 1, shows 1 and goes to 0, then stops.
     */
    private int recLen = 3;
    private Handler recHandler = new Handler();
    private Runnable recRunnable = new Runnable() {

        @Override
        public void run() {
            tv_splash_time.setText(String.valueOf(recLen) + "");
            recLen--;
            if (recLen > 0) {
                recHandler.postDelayed(recRunnable, 1000);
            }
        }
    };

    private boolean isFirstIn;
    private boolean isInputWelcomePage;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this comes ahead of
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        StatusBarHelper.applyStatusBar(this);
        applyPermissions();
        // Loads the stored session into the shared config before any request is sent.
        AppConfig.session = PreferenceStore.getInstance(mContext).getSession();
    }

    /**
     * Back presses are ignored on this screen.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Builds a new list of three intro pages each time it is called, wires their buttons, then
     * sets up a new adapter and page indicator.
     */
    private void mFillDate() {
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);


        views = new ArrayList<View>();

        View view1 = View.inflate(this, R.layout.introduce_1, null);
        TextView tvSeeWay = (TextView) view1.findViewById(R.id.tvSeeWay);
        ImageView iv1 = (ImageView) view1.findViewById(R.id.iv1);

        tvSeeWay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ACT_WebView.startHere2((BaseActivity) mContext, "", "", true, true);
                ClickEvent("");
            }
        });

        views.add(view1);

        View view2 = View.inflate(this, R.layout.introduce_2, null);
        TextView tvGotoProduct = (TextView) view2.findViewById(R.id.tvGotoProduct);
        ImageView iv2 = (ImageView) view2.findViewById(R.id.iv2);

        tvGotoProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ACT_WebView.startHere2((BaseActivity) mContext, "", "", true, true);
                ClickEvent("");
            }
        });

        views.add(view2);

        View view4 = View.inflate(this, R.layout.introduce_4, null);
        TextView tvGotoAdviser = (TextView) view4.findViewById(R.id.tvGotoAdviser);
        ImageView iv3 = (ImageView) view4.findViewById(R.id.iv3);

        tvGotoAdviser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ACT_WebView.startHere2((BaseActivity) mContext, "", "https://m.site.example/ketang/article-2845.html?utm_source=dyckp&utm_medium=app", true, true);
                ClickEvent("");
            }
        });

        TextView tvJump = (TextView) view4.findViewById(R.id.tvJump);

        // On the last page, this button leaves the intro for the main tab.
        tvJump.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 首次进入APP--进入主页
                toMainTab();
                ClickEvent("");
                finish();
            }
        });

        views.add(view4);
        mAdapter = new MyPageadapter();
        vp.setAdapter(mAdapter);

        mIndicator.setViewPager(vp);

        mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int pos) {
                if (pos == views.size() - 1) {
                    mIndicator.setVisibility(View.VISIBLE);
                } else {
                    mIndicator.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });

    }

    /**
     * Accepting stores the acceptance and clears the first-launch flag, so later launches go
     * straight to the ad path.
     */
    @Override
    public void sure() {
        if (dialogPS != null) {
            dialogPS.dismiss();
        }
        PreferenceStore.getInstance(mContext).setPrivateStatement(true);
        llayout_welcome.setVisibility(View.GONE);
        flayout_splash.setVisibility(View.VISIBLE);
        mFillDate();
        PreferenceStore.getInstance(mContext).setFirstLaunch(false);

    }

    /**
     * Declining still shows the intro but stores nothing, so the dialog appears again on the next
     * launch.
     */
    @Override
    public void cancle() {
        if (dialogPS != null) {
            dialogPS.dismiss();
        }
        llayout_welcome.setVisibility(View.GONE);
        flayout_splash.setVisibility(View.VISIBLE);
        mFillDate();
    }

    protected void onResume() {
        super.onResume();
    }

    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_splash;
    }

    @Override
    public void init() {
        // The first-launch flag and the privacy flag together pick one path: dialog, delayed ad
        // with isFirstIn cleared, or delayed ad.
        isFirstIn = PreferenceStore.getInstance(mContext).isFirstLaunch();
        if (isFirstIn) {
            //第一次启动app需要展示引导教程提示语确认
            if (!PreferenceStore.getInstance(mContext).isPrivateStatement()) {
                //第一次启动app，第一次展示引导教程提示语
                showDialogPS();//对话框 点击确认后才展示交互教程
            } else {
                //短暂展示
                iv_welcome_banner.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        // Clearing isFirstIn makes the ad fade end in toMainTab rather than in the
                        // intro pager.
                        isFirstIn = false;
                        // 请求广告接口
                        reqAdSplash();
                    }
                }, 500);
            }
        } else {
            //短暂展示
            iv_welcome_banner.postDelayed(new Runnable() {

                @Override
                public void run() {
                    reqAdSplash();
                }
            }, 500);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Fades the welcome layout from 70% to full opacity over mduration ms. At the end it shows the
     * intro pager if isFirstIn is still set, or else opens the main tab.
     */
    private Animation getAlphaInAnimation(int mduration) {
        Animation anim = new AlphaAnimation(0.7f, 1.0f);
        anim.setDuration(mduration);
        anim.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                if (isFirstIn) {
                    llayout_welcome.setVisibility(View.GONE);
                    flayout_splash.setVisibility(View.VISIBLE);
                    mFillDate();
                } else {
                    toMainTab();
                }
            }
        });
        return anim;
    }

    /**
     * Closes the splash screen, starts the main tab, then tries to forward a notification intent.
     */
    public void toMainTab() {
        finish(AnimDirection.LEFT_OUT);
        startActivity(ACT_DraderaMainTabNew.class, AnimDirection.RIGHT_IN);
        try {
            // Forwarding happens only when the "flag" extra equals "notification". URI read and
            // write grants are removed, and the intent starts only if it resolves to an activity
            // in this package. Any exception or error is swallowed, so the main tab still opens.
            if (TextUtils.equals(getIntent().getStringExtra("flag"), "notification")) {
                Intent intentFlag = getIntent().getParcelableExtra("intent_data");

                if (intentFlag != null) {
                    intentFlag.setFlags(intentFlag.getFlags()
                            & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
                    ComponentName target = intentFlag.resolveActivity(getPackageManager());
                    if (target != null && getPackageName().equals(target.getPackageName())) {
                        intentFlag.setComponent(target);
                        startActivity(intentFlag);
                    }
                }
            }
        } catch (Exception e) {
        } catch (Error er) {
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key code 4 is KeyEvent.KEYCODE_BACK; it is consumed once the ad flow has started.
        if (4 == keyCode && isInputWelcomePage) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Requests the startup image for position 0, sending screen width, height and platform 1.
     */
    private void reqAdSplash() {
        ADReqBean reqBean = new ADReqBean(mContext);
        reqBean.ImgSize = null;
        reqBean.Position = 0;//首次启动广告图
        reqBean.ScreenWidth = ScreenUtils.getScreenWidth(mContext);
        reqBean.ScreenHeight = ScreenUtils.getScreenHeight(mContext);
        reqBean.terminalPlatform = 1;


        // Set before the request, so back is blocked for the rest of the ad flow.
        isInputWelcomePage = true;

        InsuranceApi.getInstance(this).getStartUpImage(new ResponseListener() {

            @Override
            public void onPreExecute(String service) {

            }

            @Override
            public void onSuccess(ResponseBean responseBean) {
                final ADBannarBean mADBannarBean = JsonUtil.fromJson2(responseBean.getData(),
                        new TypeToken<com.dradera.mobile.bean.ADBannarBean>() {
                        });
                // A null parse result, for example from empty data, goes straight to the main tab.
                if (mADBannarBean != null) {
                    llayout_welcome.setVisibility(View.VISIBLE);
                    flayout_splash.setVisibility(View.GONE);
                    // The tag carries the banner to mBannarItemClick.
                    iv_welcome_banner.setTag(mADBannarBean);
                    iv_welcome_banner.setOnClickListener(mBannarItemClick);

                    // Memory and disk caching are off, so the image is downloaded on every launch.
                    DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(false).cacheOnDisk(false).considerExifParams(true).build();
                    ImageLoader.getInstance().displayImage(mADBannarBean.Path, options, new ImageLoadingListener() {

                        @Override
                        public void onLoadingStarted(String s, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String s, View view, FailReason failReason) {
                            toMainTab();
                        }

                        @Override
                        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                            if (bitmap != null) {
                                iv_welcome_banner.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            }
                            iv_welcome_banner.setImageBitmap(bitmap);
                            // Navigation happens when this 4-second fade ends, through the
                            // listener in getAlphaInAnimation.
                            llayout_welcome.startAnimation(getAlphaInAnimation(4000));
                            // The countdown and tap-to-skip appear only when canSkip is exactly
                            // "1".
                            if ("1".equals(mADBannarBean.canSkip)) {
                                tv_splash_time.setVisibility(View.VISIBLE);
                                tv_splash_time.setText(String.valueOf(recLen) + "");
                                tv_splash_time.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        toMainTab();
                                    }
                                });
                                recHandler.postDelayed(recRunnable, 1000);
                            }
                        }

                        @Override
                        public void onLoadingCancelled(String s, View view) {

                        }
                    });
                    Log.i(TAG, mADBannarBean.Path + "");

                } else {
                    toMainTab();
                }
            }

            @Override
            public void onFailed(ResponseBean responseBean) {
                // The 2-second fade starts, but toMainTab is called at once without waiting for
                // it.
                llayout_welcome.startAnimation(getAlphaInAnimation(2000));
                toMainTab();
            }

            @Override
            public void onFinished(ResponseBean responseBean) {

            }

            @Override
            public void onAsyncParse(ResponseBean responseBean) {

            }
        }, reqBean);
    }

    private View.OnClickListener mBannarItemClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Opens the banner link in ACT_WebView with its title, the URL flag and login not
            // required; a missing banner or empty link does nothing.
            com.dradera.mobile.bean.ADBannarBean bannarBean = (com.dradera.mobile.bean.ADBannarBean) v.getTag();
            if (bannarBean != null && !TextUtils.isEmpty(bannarBean.LinkTo)) {
                putExtra(INTENT_TITLE, bannarBean.Title);
                putExtra(INTENT_IS_URL, true);
                putExtra(INTENT_IS_NEED_LOGIN, false);
                putExtra("intent_data", bannarBean.LinkTo);
                startActivity(ACT_WebView.class, AnimDirection.RIGHT_IN);
            }
        }
    };

    //android 权限兼容(存储权限：只检测)
    private void applyPermissions() {
        String[] permissions = new String[]{};
        if (!AndPermission.hasPermission(this, permissions)) {
            // Asks for external storage write permission through AndPermission, showing its
            // rationale dialog when the system calls for one.
            AndPermission.with(this).permission(
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})
                    .callback(permissionListener)
                    .rationale(new RationaleListener() {
                        @Override
                        public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                            AndPermission.rationaleDialog(ACT_Splash.this, rationale).show();
                        }
                    }).start();
        }
    }

    private PermissionListener permissionListener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, @NonNull List<String> grantedPermissions) {
        }

        @Override
        public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
            // Only a permanent denial opens the settings dialog, under request code 300;
            // onActivityResult does nothing with the result.
            if (AndPermission.hasAlwaysDeniedPermission(ACT_Splash.this, deniedPermissions)) {
                AndPermission.defaultSettingDialog(ACT_Splash.this, REQUEST_CODE_SETTING).show();
            }
        }
    };
    private static final int REQUEST_CODE_SETTING = 300;

    /**
     * Serves the prebuilt page views directly. instantiateItem adds the view itself as the page
     * key, which is why isViewFromObject compares by identity.
     */
    private class MyPageadapter extends PagerAdapter {
        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(views.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int arg1) {
            View view = views.get(arg1);
            container.addView(view);
            return view;
        }
    }

    /**
     * Creates the dialog once and shows it only if it is not already showing, so repeated calls
     * never stack dialogs.
     */
    private void showDialogPS() {
        if (dialogPS == null) {
            dialogPS = new PrivateStatementDialog(this, this);
        }
        if (!dialogPS.isShowing()) {
            dialogPS.show();
        }
    }

}
