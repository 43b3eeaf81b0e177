/*
 * Wraps a WebView with a progress bar and a JavaScript bridge so that H5 pages can drive the
 * hosting BaseActivity. Through the bridge a page can set title-bar text and buttons, open native
 * screens, and start login, payment, sharing and image picking, and it gets results back as calls
 * to JavaScript functions it names. loadContent loads a URL or an HTML string, registers the two
 * bridge objects, and installs the clients that intercept every link, track progress and title,
 * and handle file choosers. Bridge calls arrive off the UI thread and post their view work through
 * AppUtil. Fields such as callBackFunctionName, callBackFunEnabled, orderChangePage and
 * pendingLoginUrl are shared between those calls and the back-key and activity-result methods,
 * canGoBackInWeb, goBackInWeb and onActivityResultHandled.
 */
package com.dradera.mobile.widget;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dradera.mobile.R;
import com.dradera.mobile.act.ACT_ConfirmOrder;
import com.dradera.mobile.act.ACT_CounselorChat;
import com.dradera.mobile.act.ACT_CounselorComment;
import com.dradera.mobile.act.ACT_DraderaMainTabNew;
import com.dradera.mobile.act.ACT_InsureDetailV2;
import com.dradera.mobile.act.ACT_MyBindMobile;
import com.dradera.mobile.act.ACT_MyBindMobileSuccess;
import com.dradera.mobile.act.ACT_MyEvaluation;
import com.dradera.mobile.act.ACT_OrderDetail;
import com.dradera.mobile.act.ACT_OrderManager;
import com.dradera.mobile.act.ACT_PaySuccess;
import com.dradera.mobile.act.ACT_ProDetailV2;
import com.dradera.mobile.act.ACT_WebView;
import com.dradera.mobile.base.BaseActivity;
import com.dradera.mobile.bean.AppInfo;
import com.dradera.mobile.bean.CarupPicBean;
import com.dradera.mobile.bean.ShareInfo;
import com.dradera.mobile.bean.pay.PaymentType;
import com.dradera.mobile.dialog.AddPicDialog;
import com.dradera.mobile.dialog.HzBaseDialog;
import com.dradera.mobile.dialog.DraderaPayDialog;
import com.dradera.mobile.dialog.QuitDialog;
import com.dradera.mobile.dialog.SimpleDialog;
import com.dradera.mobile.net.MainApi;
import com.dradera.mobile.net.base.ResponseBean;
import com.dradera.mobile.net.base.ResponseListener;
import com.dradera.mobile.pay.Base64Encoder;
import com.dradera.mobile.share.ShareCallback;
import com.dradera.mobile.share.ShareHelper;
import com.dradera.mobile.share.qq.model.QqUserInfo;
import com.dradera.mobile.wechat.WxUserInfo;
import com.dradera.mobile.share.weibo.model.PlatformUserInfoThree;
import com.dradera.mobile.core.utils.AppUtil;
import com.dradera.mobile.core.utils.JsonUtil;
import com.dradera.mobile.core.utils.LogUtil2;
import com.dradera.mobile.utils.FileChooser;
import com.dradera.mobile.utils.IdCardParser;
import com.dradera.mobile.utils.ImageUtils;
import com.dradera.mobile.utils.PreferenceStore;
import com.dradera.mobile.utils.ScreenUtils;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import java.io.File;
import java.util.List;

/**
 * 用于对WebView进行封装处理，使其能够对H5进行一些封装处理
 */
public class LoginWebView extends LinearLayout {

    /**
     * The WebView inflated in initView. Every result this class returns to a page is delivered by
     * loading a "javascript:" URL into it.
     */
    WebView webView;
    private Context context;
    /**
     * Host screen used for title-bar changes, dialogs, toasts and UI-thread posts. It is set only
     * through setDraderaActicity, and clearWebCache, resetTitleBar and several bridge methods use
     * it without a null check, so it has to be set before pages run.
     */
    private BaseActivity activity;

    /**
     * Driven only by progressHandler, which shows it while loading and hides it shortly after
     * progress reaches 100.
     */
    ProgressBar progressBar;
    /**
     * 文件选择辅助类
     */
    private FileChooser fileChooserHelper;
    private final int initialProgress = 1;
    /**
     * 等待登录重新载入地址
     */
    private String pendingLoginUrl;
    /**
     * Kept from initView so that loadContent can switch the layout settings between URL loads and
     * HTML loads.
     */
    private WebSettings webSettings;
    /**
     * Latest share data. Each share bridge method replaces it with a new ShareInfo, and
     * getShareInfo hands it to the host.
     */
    private ShareInfo shareInfo;
    /**
     * Right-side title-bar views are created lazily by bridge calls. resetTitleBar nulls these
     * references when it clears the bar, so the next bridge call adds a new view instead of
     * reusing the old one.
     */
    private ImageView shareImageView;
    private ImageView collectView;
    private TextView saveEvaluateView;
    private TextView rightTitleView;
    /**
     * Left title text view. It is created by the first title update and only re-texted after that.
     */
    public TextView titleTextView;
    /**
     * When this is true and no callBackFunctionName is set, goBackInWeb runs the page's
     * callBackClick() instead of navigating back. It is reset on every intercepted link.
     */
    private boolean callBackFunEnabled; // 是否使用返回按钮的回调
    /**
     * Set from H5 through isOrderChangePage. While it is true, goBackInWeb shows the quit dialog
     * instead of going back.
     */
    private boolean orderChangePage = false; // 是否是订单变更
    /**
     * Name of a page function that takes over the back key. It has top priority in goBackInWeb and
     * is cleared when a new link is followed or when callBackHistory runs.
     */
    private String callBackFunctionName = null;
    /**
     * Address of the page most recently loaded through loadContent or an intercepted link. The
     * collect button uses it as the page to reload after login.
     */
    private String currentUrl = null;
    /**
     * Set only by loadContent. loginH5 compares it with a fixed login address to decide whether to
     * finish the screen.
     */
    private String loadedUrl = null;
    /**
     * Its toString() result is run as script on every resource load, so it has to produce script
     * text.
     */
    private AppInfo appInfo;
    private CounselorStatusListener counselorStatusListener;

    /**
     * True while the native picture picker opened by showPicPicker is in use. During that time
     * onShowFileChooser declines the WebView's own chooser. The gallery and camera result cases
     * set it back to false.
     */
    private boolean openCustomFileChoose = false;
    /**
     * When not null, it receives the picked URI for request code 1 in onActivityResultHandled.
     */
    private ValueCallback<android.net.Uri> filePathCallback;
    /**
     * Options parsed from the JSON that getPicData receives. uploadImageData reads maxSize, maxMsg
     * and functionName from it.
     */
    private CarupPicBean picBean;
    /**
     * Second argument of getPicData. It is passed back unchanged as the second argument of the
     * JavaScript image callback.
     */
    private String picCallbackId;
    /**
     * Data-URL header put in front of the Base64 image text. It is chosen from the picked image's
     * type, or fixed to JPEG for the camera.
     */
    private String imageDataPrefix;
    /**
     * When set, callLogin broadcasts action_bind_adviser and passes the flag on to h5Login. A
     * successful login clears it.
     */
    private boolean chooseAdviser = false;
    private AddPicDialog picPickDialog;
    /**
     * File URI handed to the camera. It is read back when the camera result arrives.
     */
    private Uri cameraUri;
    /**
     * 支付dialog相关
     */
    DraderaPayDialog payDialog = null;
    /**
     * 是否已由H5设置标题
     */
    private boolean titleSet = false;
    /**
     * Last title reported by onReceivedTitle. onPageFinished uses it only when H5 has not set a
     * title through initTitle.
     */
    private String pageTitle = "";

    /**
     * Set by the host. When it is true, neither initTitle nor onPageFinished touches the title
     * bar.
     */
    private boolean tabPage = false;

    /**
     * All three constructors end in initView, so the view is built the same way whether it is
     * created in code or inflated from XML.
     */
    public LoginWebView(Context context) {
        super(context);
        initView(context);
    }

    public LoginWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LoginWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public void setChooseAdviser(boolean chooseAdviser) {
        this.chooseAdviser = chooseAdviser;
    }

    /**
     * Inflates the layout, finds the progress bar and the WebView, and configures the settings
     * once. The context is cast to Activity for FileChooser, so the view must be created with an
     * Activity context or construction throws ClassCastException.
     */
    private void initView(Context context) {
        this.context = context;
        // The inflated layout is added as the only child and fills this LinearLayout.
        addView(LayoutInflater.from(context).inflate(R.layout.hwebview, null), new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        webView = (WebView) findViewById(R.id.webView);
        fileChooserHelper = new FileChooser((Activity) context);

        webSettings = webView.getSettings();
        webSettings.setSupportZoom(true);
        // JavaScript and DOM storage are needed for the pages and for the bridge objects that
        // loadContent registers.
        webSettings.setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT >= 21) {
            // Compatibility mode lets secure pages load some plain-HTTP subresources. The setter
            // exists only from API 21, hence the version check.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);

        webSettings.setGeolocationDatabasePath(context.getFilesDir().getPath());
        // The suffix is appended with no separator, so the agent becomes the default string
        // directly followed by "dradera_" and the version name.
        webSettings.setUserAgentString(webSettings.getUserAgentString() + "dradera_" + AppUtil.getVersionName(context));

        appInfo = ScreenUtils.getAppInfo(context.getApplicationContext());
    }

    public WebView getWebView() {
        return webView;
    }

    /**
     * activity
     *
     * @param activity
     */
    public void setDraderaActicity(BaseActivity activity) {
        this.activity = activity;
    }

    public void setTabPage(boolean tabPage) {
        this.tabPage = tabPage;
    }

    /**
     * 载入url
     *
     * @param content 内容
     * @param isUrl   是否是Url地址
     */
    public void loadContent(String content, boolean isUrl) {
        // The URL path records the address in both currentUrl and loadedUrl and fits wide pages to
        // the screen. The HTML path uses single-column layout and a null base URL, so relative
        // links in the HTML have no base to resolve against.
        if (isUrl) {
            currentUrl = content;
            loadedUrl = content;
            webSettings.setUseWideViewPort(true);
            webSettings.setLoadWithOverviewMode(true);
            webView.loadUrl(content);
        } else {
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            webView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
        }

        // Bridges and clients are registered again on every loadContent call, including the reload
        // after login in onActivityResultHandled. Page script reaches them under the names
        // "basics" and "dradera".
        webView.addJavascriptInterface(new BasicJsInterface(), "basics");
        webView.addJavascriptInterface(new DraderaJsBridge(), "dradera");

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // These resets run for every intercepted URL, including payment, download and
                // phone links, so back-key overrides registered by the previous page are dropped
                // before anything else happens.
                callBackFunEnabled = false;
                // Cache files are deleted on every intercepted navigation. This needs activity to
                // be set.
                clearWebCache();
                orderChangePage = false;

                // An empty or null URL matches no branch. The method still returns true, so
                // nothing is loaded.
                if (!TextUtils.isEmpty(url)) {
                    // URLs matching these scheme tests are handed to an external app only when
                    // isAlipayInstalled finds a handler. Otherwise they are dropped. In both cases
                    // the WebView does not load them.
                    if (url.startsWith("alipays:") || url.startsWith("alipay")
                            || url.contains("scheme=alipays")) {
                        try {
                            if (isAlipayInstalled(context.getApplicationContext())) {
                                context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (url.startsWith("weixin://wap/pay?")) {
                        try {
                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (url.toLowerCase().endsWith(".pdf") || url.toLowerCase().endsWith("e-policy")) {
                        syncCookies(url);
                    } else if (url.contains("tel:")) {
                        // The match can be anywhere in the URL. The phone number is everything
                        // after the first "tel:": for example "tel:123" dials "123".
                        int pos = url.indexOf("tel:");
                        String phone = url.substring(pos + "tel:".length());
                        AppUtil.callPhone(activity, phone);
                    } else {
                        // The chat screen keeps its title bar. Every other screen drops its
                        // right-side views before the next page adds its own.
                        if (!(activity instanceof ACT_CounselorChat)) {
                            resetTitleBar();
                        }

                        // Ordinary links reset the callback state, clear the cache (including disk
                        // files) and are loaded explicitly. Because the method returns true, this
                        // loadUrl is the only way such a link is loaded.
                        currentUrl = url;
                        callBackFunctionName = null;
                        callBackFunEnabled = false;
                        view.clearCache(true);
                        view.loadUrl(url);
                    }
                }
                // Returning true on every path tells the WebView not to load the URL itself.
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);

                // This fires once per loaded resource, so the app-info script runs many times for
                // one page.
                view.loadUrl("javascript:" + appInfo.toString());
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                try {
                    // This fallback runs only on non-tab pages where initTitle has not set a
                    // title. The text before the first "-" is used: "Order-Shop" gives "Order",
                    // and a title with no "-" is used whole.
                    if (!tabPage) {
                        if (!titleSet && !TextUtils.isEmpty(pageTitle)) {
                            String[] resArray = pageTitle.split("-");
                            final String title = resArray[0];

                            if (activity != null) {
                                // Title views are touched only on the UI thread. The first update
                                // creates the left text view, and later updates re-text it.
                                AppUtil.runSafelyOnUiThread(activity, new Runnable() {
                                    @Override
                                    public void run() {
                                        if (titleTextView == null) {
                                            titleTextView = activity.addLeftTextView(title, null);
                                        } else {
                                            titleTextView.setText(title);
                                        }
                                    }
                                });
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Every certificate error cancels the request, so content with an SSL error is not
                // shown.
                handler.cancel();
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // A value below 100 cancels any pending finish message and is shown at once. The
                // value 100 is posted with a 100 ms delay, so a later lower value can still cancel
                // it before the bar is hidden.
                if (newProgress >= 100) {
                    progressHandler.sendEmptyMessageDelayed(100, 100);
                } else {
                    progressHandler.removeMessages(100);
                    progressHandler.sendEmptyMessage(newProgress);
                }
            }

            // onProgressChanged -> onReceivedTitle -> onPageFinished
            @Override
            public void onReceivedTitle(WebView view, String title) {
                LogUtil2.logInfo(this, "onReceivedTitle=" + title);
                super.onReceivedTitle(view, title);
                // The title is stored here and consumed by onPageFinished, which runs after this
                // method in the order noted above.
                pageTitle = title;
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // Geolocation prompts are passed to HWebView.promptGeolocation with the origin and
                // callback unchanged.
                HWebView.promptGeolocation(context, origin, callback);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            // For Android 5.0+
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Returning false tells the WebView that no chooser was shown. The chooser is
                // declined while the custom picture picker is open. requestCameraPermission
                // returns true in every case, so the second test never declines; its effect is to
                // start a permission request when the camera permission is missing.
                if (isCustomFileChooseOpen()) {
                    return false;
                } else if (!requestCameraPermission()) {
                    return false;
                }

                // FileChooser gets its picked file later, through onActivityResultHandled.
                return fileChooserHelper.onShowFileChooser(webView, filePathCallback, fileChooserParams);
            }
        });
    }

    public boolean isCustomFileChooseOpen() {
        return openCustomFileChoose;
    }

    public void setOpenCustomFileChoose(boolean openCustomFileChoose) {
        this.openCustomFileChoose = openCustomFileChoose;
    }

    /**
     * 判断是否安装支付宝
     *
     * @param ctx
     * @return true 为已经安装
     */
    private boolean isAlipayInstalled(Context ctx) {
        // Asks the package manager for an activity that can VIEW a fixed URI of that scheme. A
        // null result means no installed app handles it.
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        ComponentName componentName = intent.resolveActivity(ctx.getPackageManager());
        return componentName != null;
    }

    /**
     * 清除WebView缓存
     */
    public void clearWebCache() {
        // 清理Webview缓存数据库
        try {
            activity.deleteDatabase("");
            activity.deleteDatabase("");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Two directories are removed: "webcache" under the files directory, and the app cache
        // directory.
        File appCacheDir = new File(activity.getFilesDir().getAbsolutePath() + "/webcache");
        Log.e("HWebView", "appCacheDir path=" + appCacheDir.getAbsolutePath());
        File webviewCacheDir = new File(activity.getCacheDir().getAbsolutePath() + "");
        Log.e("HWebView", "webviewCacheDir path=" + webviewCacheDir.getAbsolutePath());

        // Only existing directories are passed to deleteFile. For a missing path it would only
        // log.
        if (webviewCacheDir.exists()) {
            deleteFile(webviewCacheDir);
        }
        if (appCacheDir.exists()) {
            deleteFile(appCacheDir);
        }

    }

    /**
     * 递归删除 文件/文件夹
     *
     * @param file
     */
    public void deleteFile(File file) {
        // Deletes depth-first, children before the directory itself, because File.delete fails on
        // a non-empty directory. For a plain file, delete is called twice and the second call just
        // returns false.
        Log.i("HWebView", "delete file path=" + file.getAbsolutePath());
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                File files[] = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    this.deleteFile(files[i]);
                }
            }
            file.delete();
        } else {
            Log.e("HWebView", "delete file no exists " + file.getAbsolutePath());
        }
    }

    /**
     * 复原标题栏状态
     */
    private void resetTitleBar() {
        // Clears every right-side title view and nulls the references, so that share, collect,
        // evaluate and link buttons are created again by the next page's bridge calls.
        activity.getTitleView().clearRight();
        shareImageView = null;
        saveEvaluateView = null;
        collectView = null;
        rightTitleView = null;
    }

    /**
     * @param url
     * @param chooseAdviser 是否选择顾问
     */
    private void loginH5(String url, Boolean chooseAdviser) {
        ((BaseActivity) context).h5Login(url, chooseAdviser, new ResponseListener() {
            @Override
            public void onPreExecute(String url) {
            }

            @Override
            public void onSuccess(ResponseBean result) {
                // After a successful login the adviser flag is cleared and the host gets
                // RESULT_OK. The screen closes only when the page first loaded through loadContent
                // was the fixed login address; otherwise it stays open.
                LoginWebView.this.chooseAdviser = false;

                ((BaseActivity) context).setResult(Activity.RESULT_OK);
                if (TextUtils.equals("https://passport.company.example/m-sso/login", loadedUrl)) {
                    ((BaseActivity) context).finish();
                }
            }

            // On failure the server's message is shown as a toast, and the page gets no callback.
            @Override
            public void onFailed(ResponseBean result) {
                ((BaseActivity) context).showToast(result.getMsg());
            }

            @Override
            public void onFinished(ResponseBean result) {
            }

            @Override
            public void onAsyncParse(ResponseBean result) {

            }
        });
    }

    /**
     * 第三方登录
     *
     * @param type         platform
     * @param functionName 回调函数名
     */
    private void thirdPartyLogin(int type, final String functionName) {
        // Types 1, 2 and 3 each start a different ShareHelper login, and any other type does
        // nothing. On success the user data is formatted as a query string whose platform field
        // repeats the type, URL-encoded, and passed to functionName as one quoted argument: for
        // example "onLogin" gives javascript:onLogin('<encoded>'). Cancel and failure call nothing
        // back.
        switch (type) {
            case 1:
                ShareHelper.loginQq(context, new ShareCallback() {
                    @Override
                    public void onSuccess(Object object) {
                        QqUserInfo info = (QqUserInfo) object;
                        String userInfo = String.format("platform=%s&key=%s&nickname=%s&avatarUrl=%s",
                                "1", info.openId, info.nickname, info.getAvatarUrl());
                        String encodeInfo = AppUtil.urlEncode(userInfo);
                        webView.loadUrl("javascript:" + functionName + "('" + encodeInfo + "')");
                    }

                    @Override
                    public void onCancel(String msg) {

                    }

                    @Override
                    public void onFailure(String msg) {

                    }
                });

                break;
            case 2:
                ShareHelper.loginWeChat(context, new ShareCallback() {
                    @Override
                    public void onSuccess(Object object) {
                        WxUserInfo weiXinUserInfo = (WxUserInfo) object;
                        String userInfo = String.format("platform=%s&key=%s&nickname=%s&avatarUrl=%s",
                                "2", weiXinUserInfo.getUniqueKey(),
                                weiXinUserInfo.nickname, weiXinUserInfo.headImgUrl);
                        String encodeInfo = AppUtil.urlEncode(userInfo);
                        webView.loadUrl("javascript:" + functionName + "('" + encodeInfo + "')");
                    }

                    @Override
                    public void onCancel(String platform) {

                    }


                    @Override
                    public void onFailure(String msg) {

                    }
                });

                break;
            case 3:
                ShareHelper.loginWeibo(context, new ShareCallback() {
                    @Override
                    public void onSuccess(Object object) {
                        PlatformUserInfoThree info = (PlatformUserInfoThree) object;
                        String userInfo = String.format("platform=%s&key=%s&nickname=%s&avatarUrl=%s",
                                "3", info.openId, info.nickname, info.avatarUrl);
                        String encodeInfo = AppUtil.urlEncode(userInfo);
                        webView.loadUrl("javascript:" + functionName + "('" + encodeInfo + "')");
                    }

                    @Override
                    public void onCancel(String msg) {

                    }

                    @Override
                    public void onFailure(String msg) {

                    }
                });

                break;
            default:
        }
    }

    public void setCounselorStatusChangeListener(CounselorStatusListener listener) {
        this.counselorStatusListener = listener;
    }

    /**
     * 定义H5和JavaScript的交互类，通过类的相关操作进行交互处理
     */
    final class DraderaJsBridge {
        /**
         * 是否启用回调
         */
        boolean backFlag = false;
        /**
         * 历史回滚步长
         */
        int historyDelta = 0;

        /**
         * 设置标题栏标题
         *
         * @param title
         */
        @JavascriptInterface
        public void initTitle(final String title) {
            // Bridge methods run on a WebView background thread rather than the UI thread, which
            // is why view work is posted through AppUtil. Setting titleSet stops onPageFinished
            // from replacing this title with the document title.
            if (!tabPage) {
                LogUtil2.logInfo(this, "initTitle=" + title);
                if (activity != null) {
                    AppUtil.runSafelyOnUiThread(activity, new Runnable() {
                        @Override
                        public void run() {
                            if (titleTextView == null) {
                                titleTextView = activity.addLeftTextView(title, null);
                            } else {
                                titleTextView.setText(title);
                            }
                            titleSet = true;
                        }
                    });
                }
            }
        }

        /**
         * 标题栏右侧添加链接文字
         *
         * @param url  点击后加载的地址
         * @param text 显示文字
         */
        @JavascriptInterface
        public void financeDealLink(final String url, final String text) {
            LogUtil2.logInfo(this, "financeDealLink_initRightTitle=" + text);
            // The first call adds a right-side text whose click loads url in this WebView. Later
            // calls only change the text and keep the first listener, so a click still loads the
            // first url until resetTitleBar clears the view.
            if (activity != null) {
                AppUtil.runSafelyOnUiThread(activity, new Runnable() {
                    @Override
                    public void run() {
                        if (rightTitleView == null) {
                            rightTitleView = activity.addRightTextView(text, new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    webView.loadUrl(url);
                                }
                            });
                        } else {
                            rightTitleView.setText(text);
                        }
                    }
                });
            }
        }

        /**
         * 移除标题栏右侧链接文字
         */
        @JavascriptInterface
        public void removeDealLink() {
            // When a link view exists, this clears the whole right side of the title bar, not only
            // the link.
            AppUtil.runSafelyOnUiThread(activity, new Runnable() {
                @Override
                public void run() {
                    if (rightTitleView != null) {
                        activity.getTitleView().clearRight();
                        rightTitleView = null;
                    }
                }
            });
        }

        /**
         * 设置是否为订单变更页面，是则返回时弹出退出提示
         *
         * @param flag
         */
        @JavascriptInterface
        public void isOrderChangePage(boolean flag) {
            // When true, the back arrow is replaced with one that opens the quit dialog. When
            // false, only the flag is cleared and the arrow is left as it is. The next intercepted
            // link also clears the flag.
            orderChangePage = flag;
            if (orderChangePage) {
                AppUtil.runSafelyOnUiThread(activity, new Runnable() {
                    @Override
                    public void run() {
                        activity.replaceLeftImageView(0, R.drawable.ic_title_back, new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showQuitDialog();
                            }
                        });
                    }
                });
            }
        }

        /**
         * 跳转产品详情
         *
         * @param productId
         * @param planId
         */
        @JavascriptInterface
        public void callProDetail(int productId, int planId) {
            // The activity is started straight from the bridge thread, with the ids as int extras
            // "pro_id" and "plan_id".
            Intent intent = new Intent(context, ACT_ProDetailV2.class);
            intent.putExtra("pro_id", productId);
            intent.putExtra("plan_id", planId);
            context.startActivity(intent);
        }

        @JavascriptInterface
        public String getUserAvatar() {
            // The stored avatar is returned synchronously as the value of the JavaScript call.
            return PreferenceStore.getInstance(context).getUserAvatar();
        }

        /**
         * 弹出分享对话框
         */
        @JavascriptInterface
        public void callShare(String link, String title, String content, String img, String platform) {
            // The share data is built on the bridge thread and the dialog is shown on the UI
            // thread. Every call creates a new dialog.
            LogUtil2.logInfo(this, "callShare=" + link);
            // 重置share信息
            shareInfo = new ShareInfo();
            shareInfo.setTitle(title);
            shareInfo.setContent(content);
            shareInfo.setImageUrl(img);
            shareInfo.setClickLink(link);
            if (activity != null) {
                AppUtil.runSafelyOnUiThread(activity, new Runnable() {
                    @Override
                    public void run() {
                        shareDialog = new ShareDialog(context, shareInfo);
                        shareDialog.setOnShareListener(new ShareDialog.OnShareListener() {
                        });
                        shareDialog.show();
                    }
                });
            }
        }


        /**
         * 更新分享dialog并弹出
         */
        @JavascriptInterface
        public void updateAndShowShareDialog(String link, String title, String content, String img, String platform) {
            // 重置share信息
            shareInfo = new ShareInfo();
            // Pairs with initShareInfoWithCallback: it closes the progress message shown when the
            // share tap was handed to the page, then shows a dialog with the new data.
            shareInfo.setTitle(title);
            shareInfo.setContent(content);
            shareInfo.setImageUrl(img);
            shareInfo.setClickLink(link);
            if (activity != null) {
                AppUtil.runSafelyOnUiThread(activity, new Runnable() {
                    @Override
                    public void run() {
                        activity.toCloseProgressMsg();
                        shareDialog = new ShareDialog(context, shareInfo);
                        shareDialog.show();
                    }
                });
            }
        }

        @JavascriptInterface
        public void callShare(String link, String title, String content, String img) {
            // Same as the five-argument overload, except that no share listener is set.
            LogUtil2.logInfo(this, "callShare=" + link);
            // 重置share信息
            shareInfo = new ShareInfo();
            shareInfo.setTitle(title);
            shareInfo.setContent(content);
            shareInfo.setImageUrl(img);
            shareInfo.setClickLink(link);
            if (activity != null) {
                AppUtil.runSafelyOnUiThread(activity, new Runnable() {
                    @Override
                    public void run() {
                        shareDialog = new ShareDialog(context, shareInfo);
                        shareDialog.show();
                    }
                });
            }
        }

        @JavascriptInterface
        public void initShareInfo(String link, String title, String content, String img) {
            // 显示分享菜单
            shareInfo = new ShareInfo();
            shareInfo.setTitle(title);
            shareInfo.setContent(content);
            shareInfo.setImageUrl(img);
            shareInfo.setClickLink(link);

            // This only stores the data and places the share icon; the dialog opens on tap. The
            // click reads the shareInfo field at tap time, so a later initShareInfo call changes
            // what is shared without adding a second icon.
            if (activity != null) {
                AppUtil.runSafelyOnUiThread(activity, new Runnable() {
                    @Override
                    public void run() {
                        if (shareImageView == null) {
                            shareImageView = activity.addRightImageView(R.drawable.ic_share, null);
                        }

                        shareImageView.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                shareDialog = new ShareDialog(context, shareInfo);
                                shareDialog.show();
                            }
                        });
                    }
                });
            }
        }

        @JavascriptInterface
        public void callEvaluationList() {
            // CLEAR_TOP reuses an existing evaluation screen in the task if there is one. This
            // screen then finishes with the RIGHT_OUT animation.
            Intent intent = new Intent(context, ACT_MyEvaluation.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
            ((BaseActivity) context).finish(BaseActivity.AnimDirection.RIGHT_OUT);
        }

        /**
         * The order number and the GATEWAY payment type are given through putExtra on the
         * activity, as "intent_data" and "intent_data2", just before the success screen starts.
         */
        @JavascriptInterface
        public void unionPaySuccess(String orderNo) {
            ((BaseActivity) context).putExtra("intent_data", orderNo);
            ((BaseActivity) context).putExtra("intent_data2", PaymentType.GATEWAY);
            ((BaseActivity) context).startActivity(
                    ACT_PaySuccess.class, BaseActivity.AnimDirection.RIGHT_IN);
        }

        /**
         * 充值支付结果，true时打开账户余额页，false时提示
         */
        @JavascriptInterface
        public void unionRechargePaySuccess(boolean val) {
            // When true, the account balance page opens in a new ACT_WebView with a localized
            // title. When false, only a toast is shown on the UI thread.
            if (val) {
                ACT_WebView.startHere((BaseActivity) context, context.getString(R.string.account_balance),
                        "https://m.insure.example/mysafe/wallets/balance", true, true);
            } else {
                AppUtil.runSafelyOnUiThread(activity, new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }

        /**
         * 在新页面中打开url
         */
        @JavascriptInterface
        public void openNewWindow(String url) {
            // Ignored when activity is not set. The empty title leaves the title to the new page.
            if (activity != null) {
                ACT_WebView.startHere(activity, "", url, true);
            }
        }

        /**
         * 顾问绑定后回调
         */
        @JavascriptInterface
        public void callAdviserBindCallback() {
            // Broadcasts "request_counselor_state" so receivers refresh the counselor state, then
            // closes this screen.
            LocalBroadcastManager.getInstance(context)
                    .sendBroadcast(new Intent("request_counselor_state"));
            ((BaseActivity) context).finish();
        }

        /**
         * @param status
         */
        @JavascriptInterface
        public void updateAdvisorStatus(int status) {
            if (counselorStatusListener != null) {
                CounselorStatusListener.CounselorStatus counselorStatus;
                // Status 0 maps to OFFlINE and any other value, negatives included, maps to
                // ONLINE. Nothing happens when no listener is set.
                if (status == 0) {
                    counselorStatus = CounselorStatusListener.CounselorStatus.OFFlINE;
                } else {
                    counselorStatus = CounselorStatusListener.CounselorStatus.ONLINE;
                }

                counselorStatusListener.onStatusChanged(counselorStatus);
            }
        }

        /**
         * 加载在线客服界面
         *
         * @param url
         */
        @JavascriptInterface
        public void callOnlineServicePage(final String url) {
            // Loads the URL in this WebView on the UI thread, and only when the context is a
            // BaseActivity.
            if (context instanceof BaseActivity) {
                AppUtil.runSafelyOnUiThread(activity, new Runnable() {
                    @Override
                    public void run() {
                        webView.loadUrl(url);
                    }
                });

            }
        }

        /**
         * 点击选择图片弹出框
         *
         * @param bean
         */
        @JavascriptInterface
        public void getPicData(final String bean, final String parmas) {
            // The JSON options and the parameter string are handed to showPicPicker on the UI
            // thread.
            AppUtil.runActionOnUiThread(activity, new AppUtil.Action() {
                @Override
                public void invoke() {
                    showPicPicker(bean, parmas);
                }
            });

        }

        /**
         * 跳转第三方浏览器
         *
         * @param url
         */
        @JavascriptInterface
        public void callThirdIE(String url) {
            // A VIEW intent lets an outside browser or another handler open the URL. When nothing
            // handles it, ActivityNotFoundException is caught and only printed.
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }

        /**
         * 跳转到保单详情页面
         *
         * @param policyNo
         */
        @JavascriptInterface
        public void toInsDetail(String policyNo) {
            try {
                // Long.valueOf throws on null or non-numeric text. The exception is caught and
                // only logged, and no screen opens.
                ACT_InsureDetailV2.start((BaseActivity) context, Long.valueOf(policyNo));
            } catch (Exception e) {
                LogUtil2.logDebug(LoginWebView.this, e.toString());
            }
        }

        /**
         * 跳转到订单详情
         *
         * @param orderNo
         */
        @JavascriptInterface
        public void toOrderDetail(String orderNo) {
            ACT_OrderDetail.start((BaseActivity) context, orderNo);
        }

        /**
         * 回到首页
         */
        @JavascriptInterface
        public void goHome() {
            ACT_DraderaMainTabNew.goHome((BaseActivity) context);
        }

        /**
         * 调用本地登录功能
         *
         * @param url
         */
        @JavascriptInterface
        public void callLogin(String url) {
            // The broadcast is sent before login starts. The login result is handled in loginH5,
            // which also receives the current flag.
            if (chooseAdviser) {
                LocalBroadcastManager.getInstance(context)
                        .sendBroadcast(new Intent("action_bind_adviser"));
            }

            if (context instanceof BaseActivity) {
                loginH5(url, chooseAdviser);
            }
        }

        /**
         * 添加保存评价
         *
         * @param text
         */
        @JavascriptInterface
        public void addSaveEvaluateBtn(final String text) {
            // 添加标题栏右侧保存评价信息
            if (saveEvaluateView == null) {
                // The null check runs on the bridge thread, so the button is added only once.
                // Later calls with other text are ignored until resetTitleBar clears it. A tap
                // runs appSaveEvaluate() in the page.
                if (activity != null) {
                    AppUtil.runSafelyOnUiThread(activity, new Runnable() {
                        @Override
                        public void run() {
                            saveEvaluateView = activity.addRightTextView(text, new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    webView.loadUrl("javascript:appSaveEvaluate()");
                                }
                            });
                        }
                    });
                }
            }
        }

        /**
         * 设置JS回调
         *
         * @param flag
         */
        @JavascriptInterface
        public void isCallBackFun(boolean flag) {
            // Lets the page route the back key to its callBackClick() function, as described for
            // callBackFunEnabled.
            callBackFunEnabled = flag;
        }

        @JavascriptInterface
        public void goBack(boolean callback) {
            // backFlag carries the argument to the UI-thread runnable. The runnable copies it into
            // callBackFunEnabled only when canGoBackInWeb is true, so goBack(true) then runs
            // callBackClick() unless a named function is set, and goBack(false) goes back in
            // history or shows the quit dialog. When none of the four conditions hold, nothing
            // happens.
            backFlag = callback;
            AppUtil.runSafelyOnUiThread(activity, new Runnable() {
                @Override
                public void run() {
                    if (canGoBackInWeb()) {
                        callBackFunEnabled = DraderaJsBridge.this.backFlag;
                        goBackInWeb();
                    }
                }
            });
        }

        /**
         * 关闭webview并回滚步长页面
         *
         * @param delta    -1 或 -2 回滚步长
         * @param callback true 使用JS返回键回调，false 默认进行真实返回
         */
        @JavascriptInterface
        public void historyGo(int delta, boolean callback) {
            // For example, delta -2 moves back two entries only when the history has them;
            // otherwise nothing happens. The callback flag is stored in callBackFunEnabled and
            // affects only later back presses, since goBackOrForward ignores it.
            backFlag = callback;
            historyDelta = delta;
            AppUtil.runSafelyOnUiThread(activity, new Runnable() {
                @Override
                public void run() {
                    if (webView.canGoBackOrForward(historyDelta)) {
                        callBackFunEnabled = DraderaJsBridge.this.backFlag;
                        webView.goBackOrForward(historyDelta);
                    }
                }
            });
        }

        /**
         * 初始化native登录页面
         *
         * @param url
         */
        @JavascriptInterface
        public void initLogin(String url) {
            if (context instanceof BaseActivity) {
                // The URL is remembered so that, after login returns request code 999 with
                // RESULT_OK, onActivityResultHandled reloads it with the session attached.
                pendingLoginUrl = url;
                activity.skipLoginView();
            }
        }

        /**
         * 调用顾问评论列表
         *
         * @param counselorNo
         * @param counselorName
         */
        @JavascriptInterface
        public void callAdviserComnentList(String counselorNo, String counselorName) {
            ((BaseActivity) context).putExtra("counselor_NO", counselorNo);
            ((BaseActivity) context).putExtra("counselor_name", counselorName);
            ((BaseActivity) context).startActivity(ACT_CounselorComment.class, BaseActivity.AnimDirection.RIGHT_IN);
        }

        /**
         * 顾问绑定状态回调
         *
         * @param status
         * @param counselorName
         * @param chatUrl
         * @param showCounselorUrl
         */
        @JavascriptInterface
        public void callAdviserBindState(boolean status, String counselorName,
                                         String chatUrl, String showCounselorUrl) {
            // Only a true status acts: it broadcasts the success action, passes the name and both
            // URLs as extras, opens the chat screen and finishes this one. A false status does
            // nothing.
            if (status) {
                Intent intent = new Intent("action_bind_adviser_success");
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

                ((BaseActivity) context).putExtra("counselor_name", counselorName);
                ((BaseActivity) context).putExtra("chatUrl", chatUrl);
                ((BaseActivity) context).putExtra("showCounselorUrl", showCounselorUrl);
                // 去聊天
                ((BaseActivity) context).startActivity(ACT_CounselorChat.class);
                ((BaseActivity) context).finish();
            }
        }

        /**
         * 修改手机号回调
         */
        @JavascriptInterface
        public void callRepPhone() {
            ((BaseActivity) context).startActivity(ACT_MyBindMobile.class, BaseActivity.AnimDirection.RIGHT_IN);
        }

        /**
         * @param orderNo
         */
        @JavascriptInterface
        public void callPay(String orderNo) {
            ((BaseActivity) context).putExtra("intent_data", orderNo);
            ((BaseActivity) context).startActivity(ACT_ConfirmOrder.class, BaseActivity.AnimDirection.RIGHT_IN);
        }

        /**
         * 静默式第三方支付
         */
        @JavascriptInterface
        public void jsToThirdPay(final int type, final String orderId, final String functionName) {
            // The dialog is created once and reused, but its listener is replaced on every call,
            // so results go to the latest functionName: 1 on success (which also removes cookies
            // through ACT_WebView.removeCookie), 0 on failure and -1 on cancel. The dialog's
            // activity results arrive through onActivityResultHandled.
            AppUtil.runSafelyOnUiThread(activity, new Runnable() {
                @Override
                public void run() {
                    if (payDialog == null) {
                        payDialog = new DraderaPayDialog(activity);
                    }
                        payDialog.setPayResultListener(new DraderaPayDialog.PayResultListener() {
                            @Override
                            public void success() {
                                webView.loadUrl("javascript:" + functionName + "(1)");
                                ACT_WebView.removeCookie(activity);
                            }

                            @Override
                            public void fail(String code) {
                                webView.loadUrl("javascript:" + functionName + "(0)");
                                LogUtil2.logDebug(this, "javascript:" + functionName + "(0)");
                            }

                            @Override
                            public void cancel() {
                                webView.loadUrl("javascript:" + functionName + "(-1)");
                                LogUtil2.logDebug(this, "javascript:" + functionName + "(-1)");
                            }
                        });

                    payDialog.startPay(type, orderId);
                }
            });
        }

        @JavascriptInterface
        public void callPayByOrderNum(String orderNo) {
        }

        /**
         * 标题栏右侧菜单展示
         */
        @JavascriptInterface
        public void showMenuItem(int type, final String text) {
            // Only type 0 acts: it replaces the right side with a "more" icon that opens a fixed
            // help dialog with left-aligned text. Other types are ignored.
            switch (type) {
                case 0:
                    if (activity != null) {
                        AppUtil.runSafelyOnUiThread(activity, new Runnable() {
                            @Override
                            public void run() {
                                activity.getTitleView().clearRight();
                                activity.addRightImageView(R.drawable.topic_more_normal2x, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        SimpleDialog.createOptionalButtonDialog(activity, activity.getString(R.string.instrution),
                                                activity.getString(R.string.pay_change_help_message),
                                                activity.getString(R.string.insure_detail_rescue_confirm),
                                                new HzBaseDialog.OnSingleButtonClickListener() {
                                                    @Override
                                                    public void onClick(HzBaseDialog dialog) {
                                                        dialog.dismiss();
                                                    }
                                                }).setContentGravity(Gravity.LEFT).show();
                                    }
                                });
                            }
                        });
                    }
                    break;
                default:
            }

        }

        /**
         * 标题栏添加按钮
         *
         * @param text
         * @param position     "left" 为左侧，否则为右侧
         * @param functionName 点击回调函数名
         */
        @JavascriptInterface
        public void addBtnOnNavigation(final String text, final String position,
                                       final String functionName) {
            if (activity != null) {
                AppUtil.runSafelyOnUiThread(activity, new Runnable() {
                    @Override
                    public void run() {
                        // The match is exact and case-sensitive, so "Left" puts the button on the
                        // right. Each call adds another button, and a tap calls functionName with
                        // no arguments.
                        if ("left".equals(position)) {
                            activity.addLeftTextView(text, new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    webView.loadUrl("javascript:" + functionName + "()");
                                }
                            });
                        } else {
                            activity.addRightTextView(text, new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    webView.loadUrl("javascript:" + functionName + "()");
                                }
                            });
                        }
                    }
                });
            }
        }

        /**
         * 跳转订单列表界面
         *
         * @param type
         */
        @JavascriptInterface
        public void callOrderList(int type) {
            ((BaseActivity) context).putExtra("insure_index", 2);
            ((BaseActivity) context).startActivity(ACT_OrderManager.class, BaseActivity.AnimDirection.RIGHT_IN);
        }

        /**
         * 设置返回键回调函数名
         *
         * @param functionName
         */
        @JavascriptInterface
        public void callBackFunction(String functionName) {
            // A name set here makes canGoBackInWeb return true and takes priority in goBackInWeb
            // until the next intercepted link or callBackHistory.
            callBackFunctionName = functionName;
        }

        /**
         * 返回键回调，使用WebView的历史功能
         */
        @JavascriptInterface
        public void callBackHistory() {
            // The name is cleared first so that goBackInWeb no longer calls the page function,
            // then the activity's own back handling runs on the UI thread.
            LogUtil2.logInfo(this, "callBackHistory");
            callBackFunctionName = null;
            if (activity != null) {
                AppUtil.runSafelyOnUiThread(activity, new Runnable() {
                    @Override
                    public void run() {
                        activity.onBackPressed();
                    }
                });
            }
        }

        /**
         * 初始化收藏信息
         */
        @JavascriptInterface
        public void initCollectInfo(final boolean flag, final int proId, final int planId) {
            // Adds a new collect icon on every call and keeps the last one in collectView, which
            // the click handler and toggleCollect use.
            AppUtil.runSafelyOnUiThread(activity, new Runnable() {
                @Override
                public void run() {
                    collectView = activity.addRightImageView(R.drawable.ic_collect,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // A default (logged-out) session stores the current page and
                                    // opens login, and the page is reloaded by
                                    // onActivityResultHandled afterwards. A logged-in user toggles
                                    // the icon's current state.
                                    if (PreferenceStore.getInstance(context).isDefaultSession()) {
                                        pendingLoginUrl = currentUrl;
                                        activity.skipLoginView();
                                    } else {
                                        toggleCollect(!collectView.isSelected(), proId, planId);
                                    }
                                }
                            });
                    // The initial selected state comes from the page.
                    collectView.setSelected(flag);
                }
            });
        }

        /**
         * 获取当前版本号
         */
        @JavascriptInterface
        public String appVersion() {
            // Returns the version name string, whereas BasicJsInterface.getAppVersion returns the
            // numeric version code.
            return AppUtil.getVersionName(context);
        }

        /**
         * 获取WifiState
         *
         * @return true为wifi状态，false为非wifi状态
         */
        @JavascriptInterface
        public boolean isWifiNetworkValid() {
            return AppUtil.isWifiConnected(context);
        }

        /**
         * 初始化分享信息
         *
         * @param link         分享链接（必填，否则该设备分享三方无效）
         * @param title        标题（必填，否则该设备分享三方无效）
         * @param content      描述
         * @param img          图片
         * @param functionName 点击分享按钮，回调函数名（若无，则填写空字符串）
         */
        @JavascriptInterface
        public void initShareInfoWithCallback(String link, String title, String content,
                                              String img, final String functionName) {

            // 显示分享菜单
            shareInfo = new ShareInfo();
            shareInfo.setTitle(title);
            shareInfo.setContent(content);
            shareInfo.setImageUrl(img);
            shareInfo.setClickLink(link);

            if (activity != null) {
                AppUtil.runSafelyOnUiThread(activity, new Runnable() {
                    @Override
                    public void run() {
                        if (shareImageView == null) {
                            shareImageView = activity
                                    .addRightImageView(R.drawable.ic_share, null);
                        }

                        shareImageView.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // 有回调功能
                                if (TextUtils.isEmpty(functionName)) {
                                    // With an empty functionName the dialog opens at once.
                                    // Otherwise the tap is passed to the page and a progress
                                    // message is shown; updateAndShowShareDialog is the bridge
                                    // method that closes that message and shows the dialog.
                                    activity.toCloseProgressMsg();
                                    shareDialog = new ShareDialog(context, shareInfo);
                                    shareDialog.show();
                                } else {
                                    webView.loadUrl("javascript:" + functionName + "()");
                                    activity.toShowProgressMsg();
                                }
                            }
                        });
                    }
                });
            }
        }

        /**
         * 保存图片
         *
         * @param base64Str    图片数据
         * @param functionName 回调函数名，1:成功，0:失败
         */
        @JavascriptInterface
        public void saveImage(String base64Str, final String functionName) {
            // Decoding and writing the image run on the bridge thread before the UI post. A null
            // path counts as failure, so the callback gets 1 on success and 0 on failure.
            final String filePath = ImageUtils.saveBase64Image(context, base64Str);
            AppUtil.runSafelyOnUiThread(activity, new Runnable() {
                @Override
                public void run() {
                    if (filePath != null) {
                        activity.showToastLong("图片保存成功," + filePath);
                        webView.loadUrl("javascript:" + functionName + "(1)");
                    } else {
                        activity.showToast("");
                        webView.loadUrl("javascript:" + functionName + "(0)");
                    }
                }
            });
        }

        /**
         * 第三方登录
         *
         * @param type         平台类型
         * @param functionName 回调函数名
         */
        @JavascriptInterface
        public void callThirdLogin(String type, final String functionName) {
            // The type text is parsed as an int, so "2" selects type 2. Non-numeric text throws
            // NumberFormatException out of this bridge call and no callback is made.
            thirdPartyLogin(Integer.parseInt(type), functionName);
        }

        /**
         * 绑定手机号回调
         */
        @JavascriptInterface
        public void bindPhoneCallback() {
            LogUtil2.logInfo(context, "bindPhoneCallback");
            // The bound flag is stored before the success screen opens and this screen finishes.
            PreferenceStore.getInstance(context).setBindMobile(true);
            activity.startActivity(ACT_MyBindMobileSuccess.class, BaseActivity.AnimDirection.RIGHT_IN);
            activity.finish();
        }

        /**
         * 绑定密码回调
         */
        @JavascriptInterface
        public void bindPasswordCallback() {
            LogUtil2.logInfo(context, "bindPasswordCallback");
            activity.finish();
        }
    }

    /**
     * Most recent share dialog. Each show creates a new one and replaces this reference.
     */
    ShareDialog shareDialog = null;
    /**
     * 异步处理WebView加载状态
     */
    Handler progressHandler = new Handler() {
        // The Handler is built without a Looper, so it posts to the thread that creates this view.
        // Message codes: 0–99 are progress values, 100 means done, and -1 means hide. For example,
        // when done arrives after 100 ms, the bar shows full and posts -1, which hides it 100 ms
        // later.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == -1) {
                progressBar.setVisibility(GONE);
            } else if (msg.what == 100) {
                progressHandler.sendEmptyMessageDelayed(-1, 100);
            }

            // Every code except -1 makes the bar visible and sets it to that value, so code 100
            // also shows a full bar before it hides.
            if (msg.what != -1) {
                if (progressBar != null) {
                    progressBar.setVisibility(VISIBLE);
                    progressBar.setProgress(msg.what);
                }
            }
        }
    };

    /**
     * Registered as "basics": phone dialing, the version code, closing the screen, the OS name and
     * the channel.
     */
    final class BasicJsInterface {

        /**
         * 调用电话拨打功能
         *
         * @param inPhone
         */
        @JavascriptInterface
        public void callPhone(String inPhone) {
            AppUtil.callPhone(activity, inPhone);
        }

        /**
         * 获取当前版本号
         */
        @JavascriptInterface
        public int getAppVersion() {
            // Returns the integer version code, unlike appVersion on the other bridge, which
            // returns the name.
            return AppUtil.getVersionCode(context);
        }

        /**
         * 调用关闭本地页面
         */
        @JavascriptInterface
        public void jsClose() {
            ((Activity) context).finish();
        }

        @JavascriptInterface
        public String getOSType() {
            // A constant answer, so page script can tell it is running inside this app on Android.
            return "Android";
        }

        @JavascriptInterface
        public String getChannel() {
            return AppUtil.getUmengChannel(context);
        }
    }

    /**
     * @param data   图片选择参数（JSON）
     * @param parmas 类型&&函数名
     */

    private void showPicPicker(String data, String parmas) {
        // The flag is set before the dialog appears, so onShowFileChooser declines while the
        // picker is open. picBean and picCallbackId are replaced on each call, but the dialog and
        // its click listener are built only once.
        setOpenCustomFileChoose(true);
        picBean = JsonUtil.fromJson3(data, CarupPicBean.class);
        picCallbackId = parmas;

        if (picPickDialog == null) {
            picPickDialog = new AddPicDialog(activity, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (v.getId() == R.id.btn_select_pic) {
                        // The gallery pick uses request code 1, which onActivityResultHandled
                        // handles in its case 1.
                        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                        intent.setType("image/*");
                        activity.startActivityForResult(intent, 1);
                    } else if (v.getId() == R.id.btn_camera_pic) {
                        // The output file is created first and its URI is stored in cameraUri,
                        // because the camera result case reads the image from there.
                        boolean granted = requestCameraPermission();
                        if (granted) {
                            File cameraImg = ImageUtils.createOutputFile(activity);
                            cameraUri = Uri.fromFile(cameraImg);
                            ImageUtils.openCamera(activity, cameraUri);
                        }
                    }

                    // The dialog is dismissed after either button, including when camera
                    // permission is being requested.
                    picPickDialog.dismiss();
                }
            });
        }

        picPickDialog.show();
    }

    QuitDialog quitDialog;

    /**
     * The dialog is built once. Its confirm button broadcasts "quit_surrender_modify", dismisses
     * itself and finishes the screen.
     */
    public void showQuitDialog() {
        if (quitDialog == null) {
            quitDialog = new QuitDialog(activity);
            quitDialog.setOnButtonClickListener(new QuitDialog.OnButtonClickListener() {

                @Override
                public void onClickButtonCallBack() {
                    // 发广播，修改界面
                    Intent intent = new Intent("quit_surrender_modify");
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                    quitDialog.dismiss();
                    ((BaseActivity) context).finish(BaseActivity.AnimDirection.RIGHT_OUT);
                }
            });

        }

        // The message is set again on every call, and the dialog is shown only when it is not
        // already showing.
        quitDialog.setMessage(activity.getString(R.string.quit_modify));
        if (quitDialog != null) {
            if (!quitDialog.isShowing()) {
                quitDialog.show();
            }
        }
    }

    /**
     * 处理activity的回调消息
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public void onActivityResultHandled(int requestCode, int resultCode, Intent data) {
        // Every result is first offered to FileChooser and to the payment dialog, whatever its
        // request code, before the branches below.
        fileChooserHelper.onActivityResult(requestCode, resultCode, data);
        if (payDialog != null) {
            payDialog.handleActivityResult(requestCode, resultCode, data);
        }
        // 登录或注册成功
        if (requestCode == 999
                && resultCode == Activity.RESULT_OK) {
            // Request code 999 with RESULT_OK reloads pendingLoginUrl with the session attached
            // and then returns early. pendingLoginUrl is not cleared here.
            if (pendingLoginUrl != null) {
                String url = ScreenUtils.buildUrlWithSession(context, pendingLoginUrl);
                loadContent(url, true);
            }

            return;
        } else if (requestCode == 1 && filePathCallback != null) {
            // When nothing was picked, the callback receives null.
            if (data == null || data.getData() == null) {
                filePathCallback.onReceiveValue(null);
            } else {
                filePathCallback.onReceiveValue(data.getData());
            }
        }

        // -1 is the value of Activity.RESULT_OK, so cancelled or failed picks stop here.
        if (resultCode != -1) {
            return;
        }

        switch (requestCode) {
            case 1:
                // 相册
                setOpenCustomFileChoose(false);
                try {
                    // Type detection runs first to set the data-URL header. Any exception, such as
                    // null data or a file that cannot be decoded, ends in a toast saying the file
                    // is not an image.
                    Uri selectedImage = data.getData();
                    detectImageType(selectedImage);
                    String path = ImageUtils.getPathFromUri(activity, selectedImage);
                    byte[] compressedImageData = ImageUtils.loadScaledJpegBytes(activity, path);
                    uploadImageData(compressedImageData);
                } catch (Exception e) {
                    e.printStackTrace();
                    activity.showToast("您选择的文件类型不是图片文件");
                }

                break;
            case 9163:
                // 相机
                setOpenCustomFileChoose(false);
                // Camera output is always sent with the JPEG header.
                String path = ImageUtils.getPathFromUri(activity, cameraUri);
                imageDataPrefix = "data:image/jpeg;base64,"; // 仅仅是jpeg格式图片
                byte[] cameraData = ImageUtils.loadScaledJpegBytes(activity, path);
                uploadImageData(cameraData);
                break;
        }
    }

    /**
     * 检测图片类型
     *
     * @param uri
     */
    private void detectImageType(Uri uri) {
        // inJustDecodeBounds reads only the file header and fills outMimeType without decoding
        // pixels. If the file cannot be decoded, outMimeType stays null and equals throws, which
        // the gallery case catches. Unlisted types get the JPEG header.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(ImageUtils.getPathFromUri(activity, uri), options);
        String mimeType = options.outMimeType;
        if (mimeType.equals("image/png")) {
            imageDataPrefix = "data:image/png;base64,";
        } else if (mimeType.equals("image/gif")) {
            imageDataPrefix = "data:image/gif;base64,";
        } else if (mimeType.equals("image/bmp")) {
            imageDataPrefix = "data:image/bmp;base64,";
        } else if (mimeType.equals("image/jpeg")) {
            imageDataPrefix = "data:image/jpeg;base64,";
        } else {
            imageDataPrefix = "data:image/jpeg;base64,";
        }
    }

    /**
     * 图片上传或展示
     */
    private void uploadImageData(final byte[] imageData) {
        // The size limit applies to the Base64 text, which is about 4/3 of the byte count: 3000
        // bytes become 4000 characters, so a maxSize of 3500 rejects them with maxMsg. A maxSize
        // of 0 or less means no limit. The page receives
        // functionName('data:image/...;base64,...','<picCallbackId>').
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    String imgFile = new String(Base64Encoder.encode(imageData));
                    if (picBean.maxSize > 0 && imgFile.length() > picBean.maxSize) {
                        activity.showToast(picBean.maxMsg);
                        return;
                    }

                    String dataUrl = imageDataPrefix + imgFile;
                    webView.loadUrl("javascript:" + picBean.functionName + "('" + dataUrl + "','"
                            + picCallbackId + "')");
                    webView.refreshDrawableState();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void toggleCollect(final boolean selected, int proId, int planId) {
        // Sends the user id, product, plan and the wanted state. The progress message shows from
        // pre-execute until finished.
        int userId = PreferenceStore.getInstance(context).getUserId();
        MainApi.getInstance(context).toggleFavorite(new ResponseListener() {

            @Override
            public void onAsyncParse(ResponseBean result) {

            }

            @Override
            public void onPreExecute(String msg) {
                activity.toShowProgressMsg();
            }

            @Override
            public void onSuccess(ResponseBean result) {
                // Boolean.parseBoolean is true only for "true" in any case. Any other data, null
                // included, gives a generic toast and leaves the icon unchanged.
                boolean success = Boolean.parseBoolean(result.getData());
                if (success) {
                    collectView.setSelected(selected);
                    if (selected) {
                        activity.showToast("添加收藏成功！");
                    } else {
                        activity.showToast("取消收藏成功！");
                    }
                } else {
                    activity.showToast("");
                }
            }

            @Override
            public void onFailed(ResponseBean result) {
                activity.showToast(result.getMsg());
            }

            @Override
            public void onFinished(ResponseBean result) {
                activity.toCloseProgressMsg();
            }

        }, userId, proId, planId, true, selected);

    }

    /**
     * 将当前url的cookie一并交给文件下载处理
     *
     * @param url
     */
    public void syncCookies(String url) {
        // Reads the WebView's cookies for the URL and passes them with it to
        // IdCardParser.downloadPdf.
        CookieManager cookieManager = CookieManager.getInstance();
        String cookie = cookieManager.getCookie(url);
        IdCardParser.downloadPdf(activity, url, cookie);
    }

    private boolean requestCameraPermission() {
        // When the camera permission is missing, this starts an asynchronous request that shows a
        // rationale dialog when needed. Its result listeners are empty, and the method returns
        // true in every case rather than the outcome of the request.
        if (!com.yanzhenjie.permission.AndPermission.hasPermission(activity, new String[]{Manifest.permission.CAMERA})) {
            com.yanzhenjie.permission.AndPermission.with(activity)
                    .permission(new String[]{Manifest.permission.CAMERA})
                    .callback(new com.yanzhenjie.permission.PermissionListener() {
                        @Override
                        public void onSucceed(int requestCode, @NonNull List<String> grantedPermissions) {

                        }

                        @Override
                        public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {

                        }
                    })
                    .rationale(new RationaleListener() {
                        @Override
                        public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                            com.yanzhenjie.permission.AndPermission.rationaleDialog(activity, rationale).show();
                        }
                    })
                    .start();
        }
        return true;
    }

    public ShareInfo getShareInfo() {
        return shareInfo;
    }

    public boolean canGoBackInWeb() {
        if (webView != null) {
            // True when there is web history or any of the three back overrides is active. These
            // are the same four conditions that goBackInWeb checks.
            return webView.canGoBack() || callBackFunEnabled
                    || orderChangePage || callBackFunctionName != null;
        } else {
            return false;
        }
    }

    public void goBackInWeb() {
        if (webView != null) {
            // Precedence is: named page function, then callBackClick(), then the quit dialog, then
            // history back. For example, with callBackFunctionName "closeForm" and history
            // present, only closeForm() runs.
            if (callBackFunctionName != null) {
                // 回调用户自定义返回
                webView.loadUrl("javascript:" + callBackFunctionName + "()");
            } else if (callBackFunEnabled) {
                // 回调默认返回
                webView.loadUrl("javascript:callBackClick()");
            } else {
                // 改签提示
                if (orderChangePage) {
                    showQuitDialog();
                } else {
                    // 默认返回
                    resetTitleBar();
                    // The title bar is reset before going back, so that right-side views from the
                    // current page are dropped.
                    webView.goBack();
                }
            }
        }
    }

    /**
     * 销毁当前webView
     */
    public void destroyWebView() {
        if (webView != null) {
            // The field still points to the destroyed WebView, so this should be the last call
            // made on the view.
            webView.destroy();
        }
    }

    /**
     * Receives counselor status changes that the page reports through updateAdvisorStatus.
     */
    public interface CounselorStatusListener {

        enum CounselorStatus {
            /**
             * 在线
             */
            ONLINE,
            /**
             * 离线
             */
            OFFlINE,
        }

        void onStatusChanged(CounselorStatus status);
    }
}
