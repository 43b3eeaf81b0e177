/*
 * Shows cities with airports in a pinned-section list, with a letter index beside it, and reports
 * the airport the user picks. The caller fills the list through setAdapter and receives the pick
 * through setSelectListener. A scroll listener keeps the index's highlighted letter and the popup
 * text in step with the first visible row. Picking a city with one airport reports it and closes
 * the dialog. Picking a city with several airports opens a second DialogList of its airports. This
 * instance is the click listener for both lists, so onItemClick tells the two apart by item type.
 */
package com.dradera.mobile.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradera.mobile.R;
import com.dradera.mobile.bean.insure.Airports;
import com.dradera.mobile.bean.insure.CityAirportJson;
import com.dradera.mobile.core.adapter.CommonAdapter;
import com.dradera.mobile.core.adapter.ViewHolder;
import com.dradera.mobile.core.adapter.YunBaseAdapter;
import com.dradera.mobile.core.widget.BaseDialog;
import com.dradera.mobile.widget.DialogList;
import com.dradera.mobile.widget.LetterIndexView;
import com.dradera.mobile.widget.PinnedSectionListView;

import java.util.List;

public class DialogAirportList extends BaseDialog implements AdapterView.OnItemClickListener {
    private Context context;
    private PinnedSectionListView listView;
    private LetterIndexView letterIndexView;
    private TextView titleText;
    private LinearLayout titleLayout;
    private TextView toastText;
    private RelativeLayout toastLayout;

    public DialogAirportList(Context context) {
        super(context);
        initView(context);
    }

    public void initView(Context context) {
        this.context = context;
        setContentView(R.layout.dialog_airport_list);
        listView = (PinnedSectionListView) findViewById(R.id.lv_dialog);
        letterIndexView = (LetterIndexView) findViewById(R.id.letteriv_dialog_list);
        titleLayout = (LinearLayout) findViewById(R.id.llayout_dialog_title);
        titleText = (TextView) findViewById(R.id.tv_dialog_title);
        ImageView closeImageView = (ImageView) findViewById(R.id.iv_close_dialog);

        toastLayout = (RelativeLayout) findViewById(R.id.insuranceList_rl_section_toast_layout);
        toastText = (TextView) findViewById(R.id.insuranceList_tv_section_toast_text);

        titleText = (TextView) findViewById(R.id.tv_dialog_title);

        // The index view gets the list and the popup views it works with, so these calls must come
        // after every findViewById above.
        letterIndexView.setListView(listView);
        letterIndexView.setPopupViews(toastText, toastLayout);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // onScroll can fire before setAdapter has been called, so a missing adapter is
                // skipped; the casts expect a YunBaseAdapter whose items are CityAirportJson, and
                // any other adapter would throw ClassCastException here.
                if (listView.getAdapter() != null) {
                    String sectionTitle = ((CityAirportJson) ((YunBaseAdapter) listView
                            .getAdapter()).getItem(firstVisibleItem)).FirstLetter;

                    // The highlighted letter follows the list only while the static
                    // LetterIndexView.isScrolling flag is false, while the popup text is updated
                    // whenever the row carries a non-empty FirstLetter.
                    if (!LetterIndexView.isScrolling)
                        setSelectedLetter(sectionTitle);
                    if (!TextUtils.isEmpty(sectionTitle))
                        toastText.setText(sectionTitle);
                }
            }
        });


        closeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogAirportList.this.dismiss();
            }
        });
        listView.setOnItemClickListener(this);
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        // A null or empty title leaves the title bar's visibility as it was, so the bar appears
        // only after a non-empty title is set.
        if (!TextUtils.isEmpty(title)) {
            titleLayout.setVisibility(View.VISIBLE);
            titleText.setText(title);
        }
    }

    protected void setSelectedLetter(String letter) {
        // Stores the letter in the index view, then invalidate forces a redraw so the new
        // highlight shows at once.
        letterIndexView.setOldSelect(letter);
        letterIndexView.invalidate();
    }

    /**
     * The nested airport dialog, kept so the Airports branch of onItemClick can dismiss it; it is
     * null until showAirportList first runs.
     */
    DialogList listDialog;


    private void showAirportList(List<Airports> airports) {
        // A new DialogList is built on each call, replacing any earlier reference in listDialog.
        listDialog = new DialogList(context);
        CommonAdapter<Airports> adapter = new CommonAdapter<Airports>(context, R.layout.item_dialog_listview, airports) {
            @Override
            protected void convert(ViewHolder helper, Airports item) {
                bindAirport(helper, item);
            }

            protected void bindAirport(ViewHolder helper, Airports item) {
                helper.setText(R.id.tv_dialog_list, (CharSequence) item.AirportName);
            }
        };
        listDialog.setAdapter(adapter);
        // Passing this routes clicks in the nested list back to onItemClick, where their items
        // arrive as Airports rather than CityAirportJson.
        listDialog.setItemClickListener(this);
        listDialog.show();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getAdapter().getItem(position);
        // Section header rows (isTitle) are ignored. For a city with three airports the nested
        // list opens and this dialog stays up; for a city with one airport that airport is
        // reported and the dialog closes.
        if (item instanceof CityAirportJson) {
            CityAirportJson city = ((CityAirportJson) item);
            if (!city.isTitle) {
                if (city.Airports.size() > 1) {
                    showAirportList(city.Airports);
                } else {
                    onAirportSelected(city.Airports.get(0));
                    dismiss();
                }
            }
        } else if (item instanceof Airports) {
            onAirportSelected((Airports) item);
            listDialog.dismiss();
            dismiss();
        }
    }

    /**
     * With no listener set, the selection is dropped without notice.
     */
    public void onAirportSelected(Airports airport) {
        if (selectListener != null)
            selectListener.select(airport);
    }


    public void setAdapter(ListAdapter adapter) {
        // listView is null only if the layout lacks lv_dialog, so the adapter is then ignored.
        if (listView != null) {
            listView.setAdapter(adapter);
        }
    }

    AirportSelectListener selectListener;

    public void setSelectListener(AirportSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public interface AirportSelectListener {
        void select(Airports airport);
    }

}
