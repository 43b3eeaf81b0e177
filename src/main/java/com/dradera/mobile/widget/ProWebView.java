/*
 * Hosts H5 pages in a WebView inside a LinearLayout and connects them to native screens, dialogs,
 * payment, sharing, login and a title bar owned by a BaseActivity. initView builds the WebView and
 * its settings. loadPage loads a URL or raw HTML, registers the "basics" and "dradera" script
 * bridges, and installs a WebViewClient that routes payment, PDF, phone and ordinary links, plus a
 * WebChromeClient that drives progress, title and file choosing. Bridge methods are called on a
 * background thread, so most of them post UI work through AppUtil.runSafelyOnUiThread and answer
 * the page by loading "javascript:name(args)" URLs. Shared flags such as callbackEnabled,
 * backFunctionName and orderChangePage decide what canGoBack and goBackInPage do. The host
 * activity must pass itself to setDraderaActicity and forward onActivityResult for login, video,
 * pay and picture results to arrive.
 */
package com.dradera.mobile.widget;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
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
import com.dradera.mobile.net.base.ResponseBean;
import com.dradera.mobile.net.base.ResponseListener;
import com.dradera.mobile.net.MainApi;
import com.dradera.mobile.pay.Base64Encoder;
import com.dradera.mobile.utils.FileChooser;
import com.dradera.mobile.utils.ImageUtils;
import com.dradera.mobile.utils.ScreenUtils;
import com.dradera.mobile.utils.PreferenceStore;
import com.dradera.mobile.utils.ShareHelper;
import com.dradera.mobile.utils.IdCardParser;
import com.dradera.mobile.core.utils.AppUtil;
import com.dradera.mobile.core.utils.JsonUtil;
import com.dradera.mobile.core.utils.LogUtil2;
import com.dradera.mobile.share.ShareCallback;
import com.dradera.mobile.share.qq.model.QqUserInfo;
import com.dradera.mobile.wechat.WxUserInfo;
import com.dradera.mobile.share.weibo.model.PlatformUserInfoThree;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 此WebView的操作针对H5页面
 */
public class ProWebView extends LinearLayout {

    /**
     * Callback through which the updateAdvisorStatus bridge reports the counselor state; the
     * listener is invoked on the bridge thread, not on the UI thread.
     */
    public interface CounselorStatusListener {

        public enum CounselorStatus {
            ONLINE, OFFlINE;
        }

        void onStatusChanged(CounselorStatus status);
    }

    /**
     * Created lazily by showQuitDialog and then reused, so its confirm listener is attached only
     * once.
     */
    QuitDialog quitDialog;
    WebView webView;
    ProgressBar progressBar;
    /**
     * Each share bridge call replaces this with a new ShareDialog built around the current
     * shareInfo; only the latest instance is held.
     */
    ShareDialog shareDialog;
    /**
     * Created lazily by jsToThirdPay or jsToEntrust and kept afterwards so onActivityResult can
     * forward activity results to it; it stays null until the first payment call.
     */
    DraderaPayDialog payDialog;

    /**
     * 进度条更新，-1 表示隐藏进度条
     */
    Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // msg.what carries the progress percent, and -1 means hide. Here -1 hides the bar
            // without the null check the other branch has, so it relies on progressBar being set
            // by initView.
            if (msg.what == -1) {
                progressBar.setVisibility(View.GONE);
            } else {
                // A full bar is shown and its hiding is scheduled 100 ms later, so the user sees
                // 100% before it disappears. Example: progress 100 from the chrome client arrives
                // after 100 ms, shows the bar at 100, and then -1 hides it another 100 ms later.
                if (msg.what == 100) {
                    progressHandler.sendEmptyMessageDelayed(-1, 100);
                }
                if (progressBar != null) {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(msg.what);
                }
            }
        }
    };

    private final int pageType = 1;
    /**
     * Set only through setDraderaActicity. Several bridge and client paths check it for null and
     * skip their work while it is unset, and others use it directly.
     */
    private BaseActivity hostActivity;

    private AppInfo appInfo;
    /**
     * The context given to the constructor. initView and many bridge methods cast it to Activity
     * or BaseActivity, so this view is expected to be created with such an activity.
     */
    private Context hostContext;
    /**
     * 右侧链接按钮
     */
    private TextView rightDealTextView;
    /**
     * 分享的信息，可能没有值
     */
    private ShareInfo shareInfo;
    /**
     * Set by addSaveEvaluateBtn. While it is non-null, later calls add no second button, and
     * clearTitleViews resets it so the next page can add its own.
     */
    private TextView evaluateTextView;
    /**
     * 收藏按钮
     */
    private ImageView collectButton;
    /**
     * 顾问状态变化监听
     */
    private CounselorStatusListener counselorListener;
    /**
     * 右侧分享按钮
     */
    private ImageView rightShareButton;

    /**
     * When true, a back press opens the quit dialog instead of going back in history. The page
     * sets it through isOrderChangePage, and each link handled in non-tab mode resets it to false.
     */
    private boolean orderChangePage = false;
    /**
     * Name of a page function that goBackInPage calls instead of navigating. It takes priority
     * over callbackEnabled and is cleared when an ordinary link loads or when callBackHistory
     * runs.
     */
    private String backFunctionName = null;
    /**
     * 标准回调时此值有效
     */
    public String entrustCallback = null;
    private String shareCallbackName = null;

    /**
     * Follows each ordinary link that is loaded in place. The collect button stores it as the page
     * to return to after login, and in tab mode a link equal to it loads in place.
     */
    private String currentUrl = null;
    /**
     * Stays the URL given to loadPage as a URL. The login callbacks compare it with the fixed SSO
     * login address to decide whether to finish the activity.
     */
    private String originalUrl = null;

    /**
     * Page to reload after login, set by initLogin or by the collect button for a guest user.
     * onActivityResult consumes it for request code 999 with RESULT_OK by loading it again with
     * session data added.
     */
    private String pendingLoginUrl;

    /**
     * Every constructor ends in initView, so the WebView, its settings and the file chooser exist
     * before any other method is used.
     */
    public ProWebView(Context context) {
        super(context);
        initView(context);
    }

    public ProWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ProWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    //*************************** WebView设置 ****************************

    public WebView getWebView() {
        return webView;
    }


    /**
     * Armed by showPicPicker and disarmed once a picture result is handled. onActivityResult
     * processes gallery and camera results only while it is true.
     */
    private boolean customFileChoose = false;
    /**
     * Pending answer for a video file input. onActivityResult answers it for request code 120 and
     * then clears it, because the WebView expects a single answer per file request.
     */
    private ValueCallback<Uri[]> filePathCallback;
    private void initView(Context context) {
        // Besides the settings below, it appends "dradera_" plus the app version name directly to
        // the default user agent with no separator, for example "<default UA>dradera_3.2.0". It
        // also loads appInfo, whose toString form is later injected as script by onLoadResource.
        hostContext = context;
        // The inflated layout fills this LinearLayout. The progress bar and WebView are then
        // looked up by id, so R.layout.hwebview must contain both ids.
        addView(LayoutInflater.from(hostContext).inflate(R.layout.hwebview, null), new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        webView = (WebView) findViewById(R.id.webView);
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // Remote debugging of page content is enabled only when the app's own ApplicationInfo has
        // FLAG_DEBUGGABLE set. This is a static switch that applies to every WebView in the
        // process.
        WebView.setWebContentsDebuggingEnabled((hostContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        // The cast requires the constructor's context to be an Activity; any other context makes
        // construction fail with ClassCastException.
        fileChooser = new FileChooser((Activity) context);
        webSettings = webView.getSettings();
        webSettings.setSupportZoom(true);


        webSettings.setJavaScriptEnabled(true);
        // setMixedContentMode exists only from API 21. Compatibility mode lets an HTTPS page load
        // some insecure subresources, the way a regular browser does.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webSettings.setAllowContentAccess(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        // Geolocation permission data is stored under the app's private files directory.
        webSettings.setGeolocationDatabasePath(hostContext.getFilesDir().getPath());
        // 设置 User-Agent
        webSettings.setUserAgentString(webSettings.getUserAgentString() + "dradera_" + AppUtil.getVersionName(hostContext));

        //获取appInfo
        appInfo = ScreenUtils.getAppInfo(hostContext.getApplicationContext());
    }
    private FileChooser fileChooser;

    private WebSettings webSettings;

    /**
     * 是否为Tab页面，Tab页面中点击的其它链接在新窗口中打开
     */
    public void setTabPage(boolean isTabPage) {
        // Read later by the link handler, by onPageFinished and by initTitle. It must be set
        // before links are clicked to take effect.
        this.tabPage = isTabPage;
    }

    private boolean tabPage = false;
    /**
     * 初始化时调用的js
     */
    public void callInitJs() {
        // Calls the page's global __init() on the UI thread. It does nothing until
        // setDraderaActicity has supplied hostActivity.
        if (hostActivity != null) {
            AppUtil.runSafelyOnUiThread(hostActivity, new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl("javascript:__init()");
                }
            });
        }
    }

    public boolean isProgressHidden(){
        // Treats a missing bar as hidden, so callers do not need a null check.
        return progressBar == null || progressBar.getVisibility() == GONE;
    }

    /**
     * Must be called before pages use the bridges or follow links. The non-tab link path calls
     * clearWebCache and clearTitleViews, and both use hostActivity directly.
     */
    public void setDraderaActicity(BaseActivity activity) {
        this.hostActivity = activity;
    }

    /**
     * @param url
     * @param isUrlOrData
     */
    public void loadPage(final String url, boolean isUrlOrData) {
        // true treats the argument as a URL and records it as both currentUrl and originalUrl.
        // false treats it as HTML markup loaded with no base URL, and leaves currentUrl and
        // originalUrl unchanged.
        if (isUrlOrData) {
            currentUrl = url;
            originalUrl = url;
            // 加载URL
            webSettings.setUseWideViewPort(true);
            webSettings.setLoadWithOverviewMode(true);
            webView.loadUrl(url);
        } else {
            // 加载HTML内容
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            // Single-column layout reflows the given HTML to the view width.
            webView.loadDataWithBaseURL(null, url, "text/html", "UTF-8", null);
        }
        // 添加JS
        webView.addJavascriptInterface(new BasicsJsBridge(), "basics");
        webView.addJavascriptInterface(new DraderaJsBridge(), "dradera");

        // Both bridges and both clients are installed again on every loadPage call, including the
        // reload after login. A new WebViewClient therefore replaces the old one, together with
        // its lastUrl.
        webView.setWebViewClient(new WebViewClient() {

            // Last URL loaded in place, sent as the Referer header when a URL on the tenpay host
            // is requested. It starts as the loadPage argument, even when that argument was HTML.
            String lastUrl = url;
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Tab mode: only the page's own URL reloads in place, and any other link opens in
                // a new ACT_WebView. Returning true stops the WebView from navigating on its own
                // in both cases.
                if(tabPage) {
                    if(TextUtils.equals(url,originalUrl) || TextUtils.equals(url,currentUrl)) {
                        view.loadUrl(url);
                    }else {
                        ACT_WebView.startHere(hostActivity,"", url, true);
                    }
                    return true;
                }else {
                    // Non-tab mode: every link clears the page's back callback and order-change
                    // state and deletes WebView cache files before the URL is classified.
                    callbackEnabled = false;
                    clearWebCache();
                    orderChangePage = false;
                    if (!TextUtils.isEmpty(url)) {
                        // Payment-app schemes are handed to the system only when some app resolves
                        // the alipays scheme. Otherwise the link is dropped, because true is still
                        // returned below. Any exception from starting the activity is only
                        // printed.
                        if (url.startsWith("alipays:")
                                || url.startsWith("alipay")
                                || url.contains("scheme=alipays")) {
                            try {
                                if (isAlipayInstalled(hostContext.getApplicationContext())) {
                                    // 直接启动支付
                                    hostContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri
                                            .parse(url)));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if(url.startsWith("weixin://wap/pay?")){
                            try{
                                hostContext.startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(url)));
                            }catch(Exception e){
                                e.printStackTrace();
                            }
                        } else if (url.toLowerCase().endsWith(".pdf") || url.toLowerCase().endsWith("e-policy")) {
                            saveCookie(url);
                        } else if (url.contains("tel:")) {
                            int index = url.indexOf("tel:");
                            String phoneNumber = url.substring(index + "tel:".length());
                            AppUtil.callPhone(hostActivity, phoneNumber);
                        } else {
                            // Ordinary link: the right-side title buttons are removed, except on
                            // the counselor chat screen. The back function and callback state are
                            // reset because they belonged to the previous page.
                            if(!(hostActivity instanceof ACT_CounselorChat)) {
                                clearTitleViews();
                            }
                            currentUrl = url;
                            backFunctionName = null;
                            callbackEnabled = false;
                            // true also deletes the disk cache, so the next page is fetched again.
                            view.clearCache(true);
                            // Requests to the tenpay host carry the previous page as Referer.
                            // lastUrl is not moved to these URLs, so a later tenpay request still
                            // refers back to the page before them.
                            if(url.contains("wx.tenpay.com")){
                                Map<String, String> extraHeaders = new HashMap<String, String>();
                                extraHeaders.put("Referer", lastUrl);
                                view.loadUrl(url, extraHeaders);
                            }else {
                                view.loadUrl(url);
                                lastUrl = url;
                            }
                        }
                    }
                    // Empty URLs also end here, so they are consumed without any navigation.
                    return true;
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                // Runs for every subresource of a page, so the appInfo script is injected many
                // times per page load, each time as a full javascript: URL.
                super.onLoadResource(view, url);
                view.loadUrl("javascript:" + appInfo.toString());
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                try{
                    // Copies the text before the first '-' of the document title into the left
                    // title view. This is skipped in tab mode, and skipped once initTitle has set
                    // titleCustomized, which nothing in this class resets. Example: "Policy-Home"
                    // shows "Policy". The left view is created once and afterwards only its text
                    // changes; clearTitleViews does not reset it.
                    if (!tabPage && !titleCustomized && !TextUtils.isEmpty(pageTitle)) {
                        final String title = pageTitle.split("-")[0];
                        if (hostActivity != null) {
                            AppUtil.runSafelyOnUiThread(hostActivity, new Runnable() {
                                @Override
                                public void run() {
                                    if (leftTitleView == null) {
                                        TextView tv_back = hostActivity.addLeftTextView(title, null);
                                        leftTitleView = tv_back;
                                    } else {
                                        leftTitleView.setText(title);
                                    }
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load, so the page with the error is not
                // displayed.
                handler.cancel();
            }

        });

        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Values below 100 are posted at once and cancel a pending 100 message. 100 is
                // delayed by 100 ms so that a quick follow-up lower value can still cancel the
                // hide. Example: 30 shows the bar at 30 immediately, and 100 shows the full bar
                // after 100 ms and hides it 100 ms later.
                if (newProgress >= 100) {
                    progressHandler.sendEmptyMessageDelayed(100, 100);
                } else {
                    progressHandler.removeMessages(100);
                    progressHandler.sendEmptyMessage(newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                LogUtil2.logInfo(this, "onReceivedTitle=" + title);
                super.onReceivedTitle(view, title);
                // Stored for onPageFinished, which turns it into the left title.
                pageTitle = title;
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // Geolocation prompts are delegated to HWebView.promptGeolocation together with
                // the requesting origin and the callback.
                HWebView.promptGeolocation(hostContext, origin, callback);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                boolean result = false;
                // Only the first accept type is examined, so the array must hold at least one
                // entry. A type containing "video/" opens the camera in video mode and keeps the
                // callback for onActivityResult; anything else goes to FileChooser, which decides
                // the result.
                String accept = fileChooserParams.getAcceptTypes()[0];
                if(accept.contains("video/")) {
                    // Video CAPTURE
                    ProWebView.this.filePathCallback = filePathCallback;
                    startVideoCapture();
                    result = true;
                }else {
                    result = fileChooser.onShowFileChooser(webView, filePathCallback, fileChooserParams);
                }
                return result;
            }

        });

    }
    private void startVideoCapture() {
        // Asks the system camera for a video with quality extra 1 and a duration limit of 5
        // seconds. Request code 120 is the one onActivityResult matches to answer
        // filePathCallback.
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY,1);
        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 5);
        hostActivity.startActivityForResult(intent,120);

    }

    /**
     * 打开自定义文件选择器
     * @param open
     */
    public void setOpenCustomFileChoose(boolean open) {
        // Gates the picture branch of onActivityResult; showPicPicker turns it on, and that branch
        // turns it off after handling one result.
        customFileChoose = open;
    }

    /**
     * Parses the page's JSON into CarupPicBean, whose functionName, maxSize and maxMsg are read
     * when the picture comes back, and remembers the callback name. The dialog is built once and
     * reused on later calls.
     */
    private void showPicPicker(String json, String callbackName) {
        setOpenCustomFileChoose(true);
        carupPicBean = JsonUtil.fromJson3(json, CarupPicBean.class);
        picCallbackName = callbackName;
        if (picPickDialog == null) {
            picPickDialog = new AddPicDialog(hostActivity, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The gallery uses request code 1, which onActivityResult matches and then
                    // reads the picked Uri from the result data.
                    if (v.getId() == R.id.btn_select_pic) {
                        //打开相册
                        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                        intent.setType("image/*");
                        hostActivity.startActivityForResult(intent, 1);
                    } else if (v.getId() == R.id.btn_camera_pic) {
                        // The camera writes to a freshly created file, whose Uri is kept in
                        // cameraImageUri. The result branch uses it when the request code is not
                        // 1.
                        if (hasCameraPermission()) {
                            // 对 cameraImageUri 地址进行初始化
                            cameraImageUri = Uri.fromFile(ImageUtils.createOutputFile(hostActivity));
                            // 进入相机
                            ImageUtils.openCamera(hostActivity, cameraImageUri);
                        }
                    }
                    // The dialog is dismissed after any click, whichever button was pressed.
                    picPickDialog.dismiss();
                }
            });
        }
        picPickDialog.show();
    }

    private boolean hasCameraPermission(){
        return true;
    }

    private AddPicDialog picPickDialog;
    private Uri cameraImageUri;
    private CarupPicBean carupPicBean;

    private String picCallbackName;

    private boolean isAlipayInstalled(Context context) {
        // Checks whether any activity resolves a VIEW intent for a fixed alipays URI. A null
        // component means no handler exists, so the method returns false.
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        ComponentName componentName = intent.resolveActivity(context.getPackageManager());
        return componentName != null; // 返回TRUE表示已经安装
    }

    /***
     * 清理Webview缓存数据
     */
    public void clearWebCache() {
        //清理Webview缓存数据
        try {
            // Deletes the WebView database files by name. Exceptions are printed and ignored, so a
            // missing file does not stop the directory cleanup below.
            hostActivity.deleteDatabase("webview.db");
            hostActivity.deleteDatabase("webviewCache.db");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Builds the paths of the webcache folder under files and the webviewCache folder under
        // cache; each is removed recursively below only if it exists.
        File appCacheDir = new File(hostActivity.getFilesDir().getAbsolutePath() + "/webcache");
        Log.e("HWebView", "appCacheDir path=" + appCacheDir.getAbsolutePath());

        File webviewCacheDir = new File(hostActivity.getCacheDir().getAbsolutePath() + "/webviewCache");
        Log.e("HWebView", "webviewCacheDir path=" + webviewCacheDir.getAbsolutePath());
        //删除webview 缓存目录
        if (webviewCacheDir.exists()) {
            deleteFile(webviewCacheDir);
        }
        //删除webview 缓存 缓存目录
        if (appCacheDir.exists()) {
            deleteFile(appCacheDir);
        }
    }

    public void deleteFile(File file) {
        Log.i("HWebView", "delete file path=" + file.getAbsolutePath());

        // Depth-first: a directory's children are deleted before the directory itself, because
        // File.delete does not remove a non-empty directory.
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                File files[] = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    deleteFile(files[i]);
                }
            }
            file.delete();
        } else {
            Log.e("HWebView", "delete file no exists " + file.getAbsolutePath());
        }
    }

    /**
     * 当前显示的左边标题
     */
    public TextView leftTitleView;
    /**
     * 是否自定义标题
     */
    private boolean titleCustomized = false;
    /**
     * 页面自带标题
     */
    private String pageTitle = "";

    /**
     * 清除右边小标题按钮
     */
    private void clearTitleViews() {
        // Removes every right-side title-bar view, then drops the field references so that the
        // next add* bridge call creates fresh buttons instead of updating detached ones.
        hostActivity.getTitleView().clearRight();
        // 清除引用
        collectButton = null;
        // leftTitleView is not reset here, so the left title survives link changes and is only
        // re-texted.
        evaluateTextView = null;
        rightShareButton = null;
        rightDealTextView = null;
    }

    private void h5Login2(String params) {
        // Passes the page's login parameters to BaseActivity.h5Login. On success the activity
        // result becomes RESULT_OK. On failure the server message is shown as a toast.
        BaseActivity baseActivity = (BaseActivity) hostContext;
        baseActivity.h5Login(params, new ResponseListener() {
            @Override
            public void onPreExecute(String url) {

            }

            @Override
            public void onSuccess(ResponseBean b) {
                ((BaseActivity) hostContext).setResult(Activity.RESULT_OK);

                // The activity is finished only when this view was opened directly on the fixed
                // SSO login address; on other pages the activity stays open after login.
                if(TextUtils.equals("https://passport.insure.example/m-sso/login",originalUrl)){
                    ((BaseActivity)hostContext).finish();
                }
            }

            @Override
            public void onFailed(ResponseBean b) {
                ((BaseActivity) hostContext).showToast(b.getMsg());
            }

            @Override
            public void onFinished(ResponseBean b) {
            }

            @Override
            public void onAsyncParse(ResponseBean b) {
            }
        });
    }

    /**
     * Same flow as h5Login2, but through h5LoginHoldState, which leaves the current page in place
     * after login.
     */
    private void loginWithHoldState(String params) {
        ((BaseActivity) hostContext).h5LoginHoldState(params, new ResponseListener() {
            @Override
            public void onPreExecute(String url) {

            }

            @Override
            public void onSuccess(ResponseBean b) {
                ((BaseActivity) hostContext).setResult(Activity.RESULT_OK);
                // As in h5Login2, the screen is finished only when it was opened on the fixed SSO
                // login address.
                if(TextUtils.equals("https://passport.insure.example/m-sso/login",originalUrl)){
                    ((BaseActivity)hostContext).finish();
                }
            }

            @Override
            public void onFailed(ResponseBean b) {
                ((BaseActivity) hostContext).showToast(b.getMsg());
            }

            @Override
            public void onFinished(ResponseBean b) {
            }

            @Override
            public void onAsyncParse(ResponseBean b) {
            }
        });
    }

    /**
     * 第三方登录
     * @param platform
     * @param callbackName
     */
    private void thirdLogin(int platform,final String callbackName){
        // Platforms 1, 2 and 3 start the matching ShareHelper login, and any other value does
        // nothing. On success the page's callbackName receives one URL-encoded, single-quoted
        // string. Cancel and failure send the page no reply.
        switch(platform){
            case 1:
                com.dradera.mobile.share.ShareHelper.loginQq(hostContext, new ShareCallback() {
                    @Override
                    public void onSuccess(Object object) {
                        QqUserInfo qqUserInfo = (QqUserInfo)object;
                        // Example: openId abc and nickname Tom give
                        // "platform=1&key=abc&nickname=Tom&avatarUrl=...", which is URL-encoded
                        // before it is placed between the quotes.
                        String parameters = String.format("platform=%s&key=%s&nickname=%s&avatarUrl=%s","1",qqUserInfo.openId,qqUserInfo.nickname,qqUserInfo.getAvatarUrl());
                        webView.loadUrl("javascript:"+callbackName+"('"+AppUtil.urlEncode(parameters)+"')");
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
                com.dradera.mobile.share.ShareHelper.loginWeChat(hostContext, new ShareCallback() {
                    @Override
                    public void onSuccess(Object object) {
                        WxUserInfo wxUserInfo = (WxUserInfo)object;
                        // This platform uses getUniqueKey() as the key, while platforms 1 and 3
                        // use openId.
                        String parameters = String.format("platform=%s&key=%s&nickname=%s&avatarUrl=%s","2",wxUserInfo.getUniqueKey(),wxUserInfo.nickname,wxUserInfo.headImgUrl);
                        webView.loadUrl("javascript:"+callbackName+"('"+AppUtil.urlEncode(parameters)+"')");
                    }

                    @Override
                    public void onCancel(String msg) {

                    }

                    @Override
                    public void onFailure(String msg) {

                    }
                });
                break;
            case 3:
                com.dradera.mobile.share.ShareHelper.loginWeibo(hostContext, new ShareCallback() {
                    @Override
                    public void onSuccess(Object object) {
                        PlatformUserInfoThree weiboUserInfo = (PlatformUserInfoThree)object;
                        String parameters = String.format("platform=%s&key=%s&nickname=%s&avatarUrl=%s","3",weiboUserInfo.openId,weiboUserInfo.nickname,weiboUserInfo.avatarUrl);
                        webView.loadUrl("javascript:"+callbackName+"('"+AppUtil.urlEncode(parameters)+"')");
                    }

                    @Override
                    public void onCancel(String msg) {

                    }

                    @Override
                    public void onFailure(String msg) {

                    }
                });
                break;
        }
    }

    /**
     * 设置顾问状态变化监听
     */
    public void setCounselorStatusChangeListener(CounselorStatusListener listener) {
        counselorListener = listener;
    }

    /**
     * 获取展示板上的分享信息
     *
     * @return
     */
    public ShareInfo getShareInfo() {
        return shareInfo;
    }

    /**
     * When true, a back press calls the page's callBackClick() instead of navigating. It is set by
     * isCallBackFun, historyGo and goBack, and cleared by each non-tab link.
     */
    private boolean callbackEnabled;

    private boolean loaded = false;
    /**
     * 判断当前是否可以返回
     *
     * @return
     */
    public boolean canGoBack() {
        // Also true when a page-defined back behaviour is active, so the host can send the back
        // key into goBackInPage even on the first page, where there is no history.
        return webView != null && (webView.canGoBack() || callbackEnabled || orderChangePage || backFunctionName != null);
    }

    /**
     * 后退页面或调用回调函数
     */
    public void goBackInPage() {
        if (webView != null) {
            // Priority order: the registered back function first, then callBackClick(), then the
            // quit dialog on order-change pages, and only then real history navigation with the
            // right-side buttons removed. Example: after callBackFunction("leave"), a back press
            // runs javascript:leave() and does not navigate.
            if (backFunctionName != null) {
                webView.loadUrl("javascript:" + backFunctionName + "()");
            } else if (callbackEnabled) {
                webView.loadUrl("javascript:callBackClick()");
            } else {
                if (orderChangePage) {
                    showQuitDialog();
                } else {
                    clearTitleViews();
                    webView.goBack();
                }
            }
        }
    }

    public void destroyWebView() {
        if (webView != null) {
            webView.destroy();
        }
    }

    /**
     * 处理activity的回调消息: 文件选择、拍摄视频、支付结果、登录后重载、相册/相机图片
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result first goes to FileChooser and, if it exists, to the pay dialog, which pick
        // out their own request codes. After that, at most one of the branches below runs.
        fileChooser.onActivityResult(requestCode, resultCode, data);
        if (payDialog != null) {
            payDialog.handleActivityResult(requestCode, resultCode, data);
        }
        // Request 999: after a successful login, the pending page is reloaded through loadPage
        // with session data added by ScreenUtils.buildUrlWithSession, which also reinstalls the
        // bridges and clients.
        if (requestCode == 999 && resultCode == Activity.RESULT_OK && pendingLoginUrl != null) {
            loadPage(ScreenUtils.buildUrlWithSession(hostContext, pendingLoginUrl), true);
        } else if (requestCode == 120 && filePathCallback != null) {
            // Request 120: the captured video's Uri answers the page's file input, or null on
            // cancel or missing data. The callback is then cleared so it is not answered twice.
            Uri video = resultCode == Activity.RESULT_OK && data != null ? data.getData() : null;
            filePathCallback.onReceiveValue(video != null ? new Uri[]{video} : null);
            filePathCallback = null;
        } else if ((requestCode == 1 || requestCode == 9163) && resultCode == Activity.RESULT_OK && customFileChoose) {
            setOpenCustomFileChoose(false);
            try {
                // The picture is loaded scaled as JPEG bytes and Base64-encoded before size
                // checks.
                String path = ImageUtils.getPathFromUri(hostActivity, requestCode == 1 ? data.getData() : cameraImageUri);
                String image = Base64Encoder.encode(ImageUtils.loadScaledJpegBytes(hostActivity, path));
                if (image == null) {
                    hostActivity.showToast("您选择的文件类型不是图片文件");
                } else if (carupPicBean.maxSize > 0 && image.length() > carupPicBean.maxSize) {
                    hostActivity.showToast(carupPicBean.maxMsg);
                } else {
                    // The page function receives a JPEG data URL and the callback name, both
                    // passed as single-quoted string arguments.
                    webView.loadUrl("javascript:" + carupPicBean.functionName + "('data:image/jpeg;base64," + image + "','" + picCallbackName + "')");
                }
            } catch (Exception e) {
                // Any exception, such as missing result data or an unreadable path, shows the same
                // not-an-image toast.
                hostActivity.showToast("您选择的文件类型不是图片文件");
            }
        }
    }


    /**
     * 原生与H5交互JS Bridge
     */
    final class DraderaJsBridge {

        /**
         * Kept in fields so the UI-thread runnables can read the values passed from script. They
         * always hold the latest call's values, so overlapping calls share them.
         */
        boolean goBackFlag = false;//默认不忽略返回页面时的回调
        int historyOffset = 0;

        /**
         * 根据历史记录的偏移量返回指定的页面
         * @param offset 偏移量
         * @param clearOffset 是否忽略回调
         */
        @JavascriptInterface
        public void historyGo(int offset, boolean clearOffset) {
            // Moves offset steps through history, with negative values going back. Example: -2
            // returns two pages, and only when canGoBackOrForward allows it. clearOffset is copied
            // straight into callbackEnabled, so true routes later back presses to callBackClick().
            goBackFlag = clearOffset;
            historyOffset = offset;
            AppUtil.runSafelyOnUiThread(hostActivity, new Runnable() {
                @Override
                public void run() {
                    if(webView.canGoBackOrForward(historyOffset)) {
                        callbackEnabled = goBackFlag;
                        webView.goBackOrForward(historyOffset);
                    }
                }
            });
        }
        /**
         * 当WebView 返回页面时，是否忽略H5端 callBackClick回调
         * @param clearCallBack
         */
        @JavascriptInterface
        public void goBack(boolean clearCallBack) {
            // The flag is copied into callbackEnabled before goBackInPage runs. With true and no
            // back function, the page's callBackClick() is called instead of navigating. With
            // false, the order-change dialog or history back follows.
            goBackFlag = clearCallBack;
            AppUtil.runSafelyOnUiThread(hostActivity, new Runnable() {
                @Override
                public void run() {
                    if (canGoBack()) {
                        callbackEnabled = goBackFlag;
                        goBackInPage();
                    }
                }
            });
        }

        /**
         * 显示右上方的更多按钮，点击后弹出说明对话框
         *
         * @param flag 为 0 时显示
         */
        @JavascriptInterface
        public void showMenuItem(final int flag, final String content) {
            // Only flag 0 has an effect. It replaces all right-side views with a "more" icon whose
            // dialog shows fixed help strings from resources.
            if (flag == 0) {
                if (hostActivity != null) {
                    AppUtil.runSafelyOnUiThread(hostActivity, new Runnable() {
                        @Override
                        public void run() {
                            hostActivity.getTitleView().clearRight();
                            hostActivity.addRightImageView(R.drawable.topic_more_normal2x, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    SimpleDialog.createOptionalButtonDialog(hostActivity,
                                            hostActivity.getString(R.string.instrution),
                                            hostActivity.getString(R.string.pay_change_help_message),
                                            hostActivity.getString(R.string.insure_detail_rescue_confirm),
                                            new HzBaseDialog.OnSingleButtonClickListener() {
                                                @Override
                                                public void onClick(HzBaseDialog dialog) {
                                                    dialog.dismiss();
                                                }
                                            }
                                    ).setContentGravity(Gravity.LEFT).show();
                                }
                            });
                        }
                    });
                }
            }
        }

        /**
         * 添加按钮
         *
         * @param split    按钮的文字
         * @param position 按钮的位置  left 或 right
         * @param callback 点击后调用的函数名
         */
        @JavascriptInterface
        public void addBtnOnNavigation(final String split, final String position, final String callback) {
            if (hostActivity != null) {
                AppUtil.runSafelyOnUiThread(hostActivity, new Runnable() {

                    @Override
                    public void run() {
                        // Any position other than "left" adds the button on the right. A tap calls
                        // the named global page function with no arguments. Each call adds another
                        // button, and this class keeps no reference to these buttons.
                        if ("left".equals(position)) {
                            hostActivity.addLeftTextView(split, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    webView.loadUrl("javascript:" + callback + "()");
                                }
                            });
                        } else {
                            hostActivity.addRightTextView(split, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    webView.loadUrl("javascript:" + callback + "()");
                                }
                            });
                        }

                    }
                });
            }
        }

        @JavascriptInterface
        public void jsClose() {
            // Finishes the host activity on the UI thread; hostContext must be an Activity.
            AppUtil.runSafelyOnUiThread(hostActivity, new Runnable() {
                @Override
                public void run() {
                    ((Activity) hostContext).finish();
                }
            });
        }

        /**
         * Sets RESULT_OK before finishing, so the launching activity receives an OK result. Both
         * steps run directly on the bridge thread.
         */
        @JavascriptInterface
        public void closeWindowInvite() {
            //推荐码页面提示分享后跳转首页
            ((Activity) hostContext).setResult(Activity.RESULT_OK);
            ((Activity) hostContext).finish();
        }

        /**
         * 获取app版本名称
         */
        @JavascriptInterface
        public String appVersion() {
            // Returns the version name string, while the basics bridge's getAppVersion returns the
            // numeric version code.
            return AppUtil.getVersionName(hostContext);
        }

        /**
         * 调用H5返回点击事件，同客户端点击标题左边返回事件
         */
        @JavascriptInterface
        public void callBackHistory() {
            LogUtil2.logInfo(this, "callBackHistory");
            // Cleared first, so that if the host's back handling goes through goBackInPage, the
            // page's back function is not called again.
            backFunctionName = null;
            if (hostActivity != null)
                AppUtil.runSafelyOnUiThread(hostActivity, new Runnable() {
                    @Override
                    public void run() {
                        hostActivity.onBackPressed();
                    }
                });
        }

        /**
         * 初始化标题
         *
         * @param splitTitle 标题
         */
        @JavascriptInterface
        public void initTitle(final String splitTitle) {

            // Ignored in tab mode, where titles are not shown.
            if (!tabPage) {
                LogUtil2.logInfo(this, "initTitle=" + splitTitle);
                if (hostActivity != null) {
                    AppUtil.runSafelyOnUiThread(hostActivity, new Runnable() {

                        @Override
                        public void run() {
                            if (leftTitleView == null) {
                                TextView tv_back = hostActivity.addLeftTextView(splitTitle, null);
                                leftTitleView = tv_back;
                            } else {
                                leftTitleView.setText(splitTitle);
                            }
                            // Stops onPageFinished from later replacing this title with the
                            // document title.
                            titleCustomized = true;

                        }
                    });
                }
            }
        }


        /**
         * 在标题栏右侧添加链接按钮
         *
         * @param splitUrl   H5地址
         * @param splitTitle 标签名称
         */
        @JavascriptInterface
        public void financeDealLink(final String splitUrl, final String splitTitle) {
            LogUtil2.logInfo(this, "financeDealLink_initRightTitle=" + splitTitle);

            if (hostActivity != null) {
                AppUtil.runSafelyOnUiThread(hostActivity, new Runnable() {

                    @Override
                    public void run() {
                        // The link button is created once. Later calls change only its text and
                        // keep the first listener, so taps still load the first splitUrl. The URL
                        // loads directly in this WebView.
                        if (rightDealTextView == null) {
                            rightDealTextView = hostActivity.addRightTextView(splitTitle, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    webView.loadUrl(splitUrl);
                                }
                            });
                        } else {
                            rightDealTextView.setText(splitTitle);
                        }
                    }
                });
            }
        }

        /**
         * 去掉右侧的链接按钮
         */
        @JavascriptInterface
        public void removeDealLink() {
            AppUtil.runSafelyOnUiThread(hostActivity, new Runnable() {
                @Override
                public void run() {
                    // Runs only while the link button exists. It then clears all right-side views
                    // and forgets the link button.
                    if (rightDealTextView != null) {
                        hostActivity.getTitleView().clearRight();
                        rightDealTextView = null;
                    }
                }
            });
        }

        /**
         * 设置是否为订单修改页面
         *
         * @param orderChange
         */
        @JavascriptInterface
        public void isOrderChangePage(boolean orderChange) {
            // Stored for goBackInPage. When true, the left back icon is also replaced so that
            // tapping it opens the quit dialog directly. When false, only the flag changes and the
            // icon stays as it is.
            ProWebView.this.orderChangePage = orderChange;
            if (orderChangePage) {
                AppUtil.runSafelyOnUiThread(hostActivity, new Runnable() {
                    @Override
                    public void run() {
                        hostActivity.replaceLeftImageView(0, R.drawable.ic_title_back,
                                new View.OnClickListener() {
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
         * 产品详情
         *
         * @param productId 产品ID
         * @param planId    计划书ID
         */
        @JavascriptInterface
        public void callProDetail(int productId, int planId) {
            // 原生产品详情
            Intent proDetailV2 = new Intent(ProWebView.this.hostContext, ACT_ProDetailV2.class);
            // The IDs travel as int extras pro_id and plan_id to the native detail screen.
            proDetailV2.putExtra("pro_id", productId);
            proDetailV2.putExtra("plan_id", planId);
            ProWebView.this.hostContext.startActivity(proDetailV2);
        }

        /**
         * 获取用户头像
         */
        @JavascriptInterface
        public String getUserAvatar() {
            // Read synchronously from PreferenceStore and returned to script as a string.
            return PreferenceStore.getInstance(ProWebView.this.hostContext).getUserAvatar();
        }

        /**
         * 设置分享信息并弹出分享框
         *
         * @param splitClickLink
         * @param splitTitle
         * @param splitContent
         * @param splitImgUrl
         */
        @JavascriptInterface
        public void callShare(String splitClickLink, String splitTitle, String splitContent, String splitImgUrl,final String callbackName) {
            LogUtil2.logInfo(this, "callShare=" + splitClickLink);
            // A new ShareInfo is built on the bridge thread and assigned to the shared field that
            // getShareInfo returns.
            shareInfo = new ShareInfo();
            shareInfo.setTitle(splitTitle);
            shareInfo.setContent(splitContent);
            shareInfo.setImageUrl(splitImgUrl);
            shareInfo.setClickLink(splitClickLink);

            if (hostActivity != null) {
                AppUtil.runSafelyOnUiThread(hostActivity, new Runnable() {
                    @Override
                    public void run() {

                        // A new dialog is built each time around the latest shareInfo, with an
                        // empty share listener attached.
                        shareDialog = new ShareDialog(hostContext, shareInfo);
                        shareDialog.setOnShareListener(new ShareDialog.OnShareListener() {
                        });

                        shareDialog.show();
                    }
                });
            }
        }

        @JavascriptInterface
        public void callShare(String splitClickLink, String splitTitle, String splitContent, String splitImgUrl) {
            // Same as the five-argument version, without a listener.
            LogUtil2.logInfo(this, "callShare=" + splitClickLink);
            shareInfo = new ShareInfo();
            shareInfo.setTitle(splitTitle);
            shareInfo.setContent(splitContent);
            shareInfo.setImageUrl(splitImgUrl);
            shareInfo.setClickLink(splitClickLink);

            if (hostActivity != null) {
                AppUtil.runSafelyOnUiThread(hostActivity, new Runnable() {
                    @Override
                    public void run() {
                        shareDialog = new ShareDialog(hostContext, shareInfo);
                        shareDialog.show();
                    }
                });
            }
        }


        /**
         * 分享页面
         *
         * @param splitClickLink
         * @param splitTitle
         * @param splitContent
         * @param splitImgUrl
         */
        @JavascriptInterface
        public void initShareInfo(String splitClickLink, String splitTitle, String splitContent, String splitImgUrl) {
            // Stores the share data and shows one right-side share icon, which is created only if
            // none exists yet.
            shareInfo = new ShareInfo();
            shareInfo.setTitle(splitTitle);
            shareInfo.setContent(splitContent);
            shareInfo.setImageUrl(splitImgUrl);
            shareInfo.setClickLink(splitClickLink);
            if (hostActivity != null) {
                AppUtil.runSafelyOnUiThread(hostActivity, new Runnable() {
                    @Override
                    public void run() {
                        if (rightShareButton == null) {
                            rightShareButton = hostActivity.addRightImageView(R.drawable.ic_share, null);
                        }
                        // The listener is replaced on each call and reads shareInfo when tapped,
                        // so the dialog shows the data from the latest share call.
                        rightShareButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                shareDialog = new ShareDialog(hostContext, shareInfo);
                                shareDialog.show();
                            }
                        });
                    }
                });
            }
        }

        /**
         * 分享页面
         *
         * @param splitClickLink
         * @param splitTitle
         * @param splitContent
         * @param splitImgUrl
         */
        @JavascriptInterface
        public void initShareInfo(String splitClickLink, String splitTitle, String splitContent, String splitImgUrl,final String callbackName) {
            shareInfo = new ShareInfo();
            shareInfo.setTitle(splitTitle);
            shareInfo.setContent(splitContent);
            shareInfo.setImageUrl(splitImgUrl);
            shareInfo.setClickLink(splitClickLink);
            if (hostActivity != null) {
                AppUtil.runSafelyOnUiThread(hostActivity, new Runnable() {
                    @Override
                    public void run() {
                        if (rightShareButton == null) {
                            rightShareButton = hostActivity.addRightImageView(R.drawable.ic_share, null);
                        }
                        rightShareButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                shareDialog = new ShareDialog(hostContext, shareInfo);
                                // The callback name is recorded only when the icon is tapped, not
                                // when this method is called.
                                shareCallbackName = callbackName;
                                shareDialog.show();
                            }
                        });
                    }
                });
            }
        }

        /**
         * 分享资讯
         *
         * @param platform 平台
         * @param clickLink   分享连接
         * @param title   标题
         * @param content 分享内容
         * @param imgUrl  图片链接
         */
        @JavascriptInterface
        public void shareToPlatform(String platform,String clickLink, String title, String content, String imgUrl) {
            shareInfo = new ShareInfo();
            shareInfo.setTitle(title);
            shareInfo.setContent(content);
            shareInfo.setImageUrl(imgUrl);
            shareInfo.setClickLink(clickLink);
            // Platform codes are strings. "1" and "2" both use ShareHelper.shareInfo, with the
            // boolean choosing the timeline variant. "3" and "4" use shareToQQFriend and
            // shareToQQZone, and "5" uses shareToSina. Other codes only replace shareInfo.
            switch(platform){
                case "1": // 微信好友
                    ShareHelper.shareInfo(hostContext, shareInfo, false);
                    break;
                case "2": // 微信朋友圈
                    ShareHelper.shareInfo(hostContext, shareInfo, true);
                    break;
                case "3": // QQ好友
                    ShareHelper.shareToQQFriend(hostContext, shareInfo);
                    break;
                case "4": // QQ空间
                    ShareHelper.shareToQQZone(hostContext, shareInfo);
                    break;
                case "5": // 微博
                    ShareHelper.shareToSina(hostContext, shareInfo);
                    break;
                default:
                    break;
            }
        }

        @JavascriptInterface
        public void shareToPlatform(String platform,String clickLink, String title, String content, String imgUrl,String callbackName) {
            shareInfo = new ShareInfo();
            shareInfo.setTitle(title);
            shareInfo.setContent(content);
            shareInfo.setImageUrl(imgUrl);
            shareInfo.setClickLink(clickLink);
            switch(platform){
                case "1": // 微信好友
                    ShareHelper.shareInfo(hostContext, shareInfo, false);
                    break;
                case "2": // 微信朋友圈
                    ShareHelper.shareInfo(hostContext, shareInfo, true);
                    break;
                case "3": // QQ好友
                    ShareHelper.shareToQQFriend(hostContext, shareInfo);
                    break;
                case "4": // QQ空间
                    ShareHelper.shareToQQZone(hostContext, shareInfo);
                    break;
                case "5": // 微博
                    ShareHelper.shareToSina(hostContext, shareInfo);
                    break;
                default:
                    break;
            }
            // Recorded after the share call has been started.
            shareCallbackName = callbackName;
        }

        /**
         * 跳转到原生点评列表
         */
        @JavascriptInterface
        public void callEvaluationList() {
            //将点评列表加入到任务栈
            Intent intent = new Intent(hostContext, ACT_MyEvaluation.class);
            // With CLEAR_TOP, an ACT_MyEvaluation already in the task is brought forward and the
            // activities above it are removed. The current screen then finishes with a right-out
            // animation.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            hostContext.startActivity(intent);
            ((BaseActivity) hostContext).finish(BaseActivity.AnimDirection.RIGHT_OUT);
        }

        /**
         * Passes the page data and PaymentType.GATEWAY as extras through BaseActivity.putExtra
         * before opening ACT_PaySuccess.
         */
        @JavascriptInterface
        public void unionPaySuccess(String data) {
            ((BaseActivity) hostContext).putExtra("intent_data", data);
            ((BaseActivity) hostContext).putExtra("intent_data2", PaymentType.GATEWAY);
            ((BaseActivity) hostContext).startActivity(ACT_PaySuccess.class, BaseActivity.AnimDirection.RIGHT_IN);
        }

        /**
         * 跳转到余额页面
         */
        @JavascriptInterface
        public void unionRechargePaySuccess(boolean bySuccess) {
            // On success, the balance page opens in a new ACT_WebView titled with the
            // account_balance string. On failure, only a toast is shown, on the UI thread.
            if (bySuccess)
                ACT_WebView.startHere((BaseActivity) hostContext, hostContext.getString(R.string.account_balance), "https://m.insure.example/mysafe/wallets/balance", true, true);
            else
                AppUtil.runSafelyOnUiThread(hostActivity, new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(hostContext, "银联支付失败！", Toast.LENGTH_SHORT).show();
                    }
                });
        }

        /**
         * 打开新窗口
         */
        @JavascriptInterface
        public void openNewWindow(String url) {
            // Ignored until hostActivity has been set.
            if (hostActivity != null) {
                // 新窗口打开页面
                ACT_WebView.startHere(hostActivity, "", url, true);
            }
        }

        @JavascriptInterface
        public void callAdviserBindCallback() {
            // 发送广播请求已绑定顾问
            LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(hostContext);
            // Sent through LocalBroadcastManager, so only receivers in this process get it; the
            // screen finishes right after sending.
            Intent intent = new Intent("request_counselor_state");
            lbm.sendBroadcast(intent);
            ((BaseActivity) hostContext).finish();
        }


        @JavascriptInterface
        public void updateAdvisorStatus(final int status) {
            if (counselorListener != null) {
                CounselorStatusListener.CounselorStatus result;
                // 0 maps to OFFlINE and any other value maps to ONLINE; for example, 2 gives
                // ONLINE. Nothing happens when no listener has been set.
                result = status == 0 ? CounselorStatusListener.CounselorStatus.OFFlINE : CounselorStatusListener.CounselorStatus.ONLINE;
                counselorListener.onStatusChanged(result);
            }
        }


        @JavascriptInterface
        public void callOnlineServicePage(final String url) {
            // Loads the URL in this WebView on the UI thread. This requires hostContext to be a
            // BaseActivity, but the runnable is posted through hostActivity.
            if (hostContext instanceof BaseActivity) {
                AppUtil.runSafelyOnUiThread(hostActivity, new Runnable() {
                    @Override
                    public void run() {
                        webView.loadUrl(url);
                    }
                });
            }
        }

        @JavascriptInterface
        public void getPicData(final String json,final String callbackName) {
            // Posts through runActionOnUiThread to open the picture picker. The JSON must parse
            // into CarupPicBean for the later result handling.
            AppUtil.runActionOnUiThread(hostActivity, new AppUtil.Action() {
                @Override
                public void invoke() {
                    showPicPicker(json,callbackName);
                }
            });
        }

        /**
         * 调用第三方浏览器打开网页
         *
         * @param url
         */
        @JavascriptInterface
        public void callThirdIE(String url) {
            // 调用外部应用IE打开这个网页
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            // Hands the URL to whichever app handles ACTION_VIEW. If none exists, the exception is
            // printed and the page gets no reply.
            try {
                hostContext.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }

        }

        /**
         * 跳转到投保单详情
         *
         * @param policyNo
         */
        @JavascriptInterface
        public void toInsDetail(String policyNo) {
            try {
                // policyNo must parse as a long. A non-numeric value throws NumberFormatException,
                // which is only logged, so no screen opens.
                ACT_InsureDetailV2.start((BaseActivity) hostContext, Long.valueOf(policyNo));
            } catch (Exception ex) {
                LogUtil2.logDebug(ProWebView.this, ex.toString());
            }
        }

        /**
         * 跳转到订单详情
         *
         * @param orderNo
         */
        @JavascriptInterface
        public void toOrderDetail(String orderNo) {
            ACT_OrderDetail.start((BaseActivity) hostContext,orderNo);
        }

        @JavascriptInterface
        public void goHome() {
            ACT_DraderaMainTabNew.goHome((BaseActivity) hostContext);
        }

        /**
         * 先进行登陆，登陆后不关心返回结果
         *
         * @param phoneNum 登录参数
         */
        @JavascriptInterface
        public void callLogin(String phoneNum) {
            // Runs only when hostContext is a BaseActivity; the parameter string is passed
            // unchanged to h5Login2.
            if (hostContext instanceof BaseActivity) {
                h5Login2(phoneNum);
            }
        }

        /**
         * 先进行登陆,登录后原界面依然保持不变
         * @param data
         */
        @JavascriptInterface
        public void callLoginHoldState(String data){
            // Runs only when hostContext is a BaseActivity; the data string is passed unchanged to
            // loginWithHoldState.
            if(hostContext instanceof BaseActivity){
                loginWithHoldState(data);
            }
        }

        /**
         * 记录地址并跳转到登录界面
         * @param url
         */
        @JavascriptInterface
        public void initLogin(String url) {
            if (hostContext instanceof BaseActivity) {
                // The URL is remembered for the reload that onActivityResult performs for request
                // code 999 after a successful login.
                pendingLoginUrl = url;
                hostActivity.skipLoginView();
            }
        }

        @JavascriptInterface
        public void addSaveEvaluateBtn(final String title) {
            // Adds one save button, whose taps call appSaveEvaluate() in the page. clearTitleViews
            // resets the field, so a new page can add the button again.
            if (evaluateTextView == null) {
                if (hostActivity != null) {
                    AppUtil.runSafelyOnUiThread(hostActivity, new Runnable() {
                        @Override
                        public void run() {
                            evaluateTextView = hostActivity.addRightTextView(title, new View.OnClickListener() {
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
         * 跳转到顾问点评列表页面
         */
        @JavascriptInterface
        public void callAdviserComnentList(String id, String name) {
            ((BaseActivity) hostContext).putExtra("counselor_NO", id);
            ((BaseActivity) hostContext).putExtra("counselor_name", name);
            ((BaseActivity) hostContext).startActivity(ACT_CounselorComment.class, BaseActivity.AnimDirection.RIGHT_IN);
        }

        /**
         * 跳转到聊天界面
         */
        @JavascriptInterface
        public void callAdviserBindState(boolean isBind, String name, String imgPath, String ercode) {
            // Only isBind true has an effect. It broadcasts the bind-success action in-process,
            // opens ACT_CounselorChat with the name and the two URL strings as extras, and
            // finishes this screen.
            if (isBind) {
                // 发送绑定顾问成功的广播
                Intent intent = new Intent("action_bind_adviser_success");
                LocalBroadcastManager.getInstance(hostContext).sendBroadcast(intent);

                ((BaseActivity) hostContext).putExtra("counselor_name", name);
                ((BaseActivity) hostContext).putExtra("chatUrl", imgPath);
                ((BaseActivity) hostContext).putExtra("showCounselorUrl", ercode);
                ((BaseActivity) hostContext).startActivity(ACT_CounselorChat.class);
                ((BaseActivity) hostContext).finish();
            }
        }

        /**
         * 跳转到手机绑定页面
         */
        @JavascriptInterface
        public void callRepPhone() {
            ((BaseActivity) hostContext).startActivity(ACT_MyBindMobile.class, BaseActivity.AnimDirection.RIGHT_IN);
        }

        /**
         * 跳转到支付页面
         *
         * @param data
         */
        @JavascriptInterface
        public void callPay(String data) {
            ((BaseActivity) hostContext).putExtra("intent_data", data);
            ((BaseActivity) hostContext).startActivity(ACT_ConfirmOrder.class, BaseActivity.AnimDirection.RIGHT_IN);
        }

        @JavascriptInterface
        public void callPayByOrderNum(String orderId) {

        }

        /**
         * 第三方支付
         */
        @JavascriptInterface
        public void jsToThirdPay(final int type, final String data, final String callbackName) {
            AppUtil.runSafelyOnUiThread(hostActivity, new Runnable() {
                @Override
                public void run() {
                    // One pay dialog is reused across calls and stays available to
                    // onActivityResult.
                    if (payDialog == null) {
                        payDialog = new DraderaPayDialog(hostActivity);
                    }
                        // A new listener is set on each call, so the latest callbackName receives
                        // the outcome: 1 for success, 0 for failure, -1 for cancel.
                        payDialog.setPayResultListener(new DraderaPayDialog.PayResultListener() {

                            @Override
                            public void success() {
                                webView.loadUrl("javascript:" + callbackName + "(1)");
                            }

                            @Override
                            public void fail(String message) {
                                webView.loadUrl("javascript:" + callbackName + "(0)");
                                LogUtil2.logDebug(this, "javascript:" + callbackName + "(0)");
                            }

                            @Override
                            public void cancel() {
                                webView.loadUrl("javascript:" + callbackName + "(-1)");
                                LogUtil2.logDebug(this, "javascript:" + callbackName + "(-1)");
                            }

                        });

                    payDialog.startPay(type, data);
                }
            });
        }

        /**
         * 标准回调第三方支付
         */
        @JavascriptInterface
        public void jsToEntrust(final String type, final String data, final String callbackName) {
            // The callback name is kept in entrustCallback for the standard callback path. The
            // listener below reports only failure, as -1, and the unknown outcome sends the page
            // nothing.
            entrustCallback = callbackName;
            AppUtil.runSafelyOnUiThread(hostActivity, new Runnable() {
                @Override
                public void run() {
                    if (payDialog == null) {
                        payDialog = new DraderaPayDialog(hostActivity);
                    }
                        payDialog.setPayFailListener(new DraderaPayDialog.PayFailListener() {
                            @Override
                            public void onUnKnow() {
                            }

                            @Override
                            public void onFail(String message) {
                                webView.loadUrl("javascript:" + callbackName + "(-1)");
                            }

                        });

                    // startEntrust takes data before type, which is the reverse of this method's
                    // parameter order.
                    payDialog.startEntrust(data, type);
                }
            });
        }


        /**
         * 页面是否有返回按钮
         */
        @JavascriptInterface
        public void isCallBackFun(boolean callback) {
            // Makes later back presses call the page's callBackClick() until a non-tab link clears
            // the flag.
            callbackEnabled = callback;
        }


        /**
         * 跳转到订单列表页面
         *
         * @param data1 订单列表索引
         */
        @JavascriptInterface
        public void callOrderList(int data1) {
            ((BaseActivity) hostContext).putExtra("insure_index", 2);
            ((BaseActivity) hostContext).startActivity(ACT_OrderManager.class, BaseActivity.AnimDirection.RIGHT_IN);
        }

        /**
         * 在 Webview 的返回键点击时调用 backFunctionName
         *
         * @param funName
         */
        @JavascriptInterface
        public void callBackFunction(String funName) {
            // The function is called as funName() on the next back press through goBackInPage,
            // until an ordinary link or callBackHistory clears it.
            backFunctionName = funName;
        }

        /**
         * 初始化收藏按钮
         *
         * @param collected 是否已收藏
         * @param type      收藏类型
         * @param dataId    收藏数据ID
         */
        @JavascriptInterface
        public void initCollectInfo(final boolean collected, final int type, final int dataId) {
            AppUtil.runSafelyOnUiThread(hostActivity, new Runnable() {
                @Override
                public void run() {
                    // Adds a collect icon on every call without looking for an existing one, and
                    // keeps a reference only to the newest icon.
                    collectButton = hostActivity.addRightImageView(R.drawable.ic_collect, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PreferenceStore preferenceStore = PreferenceStore.getInstance(hostContext);
                            boolean isDefaultSession = preferenceStore.isDefaultSession();
                            // A guest session is sent to login with currentUrl remembered for the
                            // reload. A logged-in user toggles to the opposite of the icon's
                            // current selection.
                            if (isDefaultSession) {//未登录
                                pendingLoginUrl = currentUrl;
                                hostActivity.skipLoginView();
                            } else {
                                toggleCollect(!collectButton.isSelected(), type, dataId);
                            }
                        }

                    });
                    // The initial selected state comes from the page, so the icon reflects the
                    // state the server reports.
                    collectButton.setSelected(collected);
                }
            });

        }

        /**
         * 判断Wifi是否连接
         *
         * @return
         */
        @JavascriptInterface
        public boolean isWifiNetworkValid() {
            // Evaluated synchronously on the bridge thread and returned to script.
            return AppUtil.isWifiConnected(hostContext);
        }

        /**
         * 初始化分享资讯
         * @param clickLink
         * @param title
         * @param content
         * @param imgUrl
         */
        @JavascriptInterface
        public void initShareInfoWithCallback(String clickLink, String title, String content, String imgUrl, final String callbackFunName) {
            // Behaves like the five-argument initShareInfo: one share icon, and a listener that
            // shows the latest shareInfo and records the callback name on tap.
            shareInfo = new ShareInfo();
            shareInfo.setTitle(title);
            shareInfo.setContent(content);
            shareInfo.setImageUrl(imgUrl);
            shareInfo.setClickLink(clickLink);
            if (hostActivity != null) {
                AppUtil.runSafelyOnUiThread(hostActivity, new Runnable() {
                    @Override
                    public void run() {
                        if (rightShareButton == null) {
                            rightShareButton = hostActivity.addRightImageView(R.drawable.ic_share, null);
                        }
                        rightShareButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                shareDialog = new ShareDialog(hostContext, shareInfo);
                                shareCallbackName = callbackFunName;
                                shareDialog.show();
                            }
                        });
                    }
                });
            }
        }
        /**
         * 跟新分享信息
         * @param splitClickLink 分享链接
         * @param splitTitle 分享标题
         * @param splitContent 分享内容
         * @param splitImgUrl 分享图片链接
         */
        @JavascriptInterface
        public void updateAndShowShareDialog(String splitClickLink, String splitTitle, String splitContent, String splitImgUrl,String cbFun) {
            // Replaces shareInfo and, on the UI thread, closes the host's progress message before
            // showing a new share dialog.
            shareInfo = new ShareInfo();
            shareInfo.setTitle(splitTitle);
            shareInfo.setContent(splitContent);
            shareInfo.setImageUrl(splitImgUrl);
            shareInfo.setClickLink(splitClickLink);

            if (hostActivity != null) {
                AppUtil.runSafelyOnUiThread(hostActivity, new Runnable() {
                    @Override
                    public void run() {
                        hostActivity.toCloseProgressMsg();
                        shareDialog = new ShareDialog(hostContext, shareInfo);
                        shareDialog.show();
                    }
                });
            }
        }

        /**
         * 保存图片
         * @param base64Data
         * @param callBack
         */
        @JavascriptInterface
        public void saveImage(String base64Data, final String callBack) {
            // Decoding and saving run on the bridge thread, before anything is posted. A null path
            // counts as a failed save.
            final String absolutePath = ImageUtils.saveBase64Image(hostContext, base64Data);

            AppUtil.runSafelyOnUiThread(hostActivity, new Runnable() {
                @Override
                public void run() {
                    // The page callback receives 1, with a long toast showing the saved path, or 0
                    // with a failure toast.
                    if (absolutePath != null) {
                        hostActivity.showToastLong("图片保存成功," + absolutePath);
                        webView.loadUrl("javascript:" + callBack + "(1)");
                    } else {
                        hostActivity.showToast("图片保存失败");
                        webView.loadUrl("javascript:" + callBack + "(0)");
                    }
                }
            });
        }

        /**
         * 调用第三方登陆
         * @param loginType
         * @param callbackName
         */
        @JavascriptInterface
        public void callThirdLogin(String loginType,final String callbackName){
            // loginType must be an integer string. Non-numeric input throws NumberFormatException
            // out of the bridge call. The values 1, 2 and 3 pick a platform in thirdLogin.
            int platform = Integer.parseInt(loginType);
            thirdLogin(platform,callbackName);
        }

        /**
         * 绑定手机号回调
         */
        @JavascriptInterface
        public void bindPhoneCallback() {
            LogUtil2.logInfo(hostContext, "bindPhoneCallback");
            // Records the bound mobile in PreferenceStore, opens the success screen and finishes,
            // all on the bridge thread, using hostActivity directly.
            PreferenceStore.getInstance(hostContext).setBindMobile(true);
            hostActivity.startActivity(ACT_MyBindMobileSuccess.class, BaseActivity.AnimDirection.RIGHT_IN);
            hostActivity.finish();
        }

        /**
         * 用户设置变更密码回调
         */
        @JavascriptInterface
        public void bindPasswordCallback() {
            LogUtil2.logInfo(hostContext, "bindPasswordCallback");
            // Finishes the screen directly on the bridge thread and sends nothing back to the
            // page.
            hostActivity.finish();
        }
    }

    public void showQuitDialog() {
        // The dialog is built on first use. Confirming broadcasts quit_surrender_modify
        // in-process, dismisses the dialog and finishes the host with a right-out animation.
        if (quitDialog == null) {
            quitDialog = new QuitDialog(hostActivity);
            quitDialog.setOnButtonClickListener(new QuitDialog.OnButtonClickListener() {
                @Override
                public void onClickButtonCallBack() {

                    // 发送广播
                    Intent intent = new Intent("quit_surrender_modify");
                    LocalBroadcastManager.getInstance(hostContext).sendBroadcast(intent);

                    quitDialog.dismiss();
                    ((BaseActivity) hostContext).finish(BaseActivity.AnimDirection.RIGHT_OUT);

                }
            });
        }
        // The message is set again on every call, and show is skipped while the dialog is visible,
        // so repeated back presses do not stack dialogs.
        quitDialog.setMessage(hostActivity.getString(R.string.quit_modify));
        if (quitDialog != null && !quitDialog.isShowing()) {
            quitDialog.show();
        }
    }

    /**
     * 基础的JavaScript对象
     */
    final class BasicsJsBridge {

        /**
         * 调用系统电话
         *
         * @param splitContactPhone
         */
        @JavascriptInterface
        public void callPhone(String splitContactPhone) {
            // Dials through AppUtil.callPhone with the number exactly as the page passed it.
            AppUtil.callPhone(hostActivity, splitContactPhone);

        }

        /**
         * 获取app版本号
         *
         * @return
         */
        @JavascriptInterface
        public int getAppVersion() {
            // Returns the integer version code, while the dradera bridge's appVersion returns the
            // version name.
            return AppUtil.getVersionCode(hostContext);
        }


        /**
         * Unlike the dradera bridge's jsClose, this finishes the activity directly on the bridge
         * thread.
         */
        @JavascriptInterface
        public void jsClose() {
            ((Activity) hostContext).finish();
        }

        @JavascriptInterface
        public void closeWindowInvite() {
            //推荐码页面提示分享后跳转首页
            ((Activity) hostContext).setResult(Activity.RESULT_OK);
            ((Activity) hostContext).finish();
        }

        @JavascriptInterface
        public String getOSType() {

            // A constant, so pages can branch on the platform without parsing the user agent.
            return "Android";
        }

        @JavascriptInterface
        public String getChannel() {
            // Returns whatever channel AppUtil.getUmengChannel reads for this app.
            return AppUtil.getUmengChannel(hostContext);
        }
    }

    /**
     * 设置收藏状态
     *
     */
    private void toggleCollect(final boolean selected, int collectType, int dataId) {
        // Sends the desired state to MainApi.toggleFavorite with the stored user id. The progress
        // message opens in onPreExecute and closes in onFinished, whatever the outcome.
        int userId = PreferenceStore.getInstance(hostContext).getUserId();
        MainApi.getInstance(hostContext).toggleFavorite(new ResponseListener() {
            @Override
            public void onPreExecute(String url) {
                hostActivity.toShowProgressMsg();
            }

            @Override
            public void onSuccess(ResponseBean b) {
                // The response data must parse as "true", case-insensitively, for the icon to
                // change. Example: "TRUE" selects the icon and shows the add toast, while "1" or
                // null counts as failure and leaves the icon unchanged.
                boolean isSuccess = Boolean.parseBoolean(b.getData());
                if (isSuccess) {
                    collectButton.setSelected(selected);
                    if (selected) {
                        hostActivity.showToast("添加收藏成功！");
                    } else {
                        hostActivity.showToast("取消收藏成功！");
                    }
                } else {
                    hostActivity.showToast("操作失败");
                }

            }

            @Override
            public void onFailed(ResponseBean b) {
                hostActivity.showToast(b.getMsg());
            }

            @Override
            public void onFinished(ResponseBean b) {
                hostActivity.toCloseProgressMsg();
            }

            @Override
            public void onAsyncParse(ResponseBean b) {

            }
        }, userId, collectType, dataId, true, selected);
    }

    public void saveCookie(String url) {
        // Takes the cookies the WebView holds for this URL, so IdCardParser.downloadPdf can fetch
        // the file in the same session. getCookie returns null when there are none.
        String cookieStr = android.webkit.CookieManager.getInstance().getCookie(url);
        IdCardParser.downloadPdf(hostActivity,url,cookieStr);
    }
}
