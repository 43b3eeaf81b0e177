/*
 * Binds policy rows into list items, choosing the label, the action button text and the text
 * colours from each policy's PolicyState. No action is carried out here: tapping the action button
 * or a menu entry passes the policy to OnPolicyActionListener. The overflow menu is one
 * InsDialogList created on first use and shared by all rows, and currentPolicy records which row
 * opened it. Menu clicks are routed by comparing the chosen entry's text with the label fields, so
 * the shown labels and the dispatch rely on the same strings.
 */
package com.dradera.mobile.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradera.mobile.R;
import com.dradera.mobile.bean.PolicyList;
import com.dradera.mobile.core.adapter.AdapterViewHolder;
import com.dradera.mobile.core.adapter.CommonAdapter;
import com.dradera.mobile.core.adapter.ViewHolder;
import com.dradera.mobile.core.adapter.YunBaseAdapter;
import com.dradera.mobile.core.image.ImageLoader;
import com.dradera.mobile.core.utils.NumberUtil;
import com.dradera.mobile.dialog.InsDialogList;
import com.dradera.mobile.utils.DateUtils;
import com.dradera.mobile.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 保障 保单列表
 */
public class BaoZhangInsAdapter extends YunBaseAdapter<PolicyList> {

    /**
     * Set by showMenu and read by the menu's click listener, which is created once and so cannot
     * capture each row's item.
     */
    private PolicyList currentPolicy;
    private OnPolicyActionListener actionListener;
    private CommonAdapter<String> dialogAdapter;
    private List<String> menuItems;
    private InsDialogList insDialog;
    /**
     * Each label string is both shown to the user and matched in the menu click handler, so
     * changing one changes both.
     */
    private String downloadText = "下载保单";
    private String deleteText = "删除";
    private String rebuyText = "再买一单";
    private String shareText = "分享";
    private String payNowText = "立即支付";

    public BaoZhangInsAdapter(Context context) {
        super(context);
    }

    public void setOnPolicyActionListener(OnPolicyActionListener listener) {
        actionListener = listener;
    }

    @Override
    public int getItemLayoutId(int type) {
        return R.layout.adatper_item_baozhang;
    }

    @Override
    public AdapterViewHolder<PolicyList> createViewHolder(int type) {
        return new PolicyViewHolder();
    }

    /**
     * initViews looks up the child views once per item view, and bindData fills them for each
     * policy.
     */
    private class PolicyViewHolder extends AdapterViewHolder<PolicyList> {
        private ImageView companyLogoView;
        private ImageView stateView;
        private TextView productNameView;
        private TextView labelView;
        private TextView listPriceView1;
        private TextView listPriceView2;
        private TextView actionView;
        private ImageView moreView;

        // 获取子视图
        @Override
        public void initViews(View view, int position) {
            companyLogoView = (ImageView) view.findViewById(R.id.iv_company_logo);
            stateView = (ImageView) view.findViewById(R.id.iv_state);
            productNameView = (TextView) view.findViewById(R.id.tv_product_name);
            labelView = (TextView) view.findViewById(R.id.tv_label);
            listPriceView1 = (TextView) view.findViewById(R.id.tv_pro_list_price_1);
            listPriceView2 = (TextView) view.findViewById(R.id.tv_pro_list_price_2);
            actionView = (TextView) view.findViewById(R.id.tv_action);
            moreView = (ImageView) view.findViewById(R.id.iv_more);
        }

        // 绑定子视图的数据
        @Override
        public void bindData(final PolicyList item, int position) {
            ImageLoader.getInstance().display(companyLogoView, item.CompanyLogo,
                    R.drawable.ic_company_default, R.drawable.ic_company_default);
            stateView.setImageResource(ScreenUtils.getStateIcon(item.PolicyState));
            productNameView.setText(item.ProductName + " " + item.PlanName);
            // Both branches set all three colours, so a reused row never keeps the grey of an
            // earlier expired policy.
            if (item.PolicyState == 4) {
                productNameView.setTextColor(mContext.getResources().getColor(R.color.font_gray_middle));
                listPriceView1.setTextColor(mContext.getResources().getColor(R.color.font_gray_middle));
                listPriceView2.setTextColor(mContext.getResources().getColor(R.color.font_gray_middle));
            } else {
                productNameView.setTextColor(mContext.getResources().getColor(R.color.font_black));
                listPriceView1.setTextColor(mContext.getResources().getColor(R.color.app_yellow_new));
                listPriceView2.setTextColor(mContext.getResources().getColor(R.color.app_yellow_new));
            }

            // 保单状态 1:未支付 2:支付成功 3:保障中 4:失效
            switch (item.PolicyState) {
                // The action text chosen per state matches the callback onPolicyClicked fires for
                // that state.
                case 1:
                    actionView.setText(payNowText);
                    labelView.setText("请" + DateUtils.formatDate(item.LastPayTime) + "内完成支付，过期失效哦");
                    break;
                case 2:
                    if (item.IsCanDownLoadPolicy) {
                        actionView.setText(downloadText);
                    } else {
                        actionView.setText(rebuyText);
                    }
                    labelView.setText("您的保单已支付成功，将于" + DateUtils.formatDate(item.StartDate)
                            + "起保");
                    break;
                case 3:
                    if (item.IsCanDownLoadPolicy) {
                        actionView.setText(downloadText);
                    } else {
                        actionView.setText(rebuyText);
                    }
                    labelView.setText("您的保单正在保障中，将于" + DateUtils.formatDate(item.EndDate) + "到期");
                    break;
                case 4:
                    actionView.setText(rebuyText);
                    labelView.setText("您的保单因到期或退保失效");
                    break;
                // Unknown states get an empty action text, and onPolicyClicked fires nothing for
                // them.
                default:
                    actionView.setText("");
                    labelView.setText("未知情况！");
                    break;
            }
            // 价格按整数和小数部分分开显示
            String listPrice = NumberUtil.formatTwoDecimals(item.BuySinglePrice);
            // The split needs a "." in the formatted string: if it returns "128.50", the first
            // view gets "128" and the second ".50", each through its format string.
            if (!TextUtils.isEmpty(listPrice)) {
                int dotIndex = listPrice.indexOf(".");
                listPriceView1.setText(mContext.getString(R.string.pro_list_price_1, listPrice.substring(0, dotIndex)));
                listPriceView2.setText(mContext.getString(R.string.pro_list_price__2, listPrice.substring(dotIndex)));
                listPriceView1.setSelected(true);
                listPriceView2.setSelected(true);
            }

            //处理button事件
            actionView.setTag(item);
            actionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onPolicyClicked((PolicyList) v.getTag());
                }
            });

            moreView.setTag(item);
            moreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showMenu((PolicyList) v.getTag());
                }
            });
        }

    }

    /**
     * The first call builds the adapter, the list, the dialog and its click listener; later calls
     * reuse them and only refill the entries and the title.
     */
    private void showMenu(final PolicyList item) {
        currentPolicy = item;
        if (null == dialogAdapter) {
            dialogAdapter = new CommonAdapter<String>(mContext, R.layout.adapter_item_ins_dialog) {
                @Override
                protected void convert(ViewHolder ah, String item) {
                    convertText(ah, item);
                }

                protected void convertText(ViewHolder ah, String item) {
                    ah.setText(R.id.tv_dialog_list, item);
                }
            };
            menuItems = new ArrayList<>();
            insDialog = new InsDialogList(mContext);
            insDialog.setItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    insDialog.dismiss();
                    // The position indexes menuItems, which is the same list handed to
                    // dialogAdapter, so the row and the text agree.
                    String text = menuItems.get(position);
                    if (null != actionListener) {
                        if (payNowText.equals(text)) {
                            actionListener.onPayNow(currentPolicy);
                        } else if (shareText.equals(text)) {
                            actionListener.onShare(currentPolicy);
                        } else if (downloadText.equals(text)) {
                            actionListener.onDownload(currentPolicy);
                        } else if (rebuyText.equals(text)) {
                            actionListener.onRebuy(currentPolicy);
                        } else if (deleteText.equals(text)) {
                            actionListener.onDelete(currentPolicy);
                        }
                    }
                }
            });
        }

        // Entries depend on state: 1 gives pay and share; 2 and 3 give download if allowed, then
        // rebuy and share; 4 gives rebuy, delete, and download if allowed; any other state gives
        // an empty menu. For example, state 3 without download gives rebuy and share.
        menuItems.clear();
        insDialog.setTitleText(item.ProductName + " " + item.PlanName);
        switch (item.PolicyState) {
            case 1: {
                menuItems.add(payNowText);
                menuItems.add(shareText);
                break;
            }
            case 2:
            case 3: {
                if (item.IsCanDownLoadPolicy) {
                    menuItems.add(downloadText);
                }
                menuItems.add(rebuyText);
                menuItems.add(shareText);
                break;
            }
            case 4: {
                menuItems.add(rebuyText);
                menuItems.add(deleteText);
                if (item.IsCanDownLoadPolicy) {
                    menuItems.add(downloadText);
                }
                break;
            }
        }
        dialogAdapter.set(menuItems);
        insDialog.setAdapter(dialogAdapter);
        insDialog.show();
    }


    /**
     * Mirrors the action text set in bindData: state 1 pays, states 2 and 3 download when allowed
     * and otherwise rebuy, state 4 rebuys. Other states, or a missing listener, trigger nothing.
     */
    private void onPolicyClicked(PolicyList item) {
        if (null != actionListener) {
            switch (item.PolicyState) {
                case 1:
                    actionListener.onPayNow(item);
                    break;
                case 2:
                case 3:
                    if (item.IsCanDownLoadPolicy) {
                        actionListener.onDownload(item);
                    } else {
                        actionListener.onRebuy(item);
                    }
                    break;
                case 4:
                    actionListener.onRebuy(item);
                    break;
            }
        }
    }

    /**
     * Each callback receives the policy of the row whose button or menu entry was chosen.
     */
    public interface OnPolicyActionListener {
        void onPayNow(PolicyList policy);

        void onShare(PolicyList policy);

        void onDownload(PolicyList policy);

        void onRebuy(PolicyList policy);

        void onDelete(PolicyList policy);
    }
}
