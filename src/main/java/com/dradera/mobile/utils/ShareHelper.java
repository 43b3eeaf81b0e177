/*
 * Routes a ShareInfo to WeChat, QQ or Weibo through the share-layer ShareHelper. When an image URL
 * has to be turned into a bitmap first, shareFromUrl loads it asynchronously with ImageLoader. The
 * load callback shrinks the bitmap for every channel except Weibo and passes the result to
 * shareByChannel. If the load fails, the share goes ahead without an image. For the QQ channels,
 * shareByChannel replaces the image URL with the image's disk-cache file path and calls the QQ
 * entry points again.
 */
package com.dradera.mobile.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.dradera.mobile.bean.ShareInfo;
import com.dradera.mobile.core.image.ImageLoader;
import com.dradera.mobile.core.utils.AppUtil;
import com.dradera.mobile.enums.ShareChannel;
import com.dradera.mobile.share.wechat.WeChatShareHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * 分享
 */
public class ShareHelper {

    /**
     * 分享信息
     */
    public static void shareInfo(final Context context, final ShareInfo shareInfo, final boolean moment) {
        // Shares only when WeChat is installed; otherwise a toast is shown and nothing is shared.
        if (com.dradera.mobile.share.ShareHelper.isWeChatInstalled(context)) {
            shareNoImage(context, moment, shareInfo);
        } else {
            AppUtil.showToast(context, "");
        }
    }

    public static void shareNoImage(final Context context, final boolean moment, final ShareInfo shareInfo) {
        // With no image URL, the share goes out at once with a null bitmap. Otherwise the image is
        // loaded first, and the share happens later from the load callback.
        if (TextUtils.isEmpty(shareInfo.getImageUrl())) {
            shareWithBitmap(context, moment, null, shareInfo);
        } else {
            shareFromUrl(context, shareInfo.getImageUrl(), shareInfo, moment ? ShareChannel.WX_FRIEND_CIRCLE : ShareChannel.WX_FRIEND);
        }
    }

    /**
     * 分享图文信息
     *
     * @param context
     * @param moment
     * @param bitmap
     * @param shareInfo
     */
    public static void shareWithBitmap(Context context, boolean moment, Bitmap bitmap, ShareInfo shareInfo) {
        com.dradera.mobile.share.ShareHelper.shareToWeChat(context, shareInfo, moment, bitmap);
    }

    /**
     * 分享信息到QQ好友
     */
    public static void shareToQQFriend(Context context, ShareInfo shareInfo) {
        // Only image URLs containing "drawable:" go through the loader; any other URL, or null,
        // goes straight to the QQ share.
        if (shareInfo.getImageUrl() != null && shareInfo.getImageUrl().contains("drawable:")) {
            shareFromUrl(context, shareInfo.getImageUrl(), shareInfo, ShareChannel.QQ_FRIEND);
        } else {
            com.dradera.mobile.share.ShareHelper.shareToQq(context, shareInfo);
        }
    }

    /**
     * 分享信息到QQ空间
     */
    public static void shareToQQZone(Context context, ShareInfo shareInfo) {
        if (shareInfo.getImageUrl() != null && shareInfo.getImageUrl().contains("drawable:")) {
            shareFromUrl(context, shareInfo.getImageUrl(), shareInfo, ShareChannel.QQ_QZONE);
        } else {
            com.dradera.mobile.share.ShareHelper.shareToQzone(context, shareInfo);
        }
    }

    /**
     * 分享信息到新浪微博
     */
    public static void shareToSina(Context context, ShareInfo shareInfo) {
        // With no image URL, the Weibo share is sent without a bitmap and nothing is loaded.
        if (TextUtils.isEmpty(shareInfo.getImageUrl())) {
            shareBitmap(context, null, shareInfo);
        } else {
            String imageUrl = shareInfo.getImageUrl();
            // Two specific logo URLs are swapped for a different image before loading. Any other
            // URL is loaded as given.
            if ("http://images.example/short/h5/icon/logo1140.png".equals(shareInfo.getImageUrl()) || "https://images.example/short/h5/share-logo.jpg".equals(shareInfo.getImageUrl())) {
                imageUrl = "http://images.example/short/www/payview/share/gz.jpg";
            }
            shareFromUrl(context, imageUrl, shareInfo, ShareChannel.SINA);
        }
    }

    /**
     * 分享到新浪微博
     *
     * @param context
     * @param bitmap
     * @param shareInfo
     */
    public static void shareBitmap(Context context, Bitmap bitmap, ShareInfo shareInfo) {
        com.dradera.mobile.share.ShareHelper.shareToWeibo(context, shareInfo, bitmap);
    }

    /**
     * 根据URL加载图片
     *
     * @param uri
     * @param shareInfo
     */
    public static void shareFromUrl(final Context context, final String uri, final ShareInfo shareInfo, final ShareChannel channel) {
        // Caches the image in memory and on disk. The disk copy is what shareByChannel later looks
        // up for the QQ channels. RGB_565 uses two bytes per pixel.
        final DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .build();
        // The result arrives later in the listener, so this method returns before any share
        // happens.
        ImageLoader.getInstance().loadImage(uri, options,new ImageLoadingListener(){
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
                // A failed load still shares, just without a bitmap, so the user still gets a
                // share.
                shareByChannel(context, false, null, shareInfo, channel);
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                if (null != bitmap) {
                    shareByChannel(context, true, compressBitmap(bitmap, channel), shareInfo, channel);
                } else {
                    shareByChannel(context, false, null, shareInfo, channel);
                }
            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });
    }

    /**
     * 压缩bitmap
     *
     * @param bitmap
     * @param channel
     * @return
     */
    public static Bitmap compressBitmap(Bitmap bitmap, ShareChannel channel) {
        // Weibo gets the bitmap unchanged; every other channel gets a square image shrunk until it
        // encodes to fewer than 30000 bytes.
        if (channel != ShareChannel.SINA) {
            int size = 150;
            while (true) {
                // Scales to size×size whatever the source aspect ratio. Sizes tried run 150, 130,
                // 110 and so on, until the encoded bytes come in under the limit.
                Bitmap b1 = Bitmap.createScaledBitmap(bitmap, size, size, true);
                byte[] bytes1 = WeChatShareHelper.bitmapToBytes(b1, true);
                if (bytes1.length < 30000) {
                    bitmap = b1;
                    break;
                } else { //如果图片仍不小于30000字节，继续压缩
                    size -= 20; //每次减少20
                }
            }
        }
        return bitmap;
    }

    /**
     * 根椐不同的通道去分享bitmap
     *
     * @param context
     * @param hasBitmap
     * @param bitmap
     * @param shareInfo
     * @param channel
     */
    public static void shareByChannel(Context context, boolean hasBitmap, Bitmap bitmap, ShareInfo shareInfo, ShareChannel channel) {
        // Maps each channel to its share call. hasBitmap only decides whether the bitmap or null
        // is passed. Other channel values do nothing.
        switch (channel) {
            case WX_FRIEND:
                if (hasBitmap) {
                    shareWithBitmap(context, false, bitmap, shareInfo);
                } else {
                    shareWithBitmap(context, false, null, shareInfo);
                }
                break;
            case WX_FRIEND_CIRCLE:
                if (hasBitmap) {
                    shareWithBitmap(context, true, bitmap, shareInfo);
                } else {
                    shareWithBitmap(context, true, null, shareInfo);
                }
                break;
            case SINA:
                if (hasBitmap) {
                    shareBitmap(context, bitmap, shareInfo);
                } else {
                    shareBitmap(context, null, shareInfo);
                }
                break;
            case QQ_FRIEND:
                // Replaces the URL with the absolute path of the disk-cached file. The re-entry
                // into shareToQQFriend then takes the direct branch whenever that path does not
                // contain "drawable:".
                shareInfo.setImageUrl(ImageLoader.getInstance().getDiskCache().get(shareInfo.getImageUrl()).getAbsolutePath());
                shareToQQFriend(context, shareInfo);
                break;
            case QQ_QZONE:
                shareInfo.setImageUrl(ImageLoader.getInstance().getDiskCache().get(shareInfo.getImageUrl()).getAbsolutePath());
                shareToQQZone(context, shareInfo);
                break;
        }
    }
}
