/*
 * Builds a bottom-anchored, full-width sheet with cancel, camera and pick-from-album buttons. The
 * layout is inflated in onCreate rather than in the constructor, so the buttons only exist once
 * the dialog is first shown. The camera and album buttons share the caller's single click
 * listener, which has to tell them apart by the clicked view's id.
 */
package com.dradera.mobile.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.dradera.mobile.R;

/**
 * 点击添加上传图片按钮弹出的三选一对话框
 */
public class AddPicDialog extends Dialog {

    private final Context context;
    private Button cancelButton;
    private Button cameraButton;
    private Button selectPicButton;
    private View.OnClickListener clickListener;


    public AddPicDialog(Context context, View.OnClickListener clickListener) {
        super(context, R.style.BaseDialog);
        this.context = context;
        this.clickListener = clickListener;

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupWindow(context);
    }

    private void setupWindow(Context context) {

        View v = getLayoutInflater().inflate(R.layout.dialog_add_pic, null);
        setContentView(v);
        this.getWindow().setGravity(Gravity.BOTTOM);
        setCanceledOnTouchOutside(true);
        bindButtons();


        // Widens the window to the display's pixel width, for example 1080 on a 1080×1920 screen,
        // so the sheet spans the whole bottom edge.
        Window window = getWindow();
        WindowManager wm = window.getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = dm.widthPixels;
        window.setAttributes(params);
    }

    protected void bindButtons() {

        cancelButton = (Button) findViewById(R.id.btn_cancel_pic);
        cameraButton = (Button) findViewById(R.id.btn_camera_pic);
        selectPicButton = (Button) findViewById(R.id.btn_select_pic);

        cancelButton.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Uses cancel() rather than dismiss(), so any cancel listener the caller
                // registered also runs.
                cancel();
            }
        });

        //点击拍照按钮
        cameraButton.setOnClickListener(clickListener);

        //点击从相册选取按钮
        selectPicButton.setOnClickListener(clickListener);

    }

}
