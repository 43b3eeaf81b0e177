/*
 * Provides a bottom-anchored list dialog with a title, optional tabs, an empty-state view and
 * optional left-title and confirm actions, used as a base by the area chooser. The constructor
 * sets the layout, binds the views and sizes the window, so subclasses can use views and listeners
 * as soon as super returns. List and tab clicks go to listener fields read at click time, so
 * listeners can be set or replaced after construction. Each row shows text from an invokeShowText
 * method or toString, and the row whose text equals selectedText is marked as selected.
 */
package com.dradera.mobile.dialog;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dradera.mobile.R;
import com.dradera.mobile.core.adapter.CommonAdapter;
import com.dradera.mobile.core.adapter.ViewHolder;
import com.dradera.mobile.widget.Custom_View;
import com.dradera.mobile.widget.GeneAreaTitle;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public class ChoiceBaseDialog<T> extends Down2UpDialog {

    /**
     * Package-visible so subclasses can reach the list directly, as the area chooser does for its
     * simulated click.
     */
    ListView listView;
    Context context;
    //tv_title
    TextView titleView;
    //tv_sure
    TextView sureView;
    TextView leftTitleView;
    /**
     * Matched against each row's display text, which is never null; a null value therefore marks
     * no row.
     */
    String selectedText;
    CommonAdapter<T> adapter;
    GeneAreaTitle areaTitle;
    GeneAreaTitle.OnTabClickListener tabClickListener;
    AdapterView.OnItemClickListener itemClickListener;
    Custom_View emptyView;
    /**
     * Zero and null mean that showEmpty uses the default icon and text.
     */
    int emptyIcon = 0;
    CharSequence emptyText = null;

    public ChoiceBaseDialog(Context context) {
        super(context);
        setupWindow(context);
    }

    void setupWindow(Context context) {
        this.context = context;
        setContentView(R.layout.choice_base_dialog);
        getWindow().setGravity(Gravity.BOTTOM);
        setCanceledOnTouchOutside(true);
        bindViews();
        Window dialogWindow = this.getWindow();
        WindowManager m = dialogWindow.getWindowManager();
        DisplayMetrics d = new DisplayMetrics(); // 获取屏幕宽、高用
        m.getDefaultDisplay().getMetrics(d);
        WindowManager.LayoutParams p = this.getWindow().getAttributes(); // 获取对话框当前的参数值
        p.width = d.widthPixels;
        // Width is the full screen width and height is 70% of the screen height, truncated; e.g. a
        // screen 1920 pixels high gives 1344.
        p.height = (int) (d.heightPixels * 0.7);
        dialogWindow.setAttributes(p);
    }


    void bindViews() {
        areaTitle = (GeneAreaTitle) findViewById(R.id.gene_area_title);
        listView = (ListView) findViewById(R.id.list_view);
        titleView = (TextView) findViewById(R.id.tv_title);
        sureView = (TextView) findViewById(R.id.tv_sure);
        leftTitleView = (TextView) findViewById(R.id.tv_left_title);
        emptyView = (Custom_View) findViewById(R.id.layout_no_data);
        findViewById(R.id.iv_close_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Each row gets the item's display text; the selected state and the check icon both come
        // from comparing that text with selectedText.
        adapter = new CommonAdapter<T>(context, R.layout.item_gene_area_picker_dialog) {
            @Override
            protected void convert(ViewHolder viewHolder, T item) {
                String showText = getDisplayText(item);
                viewHolder.setText(R.id.tv_name, showText);
                boolean isSelected = TextUtils.equals(showText, selectedText);
                viewHolder.getView(R.id.tv_name).setSelected(isSelected);
                viewHolder.setVisible(R.id.iv_selected, isSelected);
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(parent, view, position, id);
                }
            }
        });
        areaTitle.setOnTabClickEvent(new GeneAreaTitle.OnTabClickListener() {
            @Override
            public void onTabClick(int level) {
                if (tabClickListener != null) {
                    tabClickListener.onTabClick(level);
                }
            }
        });
    }

    public void setTitleText(CharSequence title) {
        titleView.setText(title);
    }

    public void setLeftTitle(CharSequence leftTitle, View.OnClickListener clickListener) {
        leftTitleView.setVisibility(View.VISIBLE);
        leftTitleView.setText(leftTitle);
        leftTitleView.setOnClickListener(clickListener);
    }

    public void setTabs(List<String> tabs) {
        // A null list hides the tab bar; an empty list still shows it.
        if (tabs == null) {
            areaTitle.setVisibility(View.GONE);
        } else {
            areaTitle.setVisibility(View.VISIBLE);
            areaTitle.setTextList(tabs);
        }
    }


    public void setData(List<T> datas, String selectedText) {
        // Null or empty data shows the empty view and leaves the adapter unchanged.
        if (datas != null && datas.size() > 0) {
            hideEmpty();
            adapter.set(datas);
            setSelectedText(selectedText);
        } else {
            showEmpty();
        }

    }

    public void setSelectedText(String text) {
        selectedText = text;
    }

    public void setItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setTabClickListener(GeneAreaTitle.OnTabClickListener tabClickListener) {
        this.tabClickListener = tabClickListener;
    }


    private String getDisplayText(T item) {
        String displayText = "";
        if (item != null) {
            displayText = item.toString();
            try {
                // getMethod finds only public methods, inherited ones included, that take no
                // arguments; a result replaces the toString text.
                Method invokeShowTextMethod = item.getClass().getMethod("invokeShowText");
                Object result = invokeShowTextMethod.invoke(item);
                // If the method returns null, toString throws NullPointerException here, the broad
                // catch absorbs it, and the toString text remains.
                displayText = result.toString();
            } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
                //ignore
            } catch (Exception e) {
                //ignore
            }
        }
        return displayText;
    }


    /**
     * Replaces the adapter that getItem reads as well as the one on the list; the default row
     * binding above then no longer applies.
     */
    public void setAdapter(CommonAdapter<T> commonAdapter) {
        this.adapter = commonAdapter;
        listView.setAdapter(commonAdapter);
    }

    public void setEmptyInfo(@DrawableRes int icon, CharSequence emptyText) {
        this.emptyIcon = icon;
        this.emptyText = emptyText;
    }

    //没有数据的时候显示
    public void showEmpty() {
        emptyView.setVisibility(View.VISIBLE);
        emptyView.setImageVisible(true);
        emptyView.setTextViewVisible(true);
        emptyView.setButtonVisible(false);
        // The values from setEmptyInfo are read here, so they take effect only if set before this
        // call.
        emptyView.setImage(emptyIcon == 0 ? R.drawable.ic_no_data : emptyIcon);
        emptyView.setTextViewText(emptyText == null ? context.getString(R.string.no_data_normal) : emptyText);

    }

    //隐藏
    public void hideEmpty() {
        emptyView.setVisibility(View.GONE);
        emptyView.setImageVisible(false);
        emptyView.setTextViewVisible(false);
        emptyView.setButtonVisible(false);
    }


    //adapter notify data changed
    public void notifyDataChanged() {
        adapter.notifyDataSetChanged();
    }


    public void setSureListener(View.OnClickListener onClickListener) {
        // The confirm view becomes visible only once a listener is set.
        sureView.setVisibility(View.VISIBLE);
        sureView.setOnClickListener(onClickListener);
    }

    public T getItem(int position) {
        // Reads from the current adapter, so positions match the rows last passed to setData.
        return adapter.getItem(position);
    }

}
