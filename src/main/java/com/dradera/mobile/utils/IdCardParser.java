package com.dradera.mobile.utils;

import android.app.DownloadManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.Locale;

/**
 * Reads an ID card number, plus the file helpers the policy and web pages use (download with the
 * page's cookie, open a file, free space, sizes) and the clipboard.
 */
public class IdCardParser {

    /**
     * Birth date and sex of a 15- or 18-digit ID card number; null if it is not one.
     */
    public static IdCardInfo parse(String idCard) {
        if (idCard == null || (idCard.length() != 15 && idCard.length() != 18)) {
            return null;
        }
        try {
            if (idCard.length() == 15) {
                return new IdCardInfo(1900 + Integer.parseInt(idCard.substring(6, 8)),
                        Integer.parseInt(idCard.substring(8, 10)), Integer.parseInt(idCard.substring(10, 12)),
                        idCard.charAt(14) - '0');
            }
            return new IdCardInfo(Integer.parseInt(idCard.substring(6, 10)),
                    Integer.parseInt(idCard.substring(10, 12)), Integer.parseInt(idCard.substring(12, 14)),
                    idCard.charAt(16) - '0');
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Downloads url with the page's cookie into the public Download folder (system download
     * manager, notification when done).
     */
    public static void downloadPdf(Context context, String url, String cookie) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        if (!TextUtils.isEmpty(cookie)) {
            request.addRequestHeader("Cookie", cookie);
        }
        String name = Uri.parse(url).getLastPathSegment();
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,
                TextUtils.isEmpty(name) ? "download" : name);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
    }

    /**
     * Opens a local file with the app that views its type; an http(s) address is downloaded
     * first (downloadPdf).
     */
    public static void openFile(Context context, String pathOrUrl, String cookie) {
        if (TextUtils.isEmpty(pathOrUrl)) {
            return;
        }
        if (pathOrUrl.startsWith("http://") || pathOrUrl.startsWith("https://")) {
            downloadPdf(context, pathOrUrl, cookie);
            return;
        }
        File file = new File(pathOrUrl);
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".FileProvider", file);
        String ext = MimeTypeMap.getFileExtensionFromUrl(file.getName()).toLowerCase(Locale.US);
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, type == null ? "*/*" : type);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }

    public static boolean isExternalStorageAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static long getExternalFreeSpace() {
        return freeSpace(Environment.getExternalStorageDirectory());
    }

    public static long getCacheFreeSpace() {
        return freeSpace(Environment.getDataDirectory());
    }

    private static long freeSpace(File dir) {
        StatFs stat = new StatFs(dir.getPath());
        return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
    }

    /** A byte count for display: "0B", "512B", "12.50KB", "3.20MB", "1.05GB". */
    public static String formatSize(long size) {
        if (size < 1024) {
            return size + "B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = size;
        int i = -1;
        while (value >= 1024 && i < units.length - 1) {
            value /= 1024;
            i++;
        }
        return String.format(Locale.US, "%.2f%s", value, units[i]);
    }

    public static void copyToClipboard(String text, Context context) {
        if (context == null || text == null) {
            return;
        }
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText(null, text));
    }
}
