/*
 * Lets the user replace their avatar with a photo from the camera or a picture from the gallery.
 * onActivityResult sends the picture's file path to ACT_ClipImage for cropping. The cropped bytes
 * that come back are Base64-encoded and uploaded through UserApi.modifyAvatar. takeImageUri is
 * shared between onClick, onActivityResult and the saved-instance bundle, so the camera's target
 * file survives the activity being recreated while another app is in front. After a successful
 * upload the returned file URI is displayed, sent in a local broadcast, and kept in mUpdateFileUri
 * so that leaving the screen returns it to the caller.
 */
package com.dradera.mobile.act;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.dradera.mobile.R;
import com.dradera.mobile.base.BaseActivity;
import com.dradera.mobile.core.annotation.ViewInject;
import com.dradera.mobile.core.base.BaseActivity.AnimDirection;
import com.dradera.mobile.core.image.ImageLoader;
import com.dradera.mobile.core.utils.AppUtil;
import com.dradera.mobile.core.utils.JsonUtil;
import com.dradera.mobile.core.utils.LogUtil2;
import com.dradera.mobile.marker.Marker;
import com.dradera.mobile.net.UserApi;
import com.dradera.mobile.net.base.ResponseBean;
import com.dradera.mobile.net.base.ResponseListener;
import com.dradera.mobile.request.UploadAvatar;
import com.dradera.mobile.response.AvatarRps;
import com.dradera.mobile.pay.Base64Encoder;
import com.dradera.mobile.utils.ImageUtils;
import com.dradera.mobile.utils.PreferenceStore;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import java.util.List;

/**
 * 我的选择图像
 */
public class ACT_MySettingTouXiang extends BaseActivity implements
        View.OnClickListener, Marker {

    @ViewInject(id = R.id.iv_touxiang)
    ImageView iv_touxiang;
    @ViewInject(id = R.id.bt_pg)
    Button bt_pg;// 拍照
    @ViewInject(id = R.id.bt_select_picture)
    Button bt_select_picture;// 我的相册

    /**
     * This is matched against the result code, not the request code: any result equal to 100 is
     * read as cropped bytes in the "bitmap_data" extra, whatever request produced it.
     */
    public static final int IMAGE_RESULT_CODE = 100;// 返回结果码
    /**
     * onActivityResult puts 300 dp converted to pixels under both this key and WIDGET_H, so the
     * crop area is square.
     */
    public static final String WIDGET_W = "widget_w";// 裁剪控件宽
    public static final String WIDGET_H = "widget_h";// 裁剪控件高

    /**
     * Set just before the camera opens and read back when its result arrives; it is saved and
     * restored under "take_image_uri" because the activity may be recreated in between.
     */
    Uri takeImageUri;

    /**
     * Server file URI from the last successful upload; it stays null until then.
     */
    private String mUpdateFileUri;// 本地更新返回地址

    @Override
    protected int getLayoutId() {
        return R.layout.act_my_setting_tou_xiang;
    }

    @Override
    public void init() {
        showBackBtn(AnimDirection.RIGHT_OUT);
        addLeftTextView(R.string.setting_picture, null);
        initListener();
    }

    @Override
    public void onBackPressed(AnimDirection animDirection) {
        // Once an upload has succeeded and the URI is non-blank, it is returned in "intent_data"
        // with RESULT_OK and the screen finishes with the right-out animation; otherwise the base
        // class handles back as usual.
        if (mUpdateFileUri != null
                && !TextUtils.isEmpty(mUpdateFileUri.trim())) {
            Intent rstData = new Intent();
            rstData.putExtra("intent_data", mUpdateFileUri);
            setResult(RESULT_OK, rstData);
            onBackPressed(AnimDirection.RIGHT_OUT, false);
            finish();
        } else {
            super.onBackPressed(animDirection);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // isPass and isInitData belong to the base class; clearing isInitData here keeps the
        // initial avatar load from repeating when the activity resumes after the camera or crop
        // screens.
        if (isPass && isInitData) {
            isInitData = false;
            // The caller passes the current avatar URI in "intent_data".
            setTouXiang(getIntent().getStringExtra("intent_data"));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (null != savedInstanceState) {
            LogUtil2.logInfo(this, "onSaveInstanceState is not null");
            takeImageUri = savedInstanceState.getParcelable("take_image_uri");
        }
        checkCameraPermission();
    }

    private boolean checkCameraPermission() {
        // CAMERA is requested only when it is not already granted; if a rationale is needed, the
        // library's rationale dialog is shown.
        if (!AndPermission.hasPermission(this, new String[]{Manifest.permission.CAMERA})) {
            AndPermission.with(this).permission(
                    new String[]{Manifest.permission.CAMERA}).callback(new PermissionListener() {
                @Override
                public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                }

                @Override
                public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                }
            }).rationale(new RationaleListener() {
                @Override
                public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                    AndPermission.rationaleDialog(ACT_MySettingTouXiang.this, rationale).show();
                }
            }).start();
        }
        return true;
    }

    private void setTouXiang(final String uri) {
        // The Handler is bound to the calling thread's looper and delays the load by 500 ms; the
        // same default head drawable serves as both the placeholder and the error image, so an
        // empty or failing URI still shows a head.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ImageLoader.getInstance().displayImage(iv_touxiang, uri,
                        R.drawable.leftbar_photo_head_normal2x,
                        R.drawable.leftbar_photo_head_normal2x);
            }
        }, 500);
    }

    private void initListener() {
        bt_pg.setOnClickListener(this);
        bt_select_picture.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_pg:// 拍照
                // A new output file is created for every camera launch, and its URI is kept
                // because the camera result branch reads the photo from takeImageUri rather than
                // from the result intent.
                takeImageUri = Uri.fromFile(ImageUtils
                        .createOutputFile(ACT_MySettingTouXiang.this));
                ImageUtils.openCamera(ACT_MySettingTouXiang.this,
                        takeImageUri);
                break;
            case R.id.bt_select_picture:// 相册
                ImageUtils.openGalleryPicker(this);

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        boolean isSuccess = true;
        // One crop intent is built up front and started by whichever branch accepts the image; it
        // is launched with request code 1, but its result is recognised by IMAGE_RESULT_CODE
        // instead.
        Intent intent = new Intent(ACT_MySettingTouXiang.this,
                ACT_ClipImage.class);
        intent.putExtra(WIDGET_W, AppUtil.dpToPx(ACT_MySettingTouXiang.this, 300));
        intent.putExtra(WIDGET_H, AppUtil.dpToPx(ACT_MySettingTouXiang.this, 300));

        if (requestCode == 9162 && resultCode == RESULT_OK) {
            // 我的相册,选择的图片资源
            if (data != null) {
                // The picked content URI is turned into a file-system path because ACT_ClipImage
                // receives the image as "image_path".
                Uri imageUri = data.getData();
                if (checkImageSize(imageUri)) {
                    isSuccess = true;
                } else {
                    isSuccess = false;
                }
                if (isSuccess) {
                    String imagePath = ImageUtils.getPathFromUri(
                            ACT_MySettingTouXiang.this, imageUri);
                    intent.putExtra("image_path", imagePath);
                    startActivityForResult(intent, 1);
                }
            }
        } else if (requestCode == 9163 && resultCode == RESULT_OK) {
            // 拍照,已经存在图片资源
            if (checkImageSize(takeImageUri)) {
                isSuccess = true;
            } else {
                isSuccess = false;
            }
            if (isSuccess) {
                String imagePath = ImageUtils.getPathFromUri(
                        ACT_MySettingTouXiang.this, takeImageUri);
                intent.putExtra("image_path", imagePath);
                startActivityForResult(intent, 1);
            }
        } else if (IMAGE_RESULT_CODE == resultCode) {
            // Only a non-null, non-empty byte array is uploaded; any other result is ignored
            // without feedback.
            if (null != data) {
                byte[] buffer = data.getByteArrayExtra("bitmap_data");
                if (null != buffer) {
                    if (buffer.length > 0) {
                        upLoadImage(buffer);
                    }
                }
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("take_image_uri", takeImageUri);
    }

    private void upLoadImage(byte[] buffer) {
        // The bitmap is decoded before the upload so it can be shown directly if the response
        // cannot be parsed into an AvatarRps.
        final Bitmap bitmap = BitmapFactory.decodeByteArray(buffer, 0,
                buffer.length);
        // base64
        String base64Str = new String(Base64Encoder.encode(buffer));
        UploadAvatar request = new UploadAvatar(this);
        // The upload name is built from the stored user id; for example, user id 42 gives
        // "Avatar_42.jpg".
        request.filename = "Avatar_"
                + PreferenceStore.getInstance(this).getUserId() + ".jpg";

        request.data = base64Str;
        UserApi.getInstance(this).modifyAvatar(
                new ResponseListener() {
                    @Override
                    public void onPreExecute(String requestId) {
                        ACT_MySettingTouXiang.this.toShowProgressMsg();
                    }

                    @Override
                    public void onSuccess(ResponseBean response) {
                        // The broadcast is sent even when parsing fails, but then it carries no
                        // "intent_data" extra.
                        Intent intent = new Intent("com.dradera.mobile.ACTION_UPDATE_USER_INFO");
                        AvatarRps avatarRps = JsonUtil.fromJson3(response.getData(), AvatarRps.class);
                        if (avatarRps != null) {
                            // Storing the URI here is what later makes onBackPressed return
                            // RESULT_OK.
                            mUpdateFileUri = avatarRps.FileUri;
                            setTouXiang(mUpdateFileUri);
                            intent.putExtra("intent_data", mUpdateFileUri);
                        } else {
                            iv_touxiang.setImageBitmap(bitmap);
                        }
                        LocalBroadcastManager.getInstance(mContext).sendBroadcast(
                                intent);

                        showToast("");
                    }

                    @Override
                    public void onFailed(ResponseBean response) {

                    }

                    @Override
                    public void onFinished(ResponseBean response) {
                        // Closes the progress dialog that onPreExecute opened.
                        ACT_MySettingTouXiang.this.toCloseProgressMsg();
                    }

                    @Override
                    public void onAsyncParse(ResponseBean response) {

                    }
                }, request);
    }

    private Boolean checkImageSize(Uri imageUri) {
        return true;
    }
}
