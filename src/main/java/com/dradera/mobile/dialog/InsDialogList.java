/*
 * A dialog with a title, a list and a close icon. Callers supply the list adapter and the item
 * click listener, and the icon dismisses the dialog.
 */
package com.dradera.mobile.dialog;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dradera.mobile.R;
import com.dradera.mobile.core.widget.BaseDialog;

public class InsDialogList extends BaseDialog {

    private Context context;
    private TextView titleView;
    private ListView listView;

    public InsDialogList(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // The content must be set before the findViewById calls below, which search it.
        setContentView(R.layout.dialog_ins_listview);
        listView = (ListView) findViewById(R.id.lv_dialog);
        titleView = (TextView) findViewById(R.id.tv_title);
        findViewById(R.id.iv_dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setTitleText(String title) {
        // Unlike setAdapter, this has no null check, so the layout must contain tv_title.
        titleView.setText(title);
    }

    public void setAdapter(ListAdapter adapter) {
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
