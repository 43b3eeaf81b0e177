/*
 * Lets the user crop an image and returns the crop to the caller as bytes. init reads the image
 * path and target size from the launching intent, then loads the image into the clip layout using
 * the screen's pixel size. Confirming clips at the target size, compresses the bitmap and returns
 * it under BITMAP_DATA with result code 100. Cancelling finishes without setting a result.
 */
package com.dradera.mobile.act;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;

import com.dradera.mobile.R;
import com.dradera.mobile.base.BaseActivity;
import com.dradera.mobile.core.base.BaseActivity.AnimDirection;
import com.dradera.mobile.utils.ImageUtils;
import com.dradera.mobile.widget.clip_imag.ClipImageLayout;

public class ACT_ClipImage extends BaseActivity implements View.OnClickListener {
    public static final String BITMAP_DATA = "bitmap_data";
    public static final String IMAGE_PATH = "image_path";

    Button btn_cancel;
    Button btn_confrm;

    ClipImageLayout id_clipImageLayout;

    /**
     * Target crop size from the "widget_w" and "widget_h" extras; each is -1 when the caller omits
     * it, and it is passed to clip unchanged.
     */
    int widget_h;
    int widget_w;

    @Override
    protected int getLayoutId() {
        return R.layout.act_clip_image;
    }

    @Override
    public void init() {
        initSystemBarThemeColor();
        showBackBtn(AnimDirection.RIGHT_OUT);
        addLeftTextView(R.string.clip_image, null);

        btn_confrm = (Button) findViewById(R.id.btn_confrm);
        btn_cancel = (Button) findViewById(R.id.btn_cancel);

        btn_confrm.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);


        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        Intent intent = getIntent();

        String url = intent.getStringExtra(IMAGE_PATH);

        widget_w = intent.getIntExtra("widget_w", -1);
        widget_h = intent.getIntExtra("widget_h", -1);

        id_clipImageLayout = (ClipImageLayout) findViewById(R.id.id_clipImageLayout);

        // With an empty or missing path nothing is loaded, but confirming still calls clip.
        if (!TextUtils.isEmpty(url)) {
            id_clipImageLayout.setImagePath(url, dm.widthPixels, dm.heightPixels);
        }


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confrm:
                confrm();
                break;
            case R.id.btn_cancel:
                finish();
                break;
        }

    }


    private void confrm() {
        Bitmap bitmap = id_clipImageLayout.clip(widget_w, widget_h);
        byte[] bytes = ImageUtils.compressBitmapToLimit(bitmap, 100);

        Intent data = new Intent();
        data.putExtra(BITMAP_DATA, bytes);

        // Callers must test for 100, not RESULT_OK, to pick up the cropped bytes.
        setResult(100, data);

        finish();
    }
}
