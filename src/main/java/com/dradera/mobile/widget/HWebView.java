/*
 * Wraps a WebView and a loading bar in a LinearLayout and lets the pages it shows drive the host
 * activity through two JavaScript bridges, registered as "basics" and "dradera". loadData has to
 * run before a page is usable. It loads the content and installs both bridges plus the
 * WebViewClient and WebChromeClient, which send each link to an external app, a PDF download, the
 * dialer or an in-place load. Bridge calls leave state in shared fields (callback function names,
 * title and right-side buttons, the order-change flag), and canGoBack and goBack later read that
 * state to pick what a back press does. The host activity must call setDraderaActicity early and
 * forward its activity results to onActivityResult, which hands picked files, photos, videos and
 * payment results back to the page.
 */
package com.dradera.mobile.widget;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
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
import com.dradera.mobile.share.ShareCallback;
import com.dradera.mobile.share.ShareHelper;
import com.dradera.mobile.share.qq.model.QqUserInfo;
import com.dradera.mobile.wechat.WxUserInfo;
import com.dradera.mobile.share.weibo.model.PlatformUserInfoThree;
import com.dradera.mobile.pay.Base64Encoder;
import com.dradera.mobile.core.utils.AppUtil;
import com.dradera.mobile.core.utils.JsonUtil;
import com.dradera.mobile.core.utils.LogUtil2;
import com.dradera.mobile.utils.FileChooser;
import com.dradera.mobile.utils.IdCardParser;
import com.dradera.mobile.utils.ImageUtils;
import com.dradera.mobile.utils.PreferenceStore;
import com.dradera.mobile.utils.ScreenUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Needs an Activity as its context: init casts the context to Activity for FileChooser, and many
 * bridge methods cast mContext to BaseActivity.
 */
public class HWebView extends LinearLayout {
    /**
     * Subfolder of the app's files directory that clearWebViewCache deletes recursively.
     */
    private static final String APP_CACAHE_DIRNAME = "/webcache";
    private final static String url = "your_url";
    /**
     * Read once in init. onLoadResource runs its toString as a javascript: URL on every resource
     * load, so that string has to be a valid script.
     */
    private AppInfo info;
    private WebSettings webSettings;
    /**
     * Created on the first title update, from either onPageFinished or the initTitle bridge, and
     * reused after that. It is public so the host can reach the title view.
     */
    public TextView mTitleTextView;
    /**
     * These right-side title bar views are added on demand by bridge calls. cleanRightBtn clears
     * the title bar and sets them to null, so the next page builds new views instead of updating
     * ones that are no longer attached.
     */
    private TextView mRightTitleTextView;
    private TextView mAddSaveEvaluateTextView;
    private ImageView mShareImageView;
    private ImageView mCollectImageView;
    /**
     * When true, goBack runs the page's callBackClick() instead of moving back in history. The
     * isCallBackFun, goBack and historyGo bridges set it, and each intercepted navigation outside
     * tab pages resets it.
     */
    private boolean isCallBackFun;
    private static final String TAG = "HWebView";
    /**
     * mLoadingHandler shows and advances this bar as progress messages arrive, and isLoading reads
     * its visibility.
     */
    ProgressBar mLoadingPb;
    WebView mWebView;
    /**
     * Last title reported by onReceivedTitle. onPageFinished shows only the part before the first
     * '-', unless the page has already set a title through initTitle.
     */
    private String webViewTitle = "";
    // General
    private Context mContext;
    /**
     * Host activity, set through setDraderaActicity. Title-bar changes, dialogs and activity
     * starts go through it. clearWebViewCache uses it directly, and that method runs on every
     * intercepted navigation outside tab pages, so the activity has to be set before the first
     * link is followed.
     */
    private BaseActivity mDraderaActivity;
    /**
     * Page to reload after login. initLogin or a logged-out click on the collect icon sets it, and
     * onActivityResult consumes it when request code 999 returns RESULT_OK.
     */
    private String mReloadUrl;

    // 判断是否是订单修改
    private boolean isOrderChangePage = false;
    /**
     * showQuitDialog creates this dialog once and reuses it on later calls.
     */
    QuitDialog mQuitDialog;

    // 分享
    private ShareInfo mShareInfo;

    // js关闭页面返回时，调用的方法,在关闭Js界面前调用
    private String callBackJsFun = null;

    // 委托
    public String callBackJsEntrust = null;
    // 分享回调
    private String callBackShare = null;
    /**
     * URL last loaded in place. On tab pages, shouldOverrideUrlLoading compares each link against
     * this and initWebUrl to choose between loading in this view and opening a new ACT_WebView.
     */
    private String curWebUrl = null;
    /**
     * Only loadData with isUrl true sets this. The h5 login listeners compare it against the fixed
     * SSO login URL to decide whether to close the activity.
     */
    private String initWebUrl = null;
    /**
     * Second argument sent back to the page's picture function, next to the base64 image. It is
     * stored as given to getPicData.
     */
    private String upload;
    /**
     * Output file of a camera shot started from the picture dialog. The 9163 branch of
     * onActivityResult reads it again to load the image.
     */
    private Uri takeImageUri;

    /**
     * Pending answers to the page's file input: a single URI for the legacy path, and a Uri array
     * for onShowFileChooser. Each is cleared after its value is delivered, so one request gets one
     * answer.
     */
    private ValueCallback<Uri> mUploadMessage;
    private ValueCallback<Uri[]> mUploadCallbackAboveL;
    /**
     * Built on the first getPicData call and reused after that.
     */
    private AddPicDialog mAddPicDialog;
    /**
     * Handles openFileChooser, and onShowFileChooser for non-video types. onActivityResult gives
     * it every result before any other handling.
     */
    private FileChooser mFileOpenCompat;
    /**
     * Same value as CHOOSE_PICTURE. A result with request code 1 can therefore reach both the
     * mUploadMessage branch and the picture-upload branch of onActivityResult.
     */
    private final int FILECHOOSER_RESULTCODE = 1;


    private static final int TAKE_PICTURE = 0;
    /**
     * Request code of the gallery picker that the picture dialog starts. onActivityResult turns
     * its result into a base64 upload.
     */
    private static final int CHOOSE_PICTURE = 1;
    private static final int SCALE = 2;
    /**
     * showPictureDialog turns this on, and a picture result in onActivityResult turns it off
     * again. Callers read it through isOpenCustomFileChoose.
     */
    private boolean isOpenCustomFileChoose = false;//默认不开启自定义文件选择器

    /**
     * takePhoto passes this to ImageUtils.openCamera. onActivityResult routes the result to
     * whichever upload callback is pending.
     */
    private static final int PHOTO_REQUEST = 100;//启动相机的结果
    /**
     * Request code of recordVideo's capture intent. Its result answers the video file input in
     * onActivityResult.
     */
    private static final int VIDEO_REQUEST = 120;

    /**
     * Data-URI prefix, such as data:image/png;base64,, that uploadAvatar puts in front of the
     * encoded image.
     */
    private String imageType;
    private boolean videoFlag;
    /**
     * Target file of takePhoto. It goes back to the page when the camera result carries no Intent,
     * because the picture was written straight to this URI.
     */
    private Uri imageUri;
    /**
     * Upload settings parsed from getPicData's JSON: the size limit, the message shown when it is
     * exceeded, and the page function that receives the image.
     */
    private CarupPicBean carupPicBean;

    /**
     * Created on the first payment or entrust call and reused after that. Once it exists,
     * onActivityResult forwards every result to it.
     */
    DraderaPayDialog draderaPayDialog = null;

    /**
     * Becomes true after the page calls the initTitle bridge. From then on onPageFinished leaves
     * the title alone.
     */
    private boolean initTitle = false;
    /**
     * On tab pages the title is never changed, and any link other than the current or initial URL
     * opens a new ACT_WebView screen.
     */
    private boolean isTabPage;

    /**
     * Every constructor ends in init, so the inflated layout, the WebView settings and the file
     * chooser exist however the view is created.
     */
    public HWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public HWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HWebView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Inflates R.layout.hwebview at full size into this layout and looks up the progress bar and
     * WebView inside it. It then turns on JavaScript, zoom, DOM storage, databases, and file and
     * content access. From API 21 it also allows mixed content in compatibility mode. The context
     * is cast to Activity here, so any other kind of context fails at construction.
     */
    private void init(Context context) {
        mContext = context;
        addView(LayoutInflater.from(mContext).inflate(
                        R.layout.hwebview, null),
                new LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.MATCH_PARENT));
        mLoadingPb = (ProgressBar) findViewById(R.id.progressBar);
        mWebView = (WebView) findViewById(R.id.webView);
        mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // This is a static, process-wide switch, so it turns off remote content debugging for
        // every WebView in the app, not only this one.
        WebView.setWebContentsDebuggingEnabled(false);

        mFileOpenCompat = new FileChooser((Activity) context);
        webSettings = mWebView.getSettings();
        webSettings.setSupportZoom(true);
        webSettings.setJavaScriptEnabled(true);
        // setMixedContentMode only exists from API 21. Compatibility mode lets an HTTPS page load
        // some HTTP content, such as images.
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        webSettings.setAllowContentAccess(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setGeolocationDatabasePath(mContext.getFilesDir().getPath());
        String versionagent = AppUtil.getVersionName(mContext);
        // The marker and version name are added straight onto the default agent string with no
        // separator. Pages that look for the marker see it as the tail of the last token.
        webSettings.setUserAgentString(webSettings.getUserAgentString() + "dradera_" + versionagent);
        // Computed once per view. onLoadResource injects this same object on every resource
        // request.
        info = ScreenUtils.getAppInfo(mContext.getApplicationContext());
    }

    public WebView getWebView() {
        return mWebView;
    }

    /**
     * Stores the URL as curWebUrl before loading it, so the tab-page link check treats the page as
     * current and reloads it in place.
     */
    public void refresh(String url) {
        curWebUrl = url;
        mWebView.loadUrl(url);
    }

    /**
     * Does nothing until setDraderaActicity has been called. Otherwise, on the UI thread, it loads
     * the fixed policy page and then sends a call to the page's __init() function.
     */
    public void initData() {
        if (mDraderaActivity != null) {
            AppUtil.runSafelyOnUiThread(mDraderaActivity, new Runnable() {
                @Override
                public void run() {
                    refresh("https://m.app.example/myfamilypolicy");
                    mWebView.loadUrl("javascript:" + "__init()");
                }
            });
        }
    }

    /**
     * Runs the share callback once, then clears it so a later success report does not call it
     * again. The callback was stored by shareToPlatform or by one of the share dialogs. The method
     * is public so the host can call it after sharing succeeds.
     */
    public void shareSuccessCallBack() {
        if (!TextUtils.isEmpty(callBackShare)) {
            mWebView.loadUrl("javascript:" + callBackShare + "()");
            callBackShare = null;
        }
    }

    /**
     * Calls the entrust callback stored by jsToEntrust with no arguments. Unlike
     * shareSuccessCallBack it keeps the name, so repeated calls reach the same function.
     */
    public void wxCallBackJsEntrust() {
        if (!TextUtils.isEmpty(callBackJsEntrust)) {
            mWebView.loadUrl("javascript:" + callBackJsEntrust + "()");
        }
    }

    /** Asks the user whether the page at origin may have the location; the answer is not kept. */
    static void promptGeolocation(Context context, final String origin, final GeolocationPermissions.Callback callback) {
        // The dialog cannot be cancelled, so back or an outside tap cannot close it without
        // answering the pending GeolocationPermissions callback through one of the two buttons.
        new AlertDialog.Builder(context)
                .setMessage(origin + " 请求获取您的位置信息")
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.invoke(origin, true, false);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.invoke(origin, false, false);
                    }
                })
                .show();
    }

    /**
     * Uses the bar's visibility as the loading flag. Every progress update makes the bar visible.
     * After progress reaches 100 it is hidden about 200 ms later, through two chained 100 ms
     * delays in mLoadingHandler.
     */
    public boolean isLoading() {
        return mLoadingPb != null && mLoadingPb.getVisibility() == View.VISIBLE;
    }

    public void setDraderaActicity(BaseActivity activity) {
        mDraderaActivity = activity;
    }

    public void setTabPage(boolean isTabPage) {
        this.isTabPage = isTabPage;
    }

    /**
     * With isUrl true, webData is a URL: it becomes both curWebUrl and initWebUrl, and the page
     * loads with a wide viewport in overview mode. Otherwise webData is HTML, loaded with a null
     * base URL in a single-column layout. Each call installs both bridges and both clients again,
     * replacing the earlier ones. onActivityResult calls this again after login, so repeated calls
     * have to stay harmless.
     */
    public void loadData(final String webData, boolean isUrl) {
        if (isUrl) {
            curWebUrl = webData;
            initWebUrl = webData;
            webSettings.setUseWideViewPort(true);
            webSettings.setLoadWithOverviewMode(true);
            mWebView.loadUrl(webData);
        } else {
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            mWebView.loadDataWithBaseURL(null, webData, "text/html", "UTF-8", null);
        }
        // The second argument is the global object name that page scripts call, for example
        // window.dradera.initTitle('My policy') or window.basics.getOSType().
        mWebView.addJavascriptInterface(new BasicsWebviewAndJsMutual(), "basics");
        mWebView.addJavascriptInterface(new DraderaWebviewAndJsMutual(), "dradera");

        // Intercepts every link navigation and always returns true, so the WebView never follows a
        // link on its own. Each branch below either loads the URL explicitly or passes it to
        // something else.
        mWebView.setWebViewClient(new WebViewClient() {

            // Starts as the data passed to loadData and moves to each ordinary URL loaded in
            // place. A later wx.tenpay.com link is then sent with the previous page as its
            // Referer.
            String referer = webData;

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // On tab pages, a link equal to the initial or current URL reloads here. Any other
                // link opens a new ACT_WebView screen, and this tab stays on its page.
                if (isTabPage) {
                    if (TextUtils.equals(url, initWebUrl) || TextUtils.equals(url, curWebUrl)) {
                        view.loadUrl(url);
                    } else {
                        ACT_WebView.startHere(mDraderaActivity, "", url, true);
                    }
                } else {
                    // Outside tab pages, every intercepted link first resets the back-callback
                    // state and deletes the cache files, even a link that is then handed to
                    // another app or the dialer.
                    isCallBackFun = false;
                    clearWebViewCache();
                    //移除调转订单修改按钮
                    isOrderChangePage = false;

                    if (!TextUtils.isEmpty(url)) {
                        // Links starting with alipays: or alipay, or containing scheme=alipays,
                        // open an external app only when checkAliPayInstalled finds a handler. If
                        // none is found, the link is dropped and the page stays where it is.
                        if (url.startsWith("alipays:") || url.startsWith("alipay")
                                || url.contains("scheme=alipays")) {
                            try {
                                if (checkAliPayInstalled(
                                        mContext.getApplicationContext())) {
                                    mContext.startActivity(new Intent(
                                            "android.intent.action.VIEW",
                                            Uri.parse(url)));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (url.startsWith("weixin://wap/pay?")) {
                            try {
                                mContext.startActivity(new Intent(
                                        "android.intent.action.VIEW",
                                        Uri.parse(url)));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (url.toLowerCase().endsWith(".pdf") || url.toLowerCase().endsWith("e-policy")) {
                            browserDownloadPdf(url);
                        } else if (url.contains("tel:")) {
                            int start = url.indexOf("tel:");
                            int start_length = "tel:".length();
                            String tele = url.substring(start + start_length);
                            AppUtil.callPhone(mDraderaActivity, tele);
                        } else {
                            // Right-side buttons belong to the page being left, so they are
                            // removed before the new page loads. Inside ACT_CounselorChat they are
                            // kept.
                            if (!(mDraderaActivity instanceof ACT_CounselorChat))
                                cleanRightBtn();
                            curWebUrl = url;
                            callBackJsFun = null;
                            isCallBackFun = false;
                            // Drops the WebView's memory and disk cache on every in-place
                            // navigation, on top of the file cleanup done earlier.
                            view.clearCache(true);
                            //如果是微信外链，需要传入referer
                            if (url.contains("wx.tenpay.com")) {
                                // The previous page is sent as the Referer header. referer is not
                                // moved to this URL, so a second tenpay link still carries the
                                // same referrer.
                                Map<String, String> extraHeaders = new HashMap<>();
                                extraHeaders.put("Referer", referer);
                                view.loadUrl(url, extraHeaders);
                            } else {
                                view.loadUrl(url);
                                referer = url;
                            }
                        }
                    }
                }
                // Returning true tells the WebView the URL was handled here. This holds for every
                // branch, including links that were silently ignored.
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
                // onLoadResource fires for each resource the page requests (scripts, images, XHR),
                // so the AppInfo script is injected many times during one page load.
                view.loadUrl("javascript:" + info.toString());
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                try {
                    //使用默认标题
                    if (!isTabPage && !initTitle && !TextUtils.isEmpty(webViewTitle)) {
                        // Falls back to the HTML title when the page never called initTitle,
                        // showing only the text before the first '-'. Example: "Plans-Shop" shows
                        // "Plans". A title of just "-" splits into an empty array, so the index
                        // throws and the catch below swallows it.
                        final String titleText = webViewTitle.split("-")[0];
                        if (mDraderaActivity != null) {
                            AppUtil.runSafelyOnUiThread(mDraderaActivity, new Runnable() {
                                @Override
                                public void run() {
                                    if (mTitleTextView == null)
                                        mTitleTextView = mDraderaActivity.addLeftTextView(titleText, null);
                                    else
                                        mTitleTextView.setText(titleText);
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
                // Cancelling leaves the failed page unloaded. The user gets no message, and the
                // page gets no error callback beyond what the WebView does on its own.
                handler.cancel(); // 证书校验失败时不继续加载
            }
        });


        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Values below 100 cancel any pending finish message and update the bar at once.
                // The value 100 is posted with a 100 ms delay, so a late lower value arriving
                // first can still cancel it.
                if (newProgress >= 100) {
                    mLoadingHandler.sendEmptyMessageDelayed(100, 100);
                } else {
                    mLoadingHandler.removeMessages(100);
                    mLoadingHandler.sendEmptyMessage(newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                LogUtil2.logInfo(this, "onReceivedTitle=" + title);
                super.onReceivedTitle(view, title);
                // Only stored here. onPageFinished applies it to the title bar if the page has not
                // set its own title.
                webViewTitle = title;
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // The origin shown in the prompt is the page's scheme and host, as the WebView
                // passes it.
                promptGeolocation(mContext, origin, callback);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            // These openFileChooser overloads are not part of the public WebChromeClient API, so
            // they carry no @Override; older WebView versions look them up by name. All of them
            // forward to FileChooser, and the capture argument is dropped.
            public void openFileChooser(ValueCallback<Uri> valueCallback) {
                mFileOpenCompat.openFileChooser(valueCallback);
            }

            public void openFileChooser(ValueCallback valueCallback, String acceptType) {
                mFileOpenCompat.openFileChooser(valueCallback, acceptType);
            }

            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
                mFileOpenCompat.openFileChooser(valueCallback, acceptType);
            }

            // 视频类型走录像，其余交给文件选择器处理
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                boolean contain = fileChooserParams.getAcceptTypes()[0].contains("video/");
                if (contain) {
                    mUploadCallbackAboveL = filePathCallback;
                    recordVideo();
                    return true;
                }
                return mFileOpenCompat.onShowFileChooser(webView, filePathCallback, fileChooserParams);
            }
        });
    }

    private void takePhoto() {
        String directoryPath = Environment.getExternalStorageDirectory().getPath();//获取外部存储目录
        File imageFile = new File(directoryPath + "/" + SystemClock.currentThreadTimeMillis() + ".jpg");
        imageUri = Uri.fromFile(imageFile);
        if (Build.VERSION.SDK_INT >= 24) {
            imageUri = FileProvider.getUriForFile(mContext, "com.dradera.mobile.FileProvider", imageFile);
        }
        ImageUtils.openCamera(mDraderaActivity, imageUri, PHOTO_REQUEST);
    }

    /**
     * Asks the camera app for high-quality video (EXTRA_VIDEO_QUALITY 1) limited to 5 seconds. The
     * result comes back to the host activity under VIDEO_REQUEST and has to be forwarded to
     * onActivityResult.
     */
    private void recordVideo() {
        Intent i = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        i.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        i.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 5);
        mDraderaActivity.startActivityForResult(i, VIDEO_REQUEST);
    }

    public boolean isOpenCustomFileChoose() {
        return isOpenCustomFileChoose;
    }

    public void setOpenCustomFileChoose(boolean openCustomFileChoose) {
        isOpenCustomFileChoose = openCustomFileChoose;
    }

    /**
     * resolveActivity returns null when no installed activity accepts the alipays platform URI, so
     * a false result means no suitable app is present.
     */
    private boolean checkAliPayInstalled(Context context) {
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        ComponentName componentName = it.resolveActivity(context.getPackageManager());
        return componentName != null;
    }

    /**
     * 清理缓存
     */
    public void clearWebViewCache() {
        //清理Cache
        try {
            // If either database delete throws, the error is printed and the folder cleanup below
            // still runs.
            mDraderaActivity.deleteDatabase("webview.db");
            mDraderaActivity.deleteDatabase("webviewCache.db");
        } catch (Exception e) {
            e.printStackTrace();
        }
        //WebView 缓存文件
        File appCacheDir = new File(mDraderaActivity.getFilesDir().getAbsolutePath() + APP_CACAHE_DIRNAME);
        // The two folders resolve to <filesDir>/webcache and <cacheDir>/webviewCache. A folder
        // that does not exist is skipped.
        Log.e(TAG, "appCacheDir path=" + appCacheDir.getAbsolutePath());

        File webviewCacheDir = new File(mDraderaActivity.getCacheDir().getAbsolutePath() + "/webviewCache");
        Log.e(TAG, "webviewCacheDir path=" + webviewCacheDir.getAbsolutePath());

        //删除webview 缓存目录
        if (webviewCacheDir.exists()) {
            deleteFile(webviewCacheDir);
        }
        //删除webview 缓存 缓存目录
        if (appCacheDir.exists()) {
            deleteFile(appCacheDir);
        }
    }

    /**
     * 递归删除 文件/文件夹
     */
    public void deleteFile(File file) {
        // Depth first: a folder's children are deleted before the folder itself, because
        // File.delete fails on a folder that still has entries. A missing path is only logged.
        Log.i(TAG, "delete file path=" + file.getAbsolutePath());

        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                File[] files = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    deleteFile(files[i]);
                }
            }
            file.delete();
        } else {
            Log.e(TAG, "delete file no exists " + file.getAbsolutePath());
        }
    }

    /**
     * Clears every right-hand view in the title bar and forgets the references. The next
     * initShareInfo, addSaveEvaluateBtn, financeDealLink or initCollectInfo call then builds new
     * views instead of updating detached ones.
     */
    private void cleanRightBtn() {
        mDraderaActivity.getTitleView().clearRight();
        mShareImageView = null;
        mAddSaveEvaluateTextView = null;
        mCollectImageView = null;
        mRightTitleTextView = null;
    }

    /**
     * Hands the JS callback name to the host's h5Login. On success it sets RESULT_OK, and it
     * finishes the activity when this view was opened on the fixed SSO login URL. On failure the
     * server message is shown as a toast.
     */
    private void webH5Login(final String mCallbackFun) {
        ((BaseActivity) mContext).h5Login(mCallbackFun, new ResponseListener() {
            @Override
            public void onPreExecute(String s) {
            }

            @Override
            public void onSuccess(ResponseBean responseBean) {
                ((BaseActivity) mContext).setResult(Activity.RESULT_OK);
                if (TextUtils.equals("https://passport.app.example/m-sso/login", initWebUrl)) {
                    ((BaseActivity) mContext).finish();
                }
            }

            @Override
            public void onFailed(ResponseBean responseBean) {
                ((BaseActivity) mContext).showToast(responseBean.getMsg());
            }

            @Override
            public void onFinished(ResponseBean responseBean) {
            }

            @Override
            public void onAsyncParse(ResponseBean responseBean) {

            }
        });
    }

    /**
     * Same flow as webH5Login, but goes through the host's h5LoginHoldState.
     */
    private void webH5LoginHoldState(final String mCallbackFun) {
        ((BaseActivity) mContext).h5LoginHoldState(mCallbackFun, new ResponseListener() {
            @Override
            public void onPreExecute(String s) {

            }

            @Override
            public void onSuccess(ResponseBean responseBean) {
                ((BaseActivity) mContext).setResult(Activity.RESULT_OK);
                if (TextUtils.equals("https://passport.app.example/m-sso/login", initWebUrl)) {
                    ((BaseActivity) mContext).finish();
                }
            }

            @Override
            public void onFailed(ResponseBean responseBean) {
                ((BaseActivity) mContext).showToast(responseBean.getMsg());
            }

            @Override
            public void onFinished(ResponseBean responseBean) {

            }

            @Override
            public void onAsyncParse(ResponseBean responseBean) {

            }
        });
    }

    /**
     * Type 1 calls loginQq, 2 calls loginWeChat and 3 calls loginWeibo; any other number does
     * nothing. On success the user data is formatted as
     * platform=<type>&key=<id>&nickname=<name>&avatarUrl=<url>, URL-encoded, and passed to the
     * callback as a single quoted string argument. Failure and cancel send nothing to the page.
     */
    private void thirdLogin(int type, final String callbackMethod) {
        switch (type) {
            case 1:
                ShareHelper.loginQq(mContext, new ShareCallback() {
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(Object result) {
                        QqUserInfo info = (QqUserInfo) result;
                        String format = "platform=%s&key=%s&nickname=%s&avatarUrl=%s";

                        String content = String.format(format, "1", info.openId, info.nickname, info.getAvatarUrl());
                        mWebView.loadUrl("javascript:" + callbackMethod + "('" + AppUtil.urlEncode(content) + "')");
                    }

                    @Override
                    public void onFailure(String msg) {
                    }

                    @Override
                    public void onCancel(String msg) {
                    }
                });
                break;
            case 2:
                ShareHelper.loginWeChat(mContext, new ShareCallback() {
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(Object result) {
                        WxUserInfo info = (WxUserInfo) result;
                        String format = "platform=%s&key=%s&nickname=%s&avatarUrl=%s";
                        String content = String.format(format, "2", info.getUniqueKey(), info.nickname, info.headImgUrl);
                        mWebView.loadUrl("javascript:" + callbackMethod + "('" + AppUtil.urlEncode(content) + "')");
                    }

                    @Override
                    public void onFailure(String msg) {
                    }

                    @Override
                    public void onCancel(String msg) {
                    }
                });
                break;
            case 3:
                ShareHelper.loginWeibo(mContext, new ShareCallback() {
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(Object result) {
                        PlatformUserInfoThree info = (PlatformUserInfoThree) result;
                        String format = "platform=%s&key=%s&nickname=%s&avatarUrl=%s";
                        String content = String.format(format, "3", info.openId, info.nickname, info.avatarUrl);
                        mWebView.loadUrl("javascript:" + callbackMethod + "('" + AppUtil.urlEncode(content) + "')");
                    }

                    @Override
                    public void onFailure(String msg) {
                    }

                    @Override
                    public void onCancel(String msg) {
                    }
                });
                break;
        }
    }

    /**
     * The host sets this listener to learn the counselor's online state, which the page reports
     * through updateAdvisorStatus.
     */
    public interface OnCounselorStatusChange {
        public enum STATUS {
            ONLINE,
            OFFlINE
        }

        public void undateStatus(STATUS status);
    }

    private OnCounselorStatusChange mOnCounselorStatusChange;

    public void setCounselorStatusChangeListener(OnCounselorStatusChange statusListener) {
        this.mOnCounselorStatusChange = statusListener;
    }

    /**
     * Methods the page calls on window.dradera. They run on a WebView background thread, so the
     * ones that change views post their work to the host's UI thread. The others start activities
     * or set fields directly on the calling thread.
     */
    final class DraderaWebviewAndJsMutual {
        /**
         * Posts finish to the UI thread through the host activity, so it needs setDraderaActicity
         * to have been called.
         */
        @JavascriptInterface
        public void jsClose() {
            AppUtil.runSafelyOnUiThread(mDraderaActivity, new Runnable() {
                @Override
                public void run() {
                    ((Activity) mContext).finish();
                }
            });
        }

        /**
         * Sets RESULT_OK before finishing, so the activity that started this screen sees a success
         * result. Unlike jsClose it finishes straight from the bridge thread.
         */
        @JavascriptInterface
        public void closeWindowInvite() {
            ((Activity) mContext).setResult(Activity.RESULT_OK);
            ((Activity) mContext).finish();
        }

        /**
         * Returns the version name string, while basics.getAppVersion returns the numeric version
         * code.
         */
        @JavascriptInterface
        public String appVersion() {
            String versionName = AppUtil.getVersionName(mContext);
            return versionName;
        }

        /**
         * Ignored on tab pages. Sets the left title text, creating the view on first use. It also
         * sets initTitle, so onPageFinished no longer overwrites it with the HTML title.
         */
        @JavascriptInterface
        public void initTitle(final String title) {
            if (!isTabPage) {
                LogUtil2.logInfo(this, "initTitle=" + title);
                if (mDraderaActivity != null) {
                    AppUtil.runSafelyOnUiThread(mDraderaActivity, new Runnable() {
                        @Override
                        public void run() {
                            if (mTitleTextView == null)
                                mTitleTextView = mDraderaActivity.addLeftTextView(title, null);
                            else
                                mTitleTextView.setText(title);
                            initTitle = true;
                        }
                    });
                }
            }
        }

        /**
         * The first call adds a right-side text button that loads url in this WebView. Later calls
         * only change its text, and a click still loads the url captured by the first call.
         */
        @JavascriptInterface
        public void financeDealLink(final String url, final String title) {
            LogUtil2.logInfo(this, "financeDealLink_initRightTitle=" + title);
            if (mDraderaActivity != null) {
                AppUtil.runSafelyOnUiThread(mDraderaActivity, new Runnable() {
                    @Override
                    public void run() {
                        if (mRightTitleTextView == null)
                            mRightTitleTextView = mDraderaActivity.addRightTextView(title, new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mWebView.loadUrl(url);
                                }
                            });
                        else
                            mRightTitleTextView.setText(title);
                    }
                });
            }
        }

        /**
         * Acts only when a deal-link button exists. clearRight removes every right-side view,
         * including share or collect icons, but only mRightTitleTextView is set to null here.
         */
        @JavascriptInterface
        public void removeDealLink() {
            AppUtil.runSafelyOnUiThread(mDraderaActivity, new Runnable() {
                @Override
                public void run() {
                    if (mRightTitleTextView != null) {
                        mDraderaActivity.getTitleView().clearRight();
                        mRightTitleTextView = null;
                    }
                }
            });
        }

        /**
         * true swaps the title-bar back icon for one that opens the quit dialog, and makes
         * canGoBack return true. false only clears the flag; the swapped icon stays until the page
         * changes it.
         */
        @JavascriptInterface
        public void isOrderChangePage(boolean isChange) {
            isOrderChangePage = isChange;
            if (isOrderChangePage) {
                AppUtil.runSafelyOnUiThread(mDraderaActivity, new Runnable() {
                    @Override
                    public void run() {
                        mDraderaActivity.replaceLeftImageView(
                                0,
                                R.drawable.ic_title_back,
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
         * Opens the product detail screen with the pro_id and plan_id extras.
         */
        @JavascriptInterface
        public void callProDetail(int proId, int planId) {
            Intent intent = new Intent(mContext, ACT_ProDetailV2.class);
            intent.putExtra("pro_id", proId);
            intent.putExtra("plan_id", planId);
            mContext.startActivity(intent);
        }

        /**
         * Reads the stored avatar from PreferenceStore straight on the bridge thread.
         */
        @JavascriptInterface
        public String getUserAvatar() {
            return PreferenceStore.getInstance(mContext).getUserAvatar();
        }

        /**
         * Builds a new ShareInfo and shows the share dialog straight away. callbackFun runs when
         * the dialog reports onClickFinish; it is not stored in callBackShare.
         */
        @JavascriptInterface
        public void callShare(final String clickLink, final String title,
                              final String content, final String imageUrl,
                              final String callbackFun) {
            LogUtil2.logInfo(this, "callShare=" + clickLink);
            mShareInfo = new ShareInfo();
            mShareInfo.setTitle(title);
            mShareInfo.setContent(content);
            mShareInfo.setImageUrl(imageUrl);
            mShareInfo.setClickLink(clickLink);
            if (mDraderaActivity != null) {
                AppUtil.runSafelyOnUiThread(mDraderaActivity, new Runnable() {
                    @Override
                    public void run() {
                        mShareDialog = new ShareDialog(
                                mContext, mShareInfo);
                        mShareDialog.setOnShareListener(new ShareDialog.OnShareListener() {
                            public void onClickFinish() {
                                mWebView.loadUrl("javascript:"
                                        + callbackFun + "()");
                            }
                        });
                        mShareDialog.show();
                    }
                });
            }
        }

        /**
         * Same immediate dialog as the five-argument callShare, without a page callback.
         */
        @JavascriptInterface
        public void callShare(final String clickLink, final String title,
                              final String content, final String imageUrl) {
            LogUtil2.logInfo(this, "callShare=" + clickLink);
            mShareInfo = new ShareInfo();
            mShareInfo.setTitle(title);
            mShareInfo.setContent(content);
            mShareInfo.setImageUrl(imageUrl);
            mShareInfo.setClickLink(clickLink);
            if (mDraderaActivity != null) {
                AppUtil.runSafelyOnUiThread(mDraderaActivity, new Runnable() {
                    @Override
                    public void run() {
                        mShareDialog = new ShareDialog(
                                mContext, mShareInfo);
                        mShareDialog.show();
                    }
                });
            }
        }

        /**
         * Does not share yet. It stores the info and puts a share icon in the title bar, created
         * once and reused. A click on the icon builds the dialog from whatever mShareInfo holds at
         * click time, so a later share call changes what the existing icon shares.
         */
        @JavascriptInterface
        public void initShareInfo(final String clickLink, final String title,
                                  final String content, final String imageUrl) {
            mShareInfo = new ShareInfo();
            mShareInfo.setTitle(title);
            mShareInfo.setContent(content);
            mShareInfo.setImageUrl(imageUrl);
            mShareInfo.setClickLink(clickLink);
            if (mDraderaActivity != null) {
                AppUtil.runSafelyOnUiThread(mDraderaActivity, new Runnable() {
                    @Override
                    public void run() {
                        if (mShareImageView == null)
                            mShareImageView = mDraderaActivity
                                    .addRightImageView(
                                            R.drawable.ic_share, null);
                        mShareImageView
                                .setOnClickListener(new OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        mShareDialog = new ShareDialog(
                                                mContext, mShareInfo);
                                        mShareDialog.show();
                                    }
                                });
                    }
                });
            }
        }

        /**
         * Shares directly with no dialog. "1" calls shareInfo with false and "2" with true; "3",
         * "4" and "5" go to QQ friend, QQ zone and Sina. Any other code does nothing.
         */
        @JavascriptInterface
        public void shareToPlatform(String platform, String clickLink, String title, String content, String imageUrl) {
            mShareInfo = new ShareInfo();
            mShareInfo.setTitle(title);
            mShareInfo.setContent(content);
            mShareInfo.setImageUrl(imageUrl);
            mShareInfo.setClickLink(clickLink);
            switch (platform) {
                case "1":
                    com.dradera.mobile.utils.ShareHelper.shareInfo(mContext, mShareInfo, false);
                    break;
                case "2":
                    com.dradera.mobile.utils.ShareHelper.shareInfo(mContext, mShareInfo, true);
                    break;
                case "3":
                    com.dradera.mobile.utils.ShareHelper.shareToQQFriend(mContext, mShareInfo);
                    break;
                case "4":
                    com.dradera.mobile.utils.ShareHelper.shareToQQZone(mContext, mShareInfo);
                    break;
                case "5":
                    com.dradera.mobile.utils.ShareHelper.shareToSina(mContext, mShareInfo);
                    break;
            }
        }

        /**
         * Same platform codes as the five-argument version. It then stores callbackFun in
         * callBackShare so shareSuccessCallBack can call it later; this happens even for an
         * unknown code.
         */
        @JavascriptInterface
        public void shareToPlatform(String platform, String clickLink, String title, String content, String imageUrl, String callbackFun) {
            mShareInfo = new ShareInfo();
            mShareInfo.setTitle(title);
            mShareInfo.setContent(content);
            mShareInfo.setImageUrl(imageUrl);
            mShareInfo.setClickLink(clickLink);
            switch (platform) {
                case "1":
                    com.dradera.mobile.utils.ShareHelper.shareInfo(mContext, mShareInfo, false);
                    break;
                case "2":
                    com.dradera.mobile.utils.ShareHelper.shareInfo(mContext, mShareInfo, true);
                    break;
                case "3":
                    com.dradera.mobile.utils.ShareHelper.shareToQQFriend(mContext, mShareInfo);
                    break;
                case "4":
                    com.dradera.mobile.utils.ShareHelper.shareToQQZone(mContext, mShareInfo);
                    break;
                case "5":
                    com.dradera.mobile.utils.ShareHelper.shareToSina(mContext, mShareInfo);
                    break;
            }
            callBackShare = callbackFun;
        }

        /**
         * 分享具有回调
         *
         * @param clickLink   连接
         * @param title       分享主题
         * @param content     内容
         * @param imageUrl    图片地址
         * @param callbackFun 回调函数名称
         */
        @JavascriptInterface
        public void initShareInfo(final String clickLink, final String title,
                                  final String content, final String imageUrl,
                                  final String callbackFun) {
            // Like the four-argument initShareInfo, but with a share callback attached to the
            // icon's click.
            mShareInfo = new ShareInfo();
            mShareInfo.setTitle(title);
            mShareInfo.setContent(content);
            mShareInfo.setImageUrl(imageUrl);
            mShareInfo.setClickLink(clickLink);
            if (mDraderaActivity != null) {
                AppUtil.runSafelyOnUiThread(mDraderaActivity, new Runnable() {

                    @Override
                    public void run() {
                        if (mShareImageView == null)
                            mShareImageView = mDraderaActivity
                                    .addRightImageView(
                                            R.drawable.ic_share, null);
                        mShareImageView
                                .setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        mShareDialog = new ShareDialog(
                                                mContext, mShareInfo);
                                        // Recorded at click time rather than when the info is set,
                                        // so callBackShare names the callback of the dialog most
                                        // recently opened through this icon.
                                        callBackShare = callbackFun;
                                        mShareDialog.show();
                                    }
                                });
                    }
                });
            }
        }

        /**
         * FLAG_ACTIVITY_CLEAR_TOP brings an existing ACT_MyEvaluation forward and closes the
         * screens above it. This activity then finishes with the right-out animation.
         */
        @JavascriptInterface
        public void callEvaluationList() {
            Intent intent = new Intent(mContext, ACT_MyEvaluation.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mContext.startActivity(intent);
            ((BaseActivity) mContext).finish(BaseActivity.AnimDirection.RIGHT_OUT);
        }

        /**
         * Passes the page's string under intent_data and PaymentType.GATEWAY under intent_data2 to
         * the pay-success screen.
         */
        @JavascriptInterface
        public void unionPaySuccess(String intentStr) {
            ((BaseActivity) mContext).putExtra("intent_data", intentStr);
            ((BaseActivity) mContext).putExtra("intent_data2", PaymentType.GATEWAY);
            ((BaseActivity) mContext).startActivity(ACT_PaySuccess.class, BaseActivity.AnimDirection.RIGHT_IN);
        }

        /**
         * On success, opens the balance page in a new web screen with the account_balance title.
         * On failure, shows a toast posted to the UI thread, since the bridge thread has no Looper
         * for a Toast.
         */
        @JavascriptInterface
        public void unionRechargePaySuccess(boolean isSuccess) {
            if (isSuccess) {
                ACT_WebView.startHere((BaseActivity) mContext, mContext.getString(R.string.account_balance), "https://m.app.example/mysafe/wallets/balance", true, true);
            } else {
                AppUtil.runSafelyOnUiThread(mDraderaActivity, new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mContext, "银联支付失败！", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }

        /**
         * Opens url in a new ACT_WebView screen. Ignored until the host activity has been set.
         */
        @JavascriptInterface
        public void openNewWindow(String url) {
            if (mDraderaActivity != null) {
                ACT_WebView.startHere(mDraderaActivity, "", url, true);
            }
        }

        /**
         * Broadcasts the request_counselor_state action through LocalBroadcastManager, so only
         * receivers in this process get it, and then closes this screen.
         */
        @JavascriptInterface
        public void callAdviserBindCallback() {
            LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(mContext);
            localBroadcastManager.sendBroadcast(new Intent("request_counselor_state"));
            ((BaseActivity) mContext).finish();
        }

        /**
         * 0 maps to OFFlINE and any other value to ONLINE. The listener is called on the bridge
         * thread, so it has to post any view change itself.
         */
        @JavascriptInterface
        public void updateAdvisorStatus(int status) {
            if (mOnCounselorStatusChange != null) {
                final OnCounselorStatusChange.STATUS adviserStatus
                        = status == 0 ? OnCounselorStatusChange.STATUS.OFFlINE : OnCounselorStatusChange.STATUS.ONLINE;
                mOnCounselorStatusChange.undateStatus(adviserStatus);
            }
        }

        /**
         * Loads url in this view on the UI thread, because WebView methods must be called on the
         * thread that created the view.
         */
        @JavascriptInterface
        public void callOnlineServicePage(final String url) {
            if (mContext instanceof BaseActivity) {
                AppUtil.runSafelyOnUiThread(mDraderaActivity, new Runnable() {
                    @Override
                    public void run() {
                        mWebView.loadUrl(url);
                    }
                });
            }
        }

        /**
         * 上传图片
         */
        @JavascriptInterface
        public void getPicData(final String configJson, final String upload) {
            // The picture dialog parses configJson and remembers upload. The chosen image returns
            // through onActivityResult, and uploadAvatar passes it to the configured page
            // function.
            AppUtil.runActionOnUiThread(mDraderaActivity, new AppUtil.Action() {
                @Override
                public void invoke() {
                    showPictureDialog(configJson, upload);
                }
            });
        }

        /**
         * Opens url in whatever app handles ACTION_VIEW for it. If there is no handler, the
         * exception is printed and nothing else happens.
         */
        @JavascriptInterface
        public void callThirdIE(String url) {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");    //设置打开方式
            Uri uri = Uri.parse(url);
            intent.setData(uri);
            try {
                mContext.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }

        /**
         * issueId has to parse as a long. A non-numeric value is caught and only logged, so the
         * page gets no feedback.
         */
        @JavascriptInterface
        public void toInsDetail(String issueId) {
            try {
                ACT_InsureDetailV2.start((BaseActivity) mContext, Long.valueOf(issueId));
            } catch (Exception e) {
                LogUtil2.logDebug(HWebView.this, e.toString());
            }
        }

        @JavascriptInterface
        public void toOrderDetail(String orderNum) {
            ACT_OrderDetail.start((BaseActivity) mContext, orderNum);
        }

        @JavascriptInterface
        public void goHome() {
            ACT_DraderaMainTabNew.goHome((BaseActivity) mContext);
        }

        /**
         * Needs a BaseActivity context; with any other context the call is ignored.
         */
        @JavascriptInterface
        public void callLogin(String callbackMethod) {
            if (mContext instanceof BaseActivity) {
                webH5Login(callbackMethod);
            }
        }

        @JavascriptInterface
        public void callLoginHoldState(String callbackMethod) {
            if (mContext instanceof BaseActivity) {
                webH5LoginHoldState(callbackMethod);
            }
        }

        /**
         * Adds the button only while mAddSaveEvaluateTextView is null, so repeated calls do not
         * stack buttons. Its click calls appSaveEvaluate() on the page.
         */
        @JavascriptInterface
        public void addSaveEvaluateBtn(final String btnText) {
            if (mAddSaveEvaluateTextView == null && mDraderaActivity != null) {
                AppUtil.runSafelyOnUiThread(mDraderaActivity, new Runnable() {
                    @Override
                    public void run() {
                        mAddSaveEvaluateTextView = mDraderaActivity.addRightTextView(btnText, new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mWebView.loadUrl("javascript:appSaveEvaluate()");
                            }
                        });
                    }
                });
            }
        }

        /**
         * Lets the page make the next back press call its callBackClick(). The next intercepted
         * navigation clears it again.
         */
        @JavascriptInterface
        public void isCallBackFun(boolean isBackCall) {
            isCallBackFun = isBackCall;
        }

        /**
         * Passes the argument from the bridge thread to the posted runnable. goBack and historyGo
         * both use it.
         */
        boolean isTmpCallBack = false;

        /**
         * Goes back only when canGoBack allows it. It sets isCallBackFun first, so with isBackCall
         * true, HWebView.goBack runs callBackClick() instead of going back in history. A stored
         * callBackJsFun still takes priority over both.
         */
        @JavascriptInterface
        public void goBack(boolean isBackCall) {
            isTmpCallBack = isBackCall;
            AppUtil.runSafelyOnUiThread(mDraderaActivity, new Runnable() {
                @Override
                public void run() {
                    if (canGoBack()) {
                        isCallBackFun = isTmpCallBack;
                        HWebView.this.goBack();
                    }
                }
            });
        }

        /**
         * Passes the step count from the bridge thread to the posted runnable.
         */
        int tmpSteps = 0;

        /**
         * Moves steps entries through history: negative values go back and positive ones forward,
         * so -2 goes back two pages. If the history is too short nothing happens, and isCallBack
         * is not applied either.
         */
        @JavascriptInterface
        public void historyGo(int steps, boolean isCallBack) {
            isTmpCallBack = isCallBack;
            tmpSteps = steps;
            AppUtil.runSafelyOnUiThread(mDraderaActivity, new Runnable() {
                @Override
                public void run() {
                    if (mWebView.canGoBackOrForward(tmpSteps)) {
                        isCallBackFun = isTmpCallBack;
                        mWebView.goBackOrForward(tmpSteps);
                    }
                }
            });
        }

        /**
         * Remembers reLoadUrl and opens the login view. When the host forwards request code 999
         * with RESULT_OK, onActivityResult passes the URL through buildUrlWithSession and loads it
         * again.
         */
        @JavascriptInterface
        public void initLogin(String reLoadUrl) {
            if (mContext instanceof BaseActivity) {
                mReloadUrl = reLoadUrl;
                mDraderaActivity.skipLoginView();
            }
        }

        @JavascriptInterface
        public void callAdviserComnentList(String usercode, String name) {
            ((BaseActivity) mContext).putExtra("counselor_NO", usercode);
            ((BaseActivity) mContext).putExtra("counselor_name", name);
            ((BaseActivity) mContext).startActivity(ACT_CounselorComment.class, BaseActivity.AnimDirection.RIGHT_IN);
        }

        /**
         * Acts only when isRec is true. It broadcasts action_bind_adviser_success, opens the chat
         * screen with the name and both URLs, and finishes this screen.
         */
        @JavascriptInterface
        public void callAdviserBindState(boolean isRec, String name, String chatUrl, String showAdviserUrl) {
            if (isRec) {
                Intent intent = new Intent("action_bind_adviser_success");
                LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(mContext);
                localBroadcastManager.sendBroadcast(intent);

                ((BaseActivity) mContext).putExtra("counselor_name", name);
                ((BaseActivity) mContext).putExtra("chatUrl", chatUrl);
                ((BaseActivity) mContext).putExtra("showCounselorUrl", showAdviserUrl);
                ((BaseActivity) mContext).startActivity(ACT_CounselorChat.class);
                ((BaseActivity) mContext).finish();
            }
        }

        @JavascriptInterface
        public void callRepPhone() {
            ((BaseActivity) mContext).startActivity(ACT_MyBindMobile.class, BaseActivity.AnimDirection.RIGHT_IN);
        }

        /**
         * Forwards the order string to ACT_ConfirmOrder under the intent_data extra.
         */
        @JavascriptInterface
        public void callPay(String str) {
            ((BaseActivity) mContext).putExtra("intent_data", str);
            ((BaseActivity) mContext).startActivity(ACT_ConfirmOrder.class, BaseActivity.AnimDirection.RIGHT_IN);
        }


        /**
         * Reuses a single DraderaPayDialog but replaces its result listener on every call, so only
         * the latest callBackMethod is told the outcome: (1) for success, (0) for failure, (-1)
         * for cancel.
         */
        @JavascriptInterface
        public void jsToThirdPay(final int paymentType, final String orderParams, final String callBackMethod) {
            AppUtil.runSafelyOnUiThread(mDraderaActivity, new Runnable() {
                @Override
                public void run() {
                    if (draderaPayDialog == null) {
                        draderaPayDialog = new DraderaPayDialog(mDraderaActivity);
                    }
                        draderaPayDialog.setPayResultListener(new DraderaPayDialog.PayResultListener() {
                            @Override
                            public void success() {
                                mWebView.loadUrl("javascript:" + callBackMethod + "(1)");
                            }

                            @Override
                            public void fail(String message) {
                                mWebView.loadUrl("javascript:" + callBackMethod + "(0)");
                                LogUtil2.logDebug(this, "javascript:" + callBackMethod + "(0)");
                            }

                            @Override
                            public void cancel() {
                                mWebView.loadUrl("javascript:" + callBackMethod + "(-1)");
                                LogUtil2.logDebug(this, "javascript:" + callBackMethod + "(-1)");
                            }
                        });
                    draderaPayDialog.startPay(paymentType, orderParams);
                }
            });
        }

        /**
         * Stores callBackMethod in callBackJsEntrust. wxCallBackJsEntrust later calls it with no
         * argument and setJsToEntrust with (2). The dialog listener here only reports failure, as
         * (-1).
         */
        @JavascriptInterface
        public void jsToEntrust(final String jsonParams, final String paymentType, final String callBackMethod) {
            callBackJsEntrust = callBackMethod;
            AppUtil.runSafelyOnUiThread(mDraderaActivity, new Runnable() {
                @Override
                public void run() {
                    if (draderaPayDialog == null) {
                        draderaPayDialog = new DraderaPayDialog(mDraderaActivity);
                    }
                        draderaPayDialog.setPayFailListener(new DraderaPayDialog.PayFailListener() {
                            @Override
                            public void onFail(String msg) {
                                mWebView.loadUrl("javascript:" + callBackMethod + "(-1)");
                            }

                            @Override
                            public void onUnKnow() {
                            }
                        });
                    draderaPayDialog.startEntrust(jsonParams, paymentType);
                }
            });
        }

        @JavascriptInterface
        public void callPayByOrderNum(String orderNum) {
        }

        /**
         * Handles only itemType 0. It clears the right side of the title bar and adds a "more"
         * icon that opens a one-button help dialog with left-aligned text.
         */
        @JavascriptInterface
        public void showMenuItem(int itemType, String desc) {
            if (itemType == 0 && mDraderaActivity != null) {
                AppUtil.runSafelyOnUiThread(mDraderaActivity, new Runnable() {
                    @Override
                    public void run() {
                        mDraderaActivity.getTitleView().clearRight();
                        mDraderaActivity.addRightImageView(R.drawable.topic_more_normal2x, new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                SimpleDialog.createOptionalButtonDialog(mDraderaActivity,
                                        mDraderaActivity.getString(R.string.instrution),
                                        mDraderaActivity.getString(R.string.pay_change_help_message),
                                        mDraderaActivity.getString(R.string.insure_detail_rescue_confirm),
                                        new HzBaseDialog.OnSingleButtonClickListener() {
                                            @Override
                                            public void onClick(HzBaseDialog hzBaseDialog) {
                                                hzBaseDialog.dismiss();
                                            }
                                        })
                                        .setContentGravity(Gravity.LEFT)
                                        .show();
                            }
                        });
                    }
                });
            }
        }

        /**
         * position "left" adds a left text button; any other value, including null, adds a right
         * one. Each call adds another button, and a click calls jsFunction() with no arguments.
         */
        @JavascriptInterface
        public void addBtnOnNavigation(final String btnText, final String position, final String jsFunction) {
            if (mDraderaActivity != null) {
                AppUtil.runSafelyOnUiThread(mDraderaActivity, new Runnable() {
                    @Override
                    public void run() {
                        if ("left".equals(position)) {
                            mDraderaActivity.addLeftTextView(btnText, new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mWebView.loadUrl("javascript:" + jsFunction + "()");
                                }
                            });
                        } else {
                            mDraderaActivity.addRightTextView(btnText, new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mWebView.loadUrl("javascript:" + jsFunction + "()");
                                }
                            });
                        }
                    }
                });
            }
        }

        /**
         * Opens the order manager with insure_index fixed at 2.
         */
        @JavascriptInterface
        public void callOrderList(int position) {
            ((BaseActivity) mContext).putExtra("insure_index", 2);
            ((BaseActivity) mContext).startActivity(ACT_OrderManager.class, BaseActivity.AnimDirection.RIGHT_IN);
        }

        /**
         * Names a page function that goBack calls instead of navigating back. It has the top
         * priority in goBack and stays set until callBackHistory or an intercepted navigation
         * clears it.
         */
        @JavascriptInterface
        public void callBackFunction(String functionName) {
            callBackJsFun = functionName;
        }

        /**
         * Clears callBackJsFun before triggering the host's back press. If the host sends back
         * presses to goBack, this press then does not land in the page function again.
         */
        @JavascriptInterface
        public void callBackHistory() {
            LogUtil2.logInfo(this, "callBackHistory");
            callBackJsFun = null;
            if (mDraderaActivity != null) {
                AppUtil.runSafelyOnUiThread(mDraderaActivity, new Runnable() {
                    @Override
                    public void run() {
                        mDraderaActivity.onBackPressed();
                    }
                });
            }
        }

        /**
         * Adds a collect icon that shows isCollected. When logged out (default session), a click
         * remembers the current URL and opens login; otherwise it asks the server for the opposite
         * of the icon's selected state. Each call adds a new icon.
         */
        @JavascriptInterface
        public void initCollectInfo(final boolean isCollected, final int proId, final int planId) {
            AppUtil.runSafelyOnUiThread(mDraderaActivity, new Runnable() {
                @Override
                public void run() {
                    mCollectImageView = mDraderaActivity
                            .addRightImageView(R.drawable.ic_collect, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (PreferenceStore.getInstance(mContext).isDefaultSession()) {
                                        mReloadUrl = curWebUrl;
                                        mDraderaActivity.skipLoginView();
                                    } else {
                                        submitCollect(!mCollectImageView.isSelected(), proId, planId);
                                    }
                                }
                            });
                    mCollectImageView.setSelected(isCollected);
                }
            });
        }

        /**
         * 检测是否WiFi
         *
         * @return true:WiFi,false:移动网络或者其他网络
         */
        @JavascriptInterface
        public boolean isWifiNetworkValid() {
            return AppUtil.isWifiConnected(mContext);
        }

        /**
         * 初始化分享信息
         *
         * @param clickLink
         * @param title
         * @param content
         * @param imageUrl
         * @param callbackFun js中创建的分享回调
         */
        @JavascriptInterface
        public void initShareInfoWithCallback(final String clickLink, final String title,
                                              final String content, final String imageUrl, final String callbackFun) {
            // Same behaviour as the five-argument initShareInfo: the icon's click records
            // callbackFun in callBackShare and then opens the dialog.
            mShareInfo = new ShareInfo();
            mShareInfo.setTitle(title);
            mShareInfo.setContent(content);
            mShareInfo.setImageUrl(imageUrl);
            mShareInfo.setClickLink(clickLink);
            if (mDraderaActivity != null) {
                AppUtil.runSafelyOnUiThread(mDraderaActivity, new Runnable() {
                    @Override
                    public void run() {
                        if (mShareImageView == null)
                            mShareImageView = mDraderaActivity
                                    .addRightImageView(
                                            R.drawable.ic_share, null);
                        mShareImageView
                                .setOnClickListener(new OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        mShareDialog = new ShareDialog(
                                                mContext, mShareInfo);
                                        callBackShare = callbackFun;
                                        mShareDialog.show();
                                    }
                                });
                    }
                });
            }
        }

        /**
         * 更新分享信息并显示分享对话框
         *
         * @param clickLink
         * @param title
         * @param content
         * @param imageUrl
         * @param shareCallbackFunc 分享js回调
         */
        @JavascriptInterface
        public void updateAndShowShareDialog(final String clickLink, final String title,
                                             final String content, final String imageUrl, final String shareCallbackFunc) {
            mShareInfo = new ShareInfo();
            mShareInfo.setTitle(title);
            mShareInfo.setContent(content);
            mShareInfo.setImageUrl(imageUrl);
            mShareInfo.setClickLink(clickLink);
            if (mDraderaActivity != null) {
                AppUtil.runSafelyOnUiThread(mDraderaActivity, new Runnable() {
                    @Override
                    public void run() {
                        // Closes any progress message the host is showing before the dialog
                        // appears.
                        mDraderaActivity.toCloseProgressMsg();
                        mShareDialog = new ShareDialog(
                                mContext, mShareInfo);
                        callBackShare = shareCallbackFunc;
                        mShareDialog.show();
                    }
                });
            }
        }

        /**
         * 保存图片
         *
         * @param base64Data
         * @param callback
         */
        @JavascriptInterface
        public void saveImage(String base64Data, final String callback) {
            // Decoding and saving happen on the bridge thread; only the toast and the JS call run
            // on the UI thread. callback gets 1 when saveBase64Image returns a path, and 0 when it
            // returns null.
            final String savedPath = ImageUtils.saveBase64Image(mContext, base64Data);
            AppUtil.runSafelyOnUiThread(mDraderaActivity, new Runnable() {
                @Override
                public void run() {
                    if (savedPath != null) {
                        mDraderaActivity.showToastLong("图片保存成功," + savedPath);
                        mWebView.loadUrl("javascript:" + callback + "(1)");
                    } else {
                        mDraderaActivity.showToast("图片保存失败");
                        mWebView.loadUrl("javascript:" + callback + "(0)");
                    }
                }
            });
        }

        /**
         * 第三方登录
         *
         * @param type
         * @param callbackMethod 登录成功后接收结果的js方法
         */
        @JavascriptInterface
        public void callThirdLogin(String type, String callbackMethod) {
            // type arrives as a string such as "2". A non-numeric value makes Integer.parseInt
            // throw NumberFormatException out of the bridge call.
            thirdLogin(Integer.parseInt(type), callbackMethod);
        }

        /**
         * Marks the phone as bound in preferences, opens the success screen and closes this one.
         */
        @JavascriptInterface
        public void bindPhoneCallback() {
            LogUtil2.logInfo(mContext, "bindPhoneCallback");
            PreferenceStore.getInstance(mContext).setBindMobile(true);
            mDraderaActivity.startActivity(ACT_MyBindMobileSuccess.class, BaseActivity.AnimDirection.RIGHT_IN);
            mDraderaActivity.finish();
        }

        @JavascriptInterface
        public void bindPasswordCallback() {
            LogUtil2.logInfo(mContext, "bindPasswordCallback");
            mDraderaActivity.finish();
        }
    }

    private boolean checkCameraPermission() {
        boolean allCheckPass = true;
        return allCheckPass;
    }

    /**
     * 选择图片弹窗
     */
    private void showPictureDialog(String configJson, String upload) {
        // Turns the custom-chooser flag on, parses the upload config and keeps upload for
        // uploadAvatar before the dialog appears. The gallery button starts ACTION_GET_CONTENT for
        // images with CHOOSE_PICTURE. The camera button writes to a new output file, and
        // onActivityResult handles that result under code 9163.
        setOpenCustomFileChoose(true);
        carupPicBean = JsonUtil.fromJson3(configJson, CarupPicBean.class);
        this.upload = upload;
        if (mAddPicDialog == null)
            mAddPicDialog = new AddPicDialog(mDraderaActivity, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getId() == R.id.btn_select_pic) {
                        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                        intent.setType("image/*");
                        mDraderaActivity.startActivityForResult(intent, CHOOSE_PICTURE);
                    } else if (v.getId() == R.id.btn_camera_pic && checkCameraPermission()) {
                        takeImageUri = Uri.fromFile(ImageUtils.createOutputFile(mDraderaActivity));
                        ImageUtils.openCamera(mDraderaActivity, takeImageUri);
                    }
                    // Dismissed after any click this listener receives, whether or not a picker
                    // was started.
                    mAddPicDialog.dismiss();
                }
            });
        mAddPicDialog.show();
    }

    /**
     * 是否能返回
     *
     * @return
     */
    public boolean canGoBack() {
        // Tells the host whether back should go to goBack: true when real history exists, the page
        // asked for a callback, or an order change is open. Example: on the first page, after
        // callBackFunction("onBack"), this returns true and goBack calls onBack().
        return mWebView != null && (mWebView.canGoBack() || isCallBackFun || isOrderChangePage || callBackJsFun != null);
    }

    /**
     * 返回上个页面
     */
    public void goBack() {
        // Priority order: callBackJsFun, then callBackClick(), then the quit dialog, then history
        // back. Only the history path clears the right-side buttons, because the other paths stay
        // on the same page.
        if (mWebView != null) {
            if (callBackJsFun != null) {
                mWebView.loadUrl("javascript:" + callBackJsFun + "()");
            } else if (isCallBackFun) {
                mWebView.loadUrl("javascript:callBackClick()");
            } else if (isOrderChangePage) {
                showQuitDialog();
            } else {
                cleanRightBtn();
                mWebView.goBack();
            }
        }
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the view, which is the
     * UI thread. msg.what holds the progress value from 0 to 100, and -1 means hide the bar.
     */
    @SuppressLint("HandlerLeak")
    Handler mLoadingHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // -1 comes only from the 100 branch below, 100 ms after the bar was shown full.
            if (msg.what == -1) {
                mLoadingPb.setVisibility(View.GONE);
            } else {
                if (msg.what == 100) {
                    mLoadingHandler.sendEmptyMessageDelayed(-1, 100);
                }
                if (mLoadingPb != null) {
                    mLoadingPb.setVisibility(View.VISIBLE);
                    mLoadingPb.setProgress(msg.what);
                }
            }
        }

    };

    /**
     * Calls the stored entrust callback with the argument 2, on the UI thread.
     */
    public void setJsToEntrust() {
        AppUtil.runSafelyOnUiThread(mDraderaActivity, new Runnable() {
            @Override
            public void run() {
                mWebView.loadUrl("javascript:" + callBackJsEntrust + "(2)");
            }
        });
    }

    /**
     * Smaller bridge exposed as window.basics. Unlike dradera.jsClose, its jsClose finishes the
     * activity straight from the bridge thread without posting to the UI thread.
     */
    final class BasicsWebviewAndJsMutual {
        @JavascriptInterface
        public void callPhone(String tele) {
            AppUtil.callPhone(mDraderaActivity, tele);
        }

        @JavascriptInterface
        public int getAppVersion() {
            return AppUtil.getVersionCode(mContext);
        }

        @JavascriptInterface
        public void jsClose() {
            ((Activity) mContext).finish();
        }

        @JavascriptInterface
        public void closeWindowInvite() {
            ((Activity) mContext).setResult(Activity.RESULT_OK);
            ((Activity) mContext).finish();
        }

        @JavascriptInterface
        public String getOSType() {
            return "Android";
        }

        @JavascriptInterface
        public String getChannel() {
            return AppUtil.getUmengChannel(mContext);
        }
    }

    /**
     * After this the WebView cannot load pages, so the host should call it only when it is
     * destroyed.
     */
    public void destroy() {
        if (mWebView != null) {
            mWebView.destroy();
        }
    }


    /**
     * Returns the ShareInfo built by the most recent share bridge call, or null before any such
     * call.
     */
    public ShareInfo getShareInfo() {
        return mShareInfo;
    }

    private ShareDialog mShareDialog = null;

    /**
     * Builds the dialog once. Its confirm button broadcasts quit_surrender_modify in-process,
     * dismisses the dialog and finishes the activity. The message is set again on every call, and
     * the dialog is shown only when it is not already visible.
     */
    public void showQuitDialog() {
        // 退出
        if (mQuitDialog == null) {
            mQuitDialog = new QuitDialog(mDraderaActivity);
            mQuitDialog
                    .setOnButtonClickListener(new QuitDialog.OnButtonClickListener() {
                        @Override
                        public void onClickButtonCallBack() {
                            Intent intent = new Intent("quit_surrender_modify");
                            LocalBroadcastManager localBroadcastManager = LocalBroadcastManager
                                    .getInstance(mContext);
                            localBroadcastManager.sendBroadcast(intent);

                            mQuitDialog.dismiss();
                            ((BaseActivity) mContext).finish(BaseActivity.AnimDirection.RIGHT_OUT);
                        }
                    });
        }
        mQuitDialog.setMessage(mDraderaActivity.getString(R.string.quit_modify));
        if (mQuitDialog != null && !mQuitDialog.isShowing()) {
            mQuitDialog.show();
        }
    }

    /**
     * Used only for PHOTO_REQUEST with a pending Uri-array callback. With RESULT_OK and no Intent,
     * the camera wrote to imageUri, so that URI is returned. Any other result code sends null,
     * which the WebView treats as a cancelled choice. The callback is then cleared so it is
     * answered only once.
     */
    @TargetApi(21)
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent data) {
        if (requestCode == PHOTO_REQUEST && mUploadCallbackAboveL != null) {
            Uri[] results = null;
            if (resultCode == Activity.RESULT_OK) {
                if (data == null) {
                    results = new Uri[]{imageUri};
                } else {
                    String dataString = data.getDataString();
                    ClipData clipData = data.getClipData();
                    if (clipData != null) {
                        results = new Uri[clipData.getItemCount()];
                        for (int i = 0; i < clipData.getItemCount(); i++) {
                            ClipData.Item item = clipData.getItemAt(i);
                            results[i] = item.getUri();
                        }
                    }
                    // A non-null data string replaces any clip items collected above with that
                    // single URI.
                    if (dataString != null)
                        results = new Uri[]{Uri.parse(dataString)};
                }
            }
            mUploadCallbackAboveL.onReceiveValue(results);
            mUploadCallbackAboveL = null;
        }
    }

    /**
     * The host must call this from its own onActivityResult. Every result goes to FileChooser and
     * to the pay dialog first, and is then matched by request code.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        mFileOpenCompat.onActivityResult(requestCode, resultCode, data);
        if (draderaPayDialog != null) {
            draderaPayDialog.handleActivityResult(requestCode, resultCode, data);
        }
        // Request code 999 with RESULT_OK reloads the page saved in mReloadUrl. It returns early,
        // skipping the upload branches below.
        if (requestCode == 999 && resultCode == Activity.RESULT_OK) {
            if (mReloadUrl != null) {
                String url = ScreenUtils.buildUrlWithSession(mContext, mReloadUrl);
                loadData(url, true);
                return;
            }
        } else if (requestCode == FILECHOOSER_RESULTCODE && null != mUploadMessage) {
            // The legacy single-URI callback gets the picked URI, or null when the result carries
            // no data.
            if (data == null || data.getData() == null) {
                mUploadMessage.onReceiveValue(null);
            } else {
                mUploadMessage.onReceiveValue(data.getData());
            }
        }
        // Both capture branches return early when no page is waiting for a file, so a stray result
        // changes nothing.
        if (requestCode == PHOTO_REQUEST) {
            if (mUploadMessage == null && mUploadCallbackAboveL == null)
                return;
            Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();
            if (mUploadCallbackAboveL != null) {
                onActivityResultAboveL(requestCode, resultCode, data);
            } else if (mUploadMessage != null) {
                mUploadMessage.onReceiveValue(result);
                mUploadMessage = null;
            }
        } else if (requestCode == VIDEO_REQUEST) {
            if (mUploadMessage == null && mUploadCallbackAboveL == null)
                return;
            Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();
            // A cancelled video returns an empty array to the Uri-array callback and Uri.EMPTY to
            // the legacy one, so the page's file input is released either way.
            if (mUploadCallbackAboveL != null) {
                if (resultCode == Activity.RESULT_OK) {
                    mUploadCallbackAboveL.onReceiveValue(new Uri[]{result});
                    mUploadCallbackAboveL = null;
                } else {
                    mUploadCallbackAboveL.onReceiveValue(new Uri[]{});
                    mUploadCallbackAboveL = null;
                }
            } else if (mUploadMessage != null) {
                if (resultCode == Activity.RESULT_OK) {
                    mUploadMessage.onReceiveValue(result);
                    mUploadMessage = null;
                } else {
                    mUploadMessage.onReceiveValue(Uri.EMPTY);
                    mUploadMessage = null;
                }
            }
        }

        // Results from the picture dialog: both branches read the image, scale it to JPEG bytes
        // and hand it to uploadAvatar.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case CHOOSE_PICTURE:
                    setOpenCustomFileChoose(false);
                    try {
                        // If the pick is not an image or cannot be read, a call in this chain
                        // throws, and the catch shows a toast about the file type.
                        Uri cameraUri = data.getData();
                        getImageType(cameraUri);
                        String path = ImageUtils.getPathFromUri(mDraderaActivity, cameraUri);
                        byte[] bytes = ImageUtils.loadScaledJpegBytes(mDraderaActivity, path);
                        //使用Base64处理图片为字符串
                        uploadAvatar(bytes);
                    } catch (Exception e) {
                        e.printStackTrace();
                        mDraderaActivity.showToast("您选择的文件类型不是图片文件");
                    }
                    break;
                // Camera result for the picture dialog. The prefix is fixed to JPEG rather than
                // read from the file as getImageType does.
                case 9163:
                    setOpenCustomFileChoose(false);
                    String cameraImagePath = ImageUtils.getPathFromUri(mDraderaActivity, takeImageUri);
                    imageType = "data:image/jpeg;base64,";
                    byte[] cameraImageBytes = ImageUtils.loadScaledJpegBytes(mDraderaActivity, cameraImagePath);
                    //使用Base64处理图片为字符串
                    uploadAvatar(cameraImageBytes);
                    break;
            }
        }
    }

    /**
     * Decodes only the image header (inJustDecodeBounds) to read outMimeType and picks the
     * matching data-URI prefix. png, gif and bmp keep their own type; anything else becomes jpeg.
     * If the header cannot be read, outMimeType is null and equals throws, which the caller's
     * catch turns into a toast.
     */
    private void getImageType(Uri imagePath) {
        //上传文件格式
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true; //只解码图片边沿
        BitmapFactory.decodeFile(ImageUtils.getPathFromUri(mDraderaActivity, imagePath), options);
        String type = options.outMimeType;
        if (type.equals("image/png")) {
            imageType = "data:image/png;base64,";
        } else if (type.equals("image/gif")) {
            imageType = "data:image/gif;base64,";
        } else if (type.equals("image/bmp")) {
            imageType = "data:image/bmp;base64,";
        } else if (type.equals("image/jpeg")) {
            imageType = "data:image/jpeg;base64,";
        } else {
            imageType = "data:image/jpeg;base64,";
        }
    }

    /**
     * Encodes the bytes to base64 on the UI thread. If the result fits carupPicBean.maxSize, it
     * calls the page function with the data URI and upload as two single-quoted strings. A maxSize
     * of 0 or less means no limit.
     */
    private void uploadAvatar(final byte[] bitMap) {
        mDraderaActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    String encode = Base64Encoder.encode(bitMap);
                    String s = new String(encode);
                    // The limit is compared with the length of the encoded string, not with the
                    // raw byte count.
                    if (carupPicBean.maxSize > 0 && s.length() > carupPicBean.maxSize) {
                        mDraderaActivity.showToast(carupPicBean.maxMsg);
                    } else {
                        String avatarPath = imageType + s;
                        mWebView.loadUrl("javascript:" + carupPicBean.functionName + "('" + avatarPath + "','" + upload + "')");
                        mWebView.refreshDrawableState();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Shows a progress message while the toggle request runs, and onFinished closes it. isCollect
     * true adds the favourite and false removes it. The icon changes only when the server
     * confirms.
     */
    private void submitCollect(final boolean isCollect, int proId, int planId) {
        int userId = PreferenceStore.getInstance(mContext).getUserId();
        MainApi.getInstance(mContext).toggleFavorite(new ResponseListener() {
            @Override
            public void onPreExecute(String tag) {
                mDraderaActivity.toShowProgressMsg();
            }

            @Override
            public void onSuccess(ResponseBean responseBean) {
                // Boolean.parseBoolean returns false for null or for anything other than "true"
                // (case ignored), so unexpected data counts as a failed operation.
                boolean isSuccess = Boolean.parseBoolean(responseBean.getData());
                if (isSuccess) {
                    mCollectImageView.setSelected(isCollect);
                    if (isCollect) {
                        mDraderaActivity.showToast("添加收藏成功！");
                    } else {
                        mDraderaActivity.showToast("取消收藏成功！");
                    }
                } else {
                    mDraderaActivity.showToast("操作失败");
                }
            }

            @Override
            public void onFailed(ResponseBean responseBean) {
                mDraderaActivity.showToast(responseBean.getMsg());
            }

            @Override
            public void onFinished(ResponseBean responseBean) {
                mDraderaActivity.toCloseProgressMsg();
            }

            @Override
            public void onAsyncParse(ResponseBean responseBean) {
            }
        }, userId, proId, planId, true, isCollect);
    }

    /**
     * Passes the page's cookies for this URL to the downloader, so the request carries the same
     * session as the page. getCookie returns null when no cookies are set.
     */
    public void browserDownloadPdf(String uri) {
        String cookie = CookieManager.getInstance().getCookie(uri);//获取cookie
        IdCardParser.downloadPdf(mDraderaActivity, uri, cookie);
    }


}
