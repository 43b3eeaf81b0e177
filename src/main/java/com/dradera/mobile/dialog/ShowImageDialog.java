/*
 * Shows a single image in a dialog, and tapping the image closes the dialog. A supplied bitmap is
 * used directly; otherwise the URL is loaded through Universal Image Loader's shared instance.
 */
package com.dradera.mobile.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.dradera.mobile.R;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 显示一张图片（如二维码），点击关闭
 */
public class ShowImageDialog extends Dialog {

    public ShowImageDialog(Context context, String url, Bitmap bitmap) {
        super(context, R.style.simpleDialog);
        ImageView imageView = new ImageView(context);
        // Keeps the image's aspect ratio when the view is resized to fit the dialog.
        imageView.setAdjustViewBounds(true);
        // Only a null bitmap leads to the URL being loaded.
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            ImageLoader.getInstance().displayImage(url, imageView);
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(imageView);
    }
}
