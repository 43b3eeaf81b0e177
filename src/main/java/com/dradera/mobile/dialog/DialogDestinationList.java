/*
 * Shows destinations in a pinned-section list with a letter index and a section popup, using the
 * same wiring as the airport list. The scroll listener takes each destination's Initial to drive
 * the index highlight and the popup text. The caller supplies the adapter, and no item click
 * handler is set here. An optional cancel/OK button bar stays hidden until setConfirmListener is
 * called.
 */
package com.dradera.mobile.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradera.mobile.R;
import com.dradera.mobile.bean.insure.Destination;
import com.dradera.mobile.core.adapter.YunBaseAdapter;
import com.dradera.mobile.core.widget.BaseDialog;
import com.dradera.mobile.widget.LetterIndexView;
import com.dradera.mobile.widget.PinnedSectionListView;

public class DialogDestinationList extends BaseDialog {

    private Context context;
    private PinnedSectionListView listView;
    private LetterIndexView letterIndexView;
    private TextView titleText;
    private LinearLayout titleLayout;
    private TextView toastText;
    private RelativeLayout toastLayout;
    private LinearLayout buttonLayout;
    private Button cancelButton;
    private Button okButton;

    public DialogDestinationList(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;

        // The content view must be set before any findViewById below, or every lookup would return
        // null.
        setContentView(R.layout.dialog_destination_list);
        listView = (PinnedSectionListView) findViewById(R.id.lv_dialog);
        letterIndexView = (LetterIndexView) findViewById(R.id.letteriv_dialog_list);
        titleLayout = (LinearLayout) findViewById(R.id.llayout_dialog_title);
        toastLayout = (RelativeLayout) findViewById(R.id.insuranceList_rl_section_toast_layout);
        toastText = (TextView) findViewById(R.id.insuranceList_tv_section_toast_text);
        buttonLayout = (LinearLayout)findViewById(R.id.llayout_dialog_btn);
        titleText = (TextView) findViewById(R.id.tv_dialog_title);

        cancelButton = (Button) findViewById(R.id.btn_cancel);
        okButton = (Button) findViewById(R.id.btn_dialog_ok);

        letterIndexView.setListView(listView);
        letterIndexView.setPopupViews(toastText, toastLayout);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // The adapter may still be unset when scrolling starts, and the casts expect a
                // YunBaseAdapter holding Destination items.
                if (listView.getAdapter() != null) {
                    String sectionTitle = ((Destination) ((YunBaseAdapter) listView
                            .getAdapter()).getItem(firstVisibleItem)).Initial;

                    // The index highlight is left alone while LetterIndexView.isScrolling is true,
                    // but the popup text tracks any non-empty Initial.
                    if (!LetterIndexView.isScrolling)
                        setSelectedLetter(sectionTitle);
                    if (!TextUtils.isEmpty(sectionTitle))
                        toastText.setText(sectionTitle);
                }
            }
        });
    }


    protected void setSelectedLetter(String letter) {
        letterIndexView.setOldSelect(letter);
        letterIndexView.invalidate();
    }


    public interface DestinationSelectListener {
        void select(String destination);
    }

    /**
     * Shows the button bar and sets both buttons; cancel only dismisses, while OK calls select
     * with null rather than a destination, then dismisses. With a null listener, OK just closes
     * the dialog.
     */
    public void setConfirmListener(final DestinationSelectListener listener) {
        buttonLayout.setVisibility(View.VISIBLE);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogDestinationList.this.dismiss();
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener != null)
                    listener.select(null);

                DialogDestinationList.this.dismiss();
            }
        });
    }

    public void setAdapter(ListAdapter adapter) {
        // Guards against a layout without lv_dialog, in which case the adapter is ignored.
        if (listView != null) {
            listView.setAdapter(adapter);
        }
    }

}
