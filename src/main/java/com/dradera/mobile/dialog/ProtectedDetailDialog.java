/*
 * Bottom-anchored dialog that lists the entries of one trial item and fills the full screen width
 * and three quarters of its height. showTrialItem sets the title, clears the list and asks the
 * RestrictGeneManager singleton for the item's entries. Each callback from the manager inflates
 * one row, which holds a RestrictGeneWidget when a gene is supplied and a premium text otherwise.
 * Gene edits in a row go to the listener set through setRestrictListener, together with the
 * manager's current gene list and a null submitter. When submitRestrict is called, the dialog
 * redraws the last item and then notifies the manager.
 */
package com.dradera.mobile.dialog;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradera.mobile.R;
import com.dradera.mobile.bean.detail.RTrialItem;
import com.dradera.mobile.bean.detail.RestrictGene;
import com.dradera.mobile.bean.detail.RestrictRule;
import com.dradera.mobile.callback.RestrictSubmitter;
import com.dradera.mobile.core.image.ImageLoader;
import com.dradera.mobile.request.GeneParam;
import com.dradera.mobile.request.RuleParam;
import com.dradera.mobile.utils.RestrictGeneManager;
import com.dradera.mobile.widget.RestrictGeneWidget;

import java.util.List;

public class ProtectedDetailDialog extends Down2UpDialog implements RestrictSubmitter {

    TextView nameView;
    ImageView closeView;
    LinearLayout detailLayout;

    /**
     * Last item passed to showTrialItem, which refresh reads to redraw the same item.
     */
    RTrialItem trialItem;
    Context context;

    /**
     * Uses the listener interface declared by RestrictDetailDialog, so one listener can serve both
     * dialogs.
     */
    RestrictDetailDialog.RestrictChangeListener restrictListener;

    public ProtectedDetailDialog(Context context) {
        super(context);
        // Builds the window and looks up the views here, so showTrialItem can be called as soon as
        // the dialog is constructed.
        setupWindow(context);
    }

    private void initViews() {
        closeView = (ImageView) findViewById(R.id.iv_protected_close);
        nameView = (TextView) findViewById(R.id.tv_protected_name);
        detailLayout = (LinearLayout) findViewById(R.id.llayout_protected_detail);

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void setupWindow(Context context) {
        this.context = context;
        // The content view must be set before initViews, because findViewById searches that
        // layout.
        setContentView(R.layout.protected_detail_dialog);
        getWindow().setGravity(Gravity.BOTTOM);
        setCanceledOnTouchOutside(true);
        initViews();

        Window window = getWindow();
        WindowManager wm = window.getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = dm.widthPixels;
        // For example, a display 1920 px tall gives a dialog 1440 px tall.
        lp.height = (int) (dm.heightPixels * 0.75);

        window.setAttributes(lp);
        setCanceledOnTouchOutside(true);
    }

    private void refresh() {
        // Requires showTrialItem to have run first, because it passes the stored trialItem back
        // in.
        this.showTrialItem(trialItem);
    }

    public void showTrialItem(RTrialItem item) {
        this.trialItem = item;

        nameView.setText(item.getName());
        // Clears the rows of the previous call so that a redraw does not stack duplicate rows.
        detailLayout.removeAllViews();

        // Rows are added in the order the manager calls showItem. The callback's item parameter is
        // the entry for that row, not the outer trial item.
        RestrictGeneManager.getInstance().queryTrialItems(item.getTrialItemId(), new RestrictGeneManager.TrialItemCallback() {
            @Override
            public void showItem(RTrialItem item, RestrictGene gene, boolean ready) {
                // Inflated without a parent; the layout params are supplied when the row is added
                // to the list below.
                View view = LayoutInflater.from(context).inflate(R.layout.item_protected_detail_dialog, null);
                TextView contentView = (TextView) view.findViewById(R.id.tv_protected_content);
                TextView descView = (TextView) view.findViewById(R.id.tv_protected_desc);
                ImageView logoView = (ImageView) view.findViewById(R.id.iv_protected_item_logo);
                // With an empty icon the logo view keeps whatever the layout gives it.
                if (!TextUtils.isEmpty(item.icon)) {
                    ImageLoader.getInstance().loadImage(item.icon, logoView);
                }

                // This local shadows the dialog's field and refers to the row's inner container,
                // not the dialog's list.
                LinearLayout detailLayout = (LinearLayout) view.findViewById(R.id.llayout_protected_item_detail);
                if (gene != null) {
                    contentView.setVisibility(View.GONE);
                    detailLayout.setVisibility(View.VISIBLE);

                    detailLayout.removeAllViews();
                    RestrictGeneWidget widget = new RestrictGeneWidget(context);
                    // Hides the widget's own label inside the row.
                    widget.setLabelTextViewShow(false);
                    widget.setData(gene);
                    widget.setVisibility(View.VISIBLE);
                    widget.setSubmitRestrictRuleListener(new RestrictGeneWidget.RestrictGeneListener() {

                        @Override
                        public void onGeneSubmit(GeneParam gene) {
                            // With no listener set, the edit is dropped. The submitter argument is
                            // null, so the receiver gets no handle back to this dialog through the
                            // call.
                            if (restrictListener != null) {
                                List<GeneParam> genes = RestrictGeneManager.getInstance().getGeneParams();
                                restrictListener.onRestrictChange(genes, gene, null);
                            }
                        }

                        @Override
                        public RuleParam getRuleParam() {
                            // These row widgets get no rule parameter, unlike the ones in
                            // RestrictDetailDialog.
                            return null;
                        }
                    });

                    detailLayout.addView(widget, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT));
                } else {
                    detailLayout.setVisibility(View.GONE);
                    contentView.setVisibility(View.VISIBLE);
                    contentView.setText(item.getFullPremiumWithUnit());
                }

                // The description is rendered as HTML; an empty one hides its view.
                if (TextUtils.isEmpty(item.description)) {
                    descView.setVisibility(View.GONE);
                } else {
                    descView.setText(Html.fromHtml(item.description));
                }

                // Qualified with the outer class to reach the dialog's list, because the local
                // detailLayout above refers to the row container.
                ProtectedDetailDialog.this.detailLayout.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));


            }
        });
    }

    public void setRestrictListener(RestrictDetailDialog.RestrictChangeListener restrictListener) {
        this.restrictListener = restrictListener;
    }

    @Override
    public void submitRestrict(RestrictRule rule, String errMsg) {
        // The rule and message are ignored; the dialog redraws from the manager's data and only
        // then tells the manager that the submit was handled.
        refresh();

        RestrictGeneManager.getInstance().onRestrictSubmitted();
    }
}
