/*
 * Shows a full-width share sheet at the bottom of the screen and sends a tap on one of its channel
 * buttons to the matching ShareHelper call. A tap dismisses the dialog, stores the chosen channel
 * in a field, and then either shares at once or first loads the share image through the image
 * loader. The loader's callbacks pass the result to onImageReady, which reads the stored channel
 * to pick the WeChat, Weibo or QQ path, so channel must be set before any load starts. The public
 * click methods press the same buttons from code, which works only after initView has built the
 * views.
 */
package com.dradera.mobile.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.dradera.mobile.R;
import com.dradera.mobile.bean.ShareInfo;
import com.dradera.mobile.core.image.ImageLoader;
import com.dradera.mobile.core.utils.AppUtil;
import com.dradera.mobile.enums.ShareChannel;
import com.dradera.mobile.share.ShareHelper;
import com.dradera.mobile.statistics.EventTracker;
import com.dradera.mobile.utils.FirebaseEventUtils;
import com.dradera.mobile.share.wechat.WeChatShareHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class ShareDialog extends Dialog implements View.OnClickListener {


    /**
     * Shared by every share path; the QQ paths replace its image URL with a local cache file path
     * after a load.
     */
    private ShareInfo shareInfo;

    private Context context;
    /**
     * Set in onClick just before a share starts, then read by compressThumbnail and onImageReady,
     * which run inside the image loader's callbacks.
     */
    private ShareChannel channel;


    /**
     * Controls whether analytics events are sent after a WeChat share; nothing in this class sets
     * it to true.
     */
    private boolean trackEvents = false;

    /**
     * If shareInfo is null, the constructor returns before initView, so no layout, listeners or
     * context are set up.
     */
    public ShareDialog(Context context, final ShareInfo shareInfo) {
        super(context, R.style.BaseFollowWeixinDialog);
        if (shareInfo == null) {
            return;
        }
        this.shareInfo = shareInfo;
        initView(context);
    }

    private void initView(Context context) {
        // The layout is inflated with no parent, so the window sizing below decides its final
        // width.
        View mainLayout = getLayoutInflater().inflate(R.layout.share_dialog, null);
        setContentView(mainLayout);
        getWindow().setGravity(Gravity.BOTTOM);
        setCanceledOnTouchOutside(true);
        bindClickListeners();
        Window win = getWindow();
        WindowManager wm = win.getWindowManager();
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        // The width is set to the display's pixel width so the sheet spans the whole screen at the
        // bottom.
        WindowManager.LayoutParams winAttrs = getWindow().getAttributes();
        winAttrs.width = metrics.widthPixels;
        win.setAttributes(winAttrs);
        // Taken from the argument, this context is used for toasts and for every ShareHelper call.
        this.context = context;
    }

    public void bindClickListeners() {
        findViewById(R.id.tv_share_qq).setOnClickListener(this);
        findViewById(R.id.tv_share_zone).setOnClickListener(this);
        findViewById(R.id.tv_share_sina).setOnClickListener(this);
        findViewById(R.id.tv_share_wx).setOnClickListener(this);
        findViewById(R.id.tv_share_wx_friend).setOnClickListener(this);
        findViewById(R.id.iv_share_close).setOnClickListener(this);
        findViewById(R.id.btn_share_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dismissing first closes the sheet for every button, including channel buttons whose
        // share then goes on asynchronously.
        dismiss();
        switch (v.getId()) {
            case R.id.tv_share_qq:
                channel = ShareChannel.QQ_FRIEND;
                shareToQq();
                break;
            case R.id.tv_share_zone:
                channel = ShareChannel.QQ_QZONE;
                shareToQzone();
                break;
            case R.id.tv_share_sina:
                channel = ShareChannel.SINA;
                shareSina();
                break;
            case R.id.tv_share_wx:
                // If WeChat is not installed, a toast is shown and neither channel nor any share
                // is started.
                if (!ShareHelper.isWeChatInstalled(context)) {
                    AppUtil.showToast(context, "");
                    break;
                }
                channel = ShareChannel.WX_FRIEND;
                shareWeixin(false);
                // The events are logged right after the share is started, not when it finishes,
                // since shareWeixin may still be loading the image.
                if (trackEvents){
                    com.umeng.analytics.MobclickAgent.onEvent(context, "");
                    EventTracker.onEvent(context, "", (String) null);
                    FirebaseEventUtils.INSTANCE.logEvent(context,"");
                }
                break;
            case R.id.tv_share_wx_friend:
                if (!ShareHelper.isWeChatInstalled(context)) {
                    AppUtil.showToast(context, "");
                    break;
                }
                channel = ShareChannel.WX_FRIEND_CIRCLE;
                shareWeixin(true);
                if (trackEvents){
                    com.umeng.analytics.MobclickAgent.onEvent(context, "");
                    EventTracker.onEvent(context, "", (String) null);
                    FirebaseEventUtils.INSTANCE.logEvent(context,"");
                }
                break;
            case R.id.iv_share_close:
            // Both close controls only dismiss, which was already done above, so this second call
            // has no further effect.
            case R.id.btn_share_cancel:
                dismiss();
                break;
        }
    }

    private void loadImageAndShare(String imageUrl) {
        // Images are cached in memory and on disk; the QQ paths later read the disk cache. RGB_565
        // uses two bytes per pixel.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true).build();
        ImageLoader.getInstance().loadImage(imageUrl, options, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
                // A failure still reaches onImageReady, so WeChat and Weibo shares go ahead
                // without a picture.
                onImageReady(false, null);
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                if (bitmap != null) {
                    // compressThumbnail reads channel, so it must still hold the channel that
                    // started this load.
                    bitmap = compressThumbnail(bitmap);
                    onImageReady(true, bitmap);
                } else {
                    onImageReady(false, null);
                }
            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });
    }

    /**
     * Makes a square thumbnail. Starting at 150x150, it rescales the original and cuts the side by
     * 20 until the encoded size is under 30000 bytes, for example 150, then 130, then 110. The
     * aspect ratio is not kept, and Weibo gets the full bitmap unchanged.
     */
    private Bitmap compressThumbnail(Bitmap bitmap) {
        if (channel == ShareChannel.SINA) return bitmap;
        int i = 150;
        while (true) {
            Bitmap finalBitmap = Bitmap.createScaledBitmap(bitmap, i, i, true);
            int length = WeChatShareHelper.bitmapToBytes(finalBitmap, true).length;
            if (length < 30000) return finalBitmap;
            i -= 20;
        }
    }

    /**
     * 图片加载成功或失败的回调
     *
     * @param isSuccess
     * @param image     如果加载失败，image为null
     */
    private void onImageReady(boolean isSuccess, Bitmap image) {
        // The QQ cases ignore isSuccess and image. They point shareInfo at the cached file for its
        // URL and call the share method again, which then shares directly as long as that file
        // path lacks the drawable marker.
        switch (channel) {
            case WX_FRIEND:
                if (isSuccess) {
                    shareWeixinWithImage(false, image);
                } else {//图片加载失败
                    shareWeixinWithImage(false, null);
                }
                break;

            case WX_FRIEND_CIRCLE:
                if (isSuccess) {
                    shareWeixinWithImage(true, image);
                } else {//图片加载失败
                    shareWeixinWithImage(true, null);
                }
                break;

            case SINA:
                if (isSuccess) {
                    shareSinaWithImage(image);
                } else {//图片加载失败
                    shareSinaWithImage(null);
                }
                break;

            case QQ_FRIEND:
                shareInfo.setImageUrl(ImageLoader.getInstance().getDiskCache().get(shareInfo.getImageUrl()).getAbsolutePath());
                shareToQq();
                break;

            case QQ_QZONE:
                shareInfo.setImageUrl(ImageLoader.getInstance().getDiskCache().get(shareInfo.getImageUrl()).getAbsolutePath());
                shareToQzone();
                break;
        }
    }

    private void shareSina() {
        if (TextUtils.isEmpty(shareInfo.getImageUrl())) {//没有图片，直接分享
            shareSinaWithImage(null);
        } else {//否则，先加载图片成功再分享
            String image = shareInfo.getImageUrl();
            // Two particular image URLs are replaced with another fixed image for loading only;
            // the URL in shareInfo stays unchanged.
            if ("http://cdn.example/short/h5/icon/logo1140.png".equals(shareInfo.getImageUrl())
                    || "https://cdn.example/short/h5/share-logo.jpg".equals(shareInfo.getImageUrl())) {
                image = "http://cdn.example/short/www/payview/share/gz.jpg";
            }
            loadImageAndShare(image);
        }
    }

    /**
     * 调起分享
     *
     * @param image 如果分享图片加载失败, image为null
     */
    private void shareSinaWithImage(Bitmap image) {
        ShareHelper.shareToWeibo(context, shareInfo, image);
    }

    private void shareToQzone() {
        /* 分享的图片包含了本地图片，要先下载一次到本地 */
        if (shareInfo.getImageUrl() != null && shareInfo.getImageUrl().contains("drawable:")) {
            // The loaded result comes back through onImageReady, which rewrites the URL and calls
            // this method again.
            loadImageAndShare(shareInfo.getImageUrl());
        } else {
            ShareHelper.shareToQzone(context, shareInfo);
        }
    }

    private void shareToQq() {
        /* 分享的图片包含了本地图片，要先下载一次到本地 */
        if (shareInfo.getImageUrl() != null && shareInfo.getImageUrl().contains("drawable:")) {
            // As with Qzone, only marked URLs are loaded first; any other URL, null included, goes
            // straight to ShareHelper.
            loadImageAndShare(shareInfo.getImageUrl());
        } else {
            ShareHelper.shareToQq(context, shareInfo);
        }
    }

    /**
     * 检测图片并分享
     *
     * @param timeline
     */
    private void shareWeixin(boolean timeline) {
        // Unlike shareSina, no URL is replaced here; a null or empty URL shares with no thumbnail.
        String image = shareInfo.getImageUrl();
        if (TextUtils.isEmpty(image)) {//没有图片，直接分享
            shareWeixinWithImage(timeline, null);
        } else {//否则，先加载图片成功再分享
            loadImageAndShare(image);
        }
    }

    /**
     * 调起分享
     *
     * @param timeline
     * @param image    如果分享图片加载失败, image为null
     */
    private void shareWeixinWithImage(boolean timeline, Bitmap image) {
        ShareHelper.shareToWeChat(context, shareInfo, timeline, image);
    }

    public interface OnShareListener {
    }

    /**
     * Public and set through setOnShareListener; the OnShareListener interface declares no
     * methods.
     */
    public OnShareListener listener = null;

    /**
     * 点击朋友圈按钮
     */
    public void clickWxFriendButton() {
        // performClick goes through onClick, so the dialog is dismissed and the WeChat check
        // applies just as for a real tap.
        findViewById(R.id.tv_share_wx_friend).performClick();
    }

    /**
     * 点击微信按钮
     */
    public void clickWxButton() {
        findViewById(R.id.tv_share_wx).performClick();
    }

    /**
     * 点击QQ按钮
     */
    public void clickQqButton() {
        // Runs the QQ case of onClick, including the dismiss and the drawable image check.
        findViewById(R.id.tv_share_qq).performClick();
    }

    /**
     * 点击QQ空间按钮
     */
    public void clickQzoneButton() {
        findViewById(R.id.tv_share_zone).performClick();
    }

    public void setOnShareListener(OnShareListener listener) {
        this.listener = listener;
    }
}
