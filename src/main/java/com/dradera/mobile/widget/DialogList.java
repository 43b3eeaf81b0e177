/*
 * A dialog built from one layout that holds a list, a title row and a button row. The constructor
 * sets the layout and keeps its views. Callers then supply the list adapter and the item click
 * listener, set the title text and call showTitle to make the title row visible.
 */
package com.dradera.mobile.widget;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dradera.mobile.R;
import com.dradera.mobile.core.widget.BaseDialog;

/**
 * 功能: 带有列表样式的对话框
 */
public class DialogList extends BaseDialog {
    private Context context;
    private ListView listView;
    private LinearLayout titleLayout;
    private LinearLayout buttonLayout;
    private TextView titleText;
    private Button extraButton;
    private Button okButton;

    public DialogList(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // The findViewById lookups below only find the views after setContentView has run.
        setContentView(R.layout.dialog_listview);
        listView = (ListView) findViewById(R.id.lv_dialog);
        titleLayout = (LinearLayout) findViewById(R.id.llayout_dialog_title);
        buttonLayout = (LinearLayout) findViewById(R.id.llayout_dialog_btn);
        titleText = (TextView) findViewById(R.id.tv_dialog_title);
        extraButton = (Button) findViewById(R.id.btn_dialog_extra);
        okButton = (Button) findViewById(R.id.btn_dialog_ok);
    }


    public void showTitle() {
        titleLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Only the text changes; the title row's visibility is left to showTitle.
     */
    public void setTitleText(String text) {
        titleText.setText(text);
    }

    public void setAdapter(ListAdapter adapter) {
        // If the layout has no list with this id, the adapter is ignored; setItemClickListener
        // does the same for the listener.
        if (listView != null) {
            listView.setAdapter(adapter);
        }
    }

    public void setItemClickListener(AdapterView.OnItemClickListener listener) {
        if (listView != null) {
            listView.setOnItemClickListener(listener);
        }
    }
}
