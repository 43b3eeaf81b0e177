/*
 * Connects a WebView page's file input to the system file picker. Each open call first answers any
 * request still waiting with null, stores the new callback, and starts an activity with
 * REQUEST_FILE. The hosting activity must pass its results to onActivityResult. That method gives
 * the result to the stored callback and then clears it, so at most one request is waiting at a
 * time.
 */
package com.dradera.mobile.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Lets a web page's file input pick a file: starts the system chooser and hands the result to
 * the page's callback (old one-Uri form and the Uri[] form of Android 5+).
 */
public class FileChooser {

    /**
     * Results with any other request code are ignored by onActivityResult.
     */
    private static final int REQUEST_FILE = 9164;

    private final Activity activity;
    private ValueCallback<Uri> singleCallback;
    private ValueCallback<Uri[]> multiCallback;

    public FileChooser(Activity activity) {
        this.activity = activity;
    }

    public void openFileChooser(ValueCallback<Uri> callback) {
        openFileChooser(callback, null);
    }

    public void openFileChooser(ValueCallback<Uri> callback, String acceptType) {
        cancelPending();
        singleCallback = callback;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(TextUtils.isEmpty(acceptType) ? "*/*" : acceptType);
        activity.startActivityForResult(Intent.createChooser(intent, null), REQUEST_FILE);
    }

    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> callback,
                                     WebChromeClient.FileChooserParams params) {
        cancelPending();
        multiCallback = callback;
        try {
            activity.startActivityForResult(params.createIntent(), REQUEST_FILE);
        } catch (Exception e) {
            multiCallback = null;
            return false;
        }
        return true;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_FILE) {
            return;
        }
        // A cancelled pick or a result without data gives null, so the page receives no file.
        Uri uri = resultCode == Activity.RESULT_OK && data != null ? data.getData() : null;
        if (singleCallback != null) {
            singleCallback.onReceiveValue(uri);
            singleCallback = null;
        }
        if (multiCallback != null) {
            multiCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
            multiCallback = null;
        }
    }

    /** A page's earlier request that got no answer is answered empty, as WebView requires. */
    private void cancelPending() {
        if (singleCallback != null) {
            singleCallback.onReceiveValue(null);
            singleCallback = null;
        }
        if (multiCallback != null) {
            multiCallback.onReceiveValue(null);
            multiCallback = null;
        }
    }
}
