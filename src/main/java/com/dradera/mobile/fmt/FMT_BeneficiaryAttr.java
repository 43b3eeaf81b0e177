/*
 * Manages a list of beneficiary rows. Each row is a ModelItemWidget, matched by index with a
 * ToFillInsureAttrBean that holds that beneficiary's filled fields, so mBeneficiaryList and
 * mAllBeneficiaryRes must keep the same length and order. Tapping the add area appends a row, up
 * to the maximum. Tapping a row opens ACT_FillInsureAttr with the field definitions, that row's
 * data and the other saved beneficiaries for duplicate checks, and the returned bean is written
 * back at the remembered index. A long-press deletes a row after confirmation. saveData requires
 * every row to be saved and the proportions to total 100, then appends a serial field to each row
 * before handing the list back.
 */
package com.dradera.mobile.fmt;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradera.mobile.R;
import com.dradera.mobile.act.ACT_FillInsureAttr;
import com.dradera.mobile.base.BaseFragment;
import com.dradera.mobile.bean.insure.AttrReqBean;
import com.dradera.mobile.bean.insure.CheckAttrReqBean;
import com.dradera.mobile.bean.insure.Model;
import com.dradera.mobile.bean.insure.ModelItem;
import com.dradera.mobile.bean.insure.ModelLite;
import com.dradera.mobile.bean.insure.ToFillInsureAttrBean;
import com.dradera.mobile.bean.insure.VerifySameBean;
import com.dradera.mobile.core.annotation.ViewInject;
import com.dradera.mobile.core.utils.CachePrefs;
import com.dradera.mobile.dialog.HzBaseDialog;
import com.dradera.mobile.dialog.SimpleDialog;
import com.dradera.mobile.utils.FieldUtil;
import com.dradera.mobile.widget.ModelItemWidget;

import java.util.ArrayList;
import java.util.List;

public class FMT_BeneficiaryAttr extends BaseFragment implements
        View.OnClickListener, View.OnLongClickListener {

    // 受益人数集合
    List<ModelItemWidget> mBeneficiaryList;
    // 受益人信息结果集
    ArrayList<ToFillInsureAttrBean> mAllBeneficiaryRes;

    // 最大受益人数量
    int maxBeneficiaryCount = 3;
    // 最小受益人数量
    int minBeneficiaryCount = 1;

    // 当前受益人位置
    private int curEditIndex;

    /**
     * Shows the maximum-count hint and is refreshed whenever the maximum changes.
     */
    @ViewInject(id = R.id.tv_beneficiary_add)
    TextView tv_beneficiary_add;
    @ViewInject(id = R.id.tv_beneficiary_title)
    TextView tv_beneficiary_title;
    /**
     * Clickable add area; onClick routes its id to addBeneficiary, and it is the view passed to
     * mLastAddListener.
     */
    @ViewInject(id = R.id.llayout_beneficiary_add)
    LinearLayout llayout_beneficiary_add;
    /**
     * Container that updateView empties and refills with every row and a divider.
     */
    @ViewInject(id = R.id.llayout_beneficiary_one)
    LinearLayout llayout_beneficiary_one;

    // 删除受益人的dialog
    SimpleDialog mDelDialog;
    // 用于记录需要删除的Index
    int mDelIndex;
    /**
     * Single-button notice shown instead of a delete confirmation when the list is already at its
     * minimum size; it is built once and then reused.
     */
    SimpleDialog mDelLastDialog;

    /**
     * 受益人信息字段
     */
    private ArrayList<ModelItem> mBeneficiaryAttr;
    /**
     * 受益人最大序号
     */
    private int beneficiarySerial = 0;

    /**
     * Fired by addBeneficiary, with the add area as the view, whenever the row count equals the
     * maximum after an add attempt.
     */
    View.OnClickListener mLastAddListener;

    @Override
    protected int getLayoutId() {
        return R.layout.fmt_beneficiary_attr;
    }

    @Override
    public boolean isCopyParentTitle() {
        return true;
    }

    @Override
    public void initTitle() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // These field definitions are forwarded to the edit screen. Their count is also used in
        // saveData to tell whether the serial field has already been appended.
        mBeneficiaryAttr = (ArrayList<ModelItem>) getIntent().getSerializableExtra("intent_data");
        llayout_beneficiary_add.setOnClickListener(this);
        initData();
        tv_beneficiary_add.setText(getString(R.string.beneficiary_max_count, maxBeneficiaryCount));
    }

    /**
     * Builds both lists only when the row list is missing or empty, so re-showing the fragment
     * keeps existing rows. With the default minimum of 1 it starts with one blank row; with 0 it
     * starts empty.
     */
    public void initData() {
        if (mBeneficiaryList == null || mBeneficiaryList.size() == 0) {
            mBeneficiaryList = new ArrayList<>();
            mAllBeneficiaryRes = new ArrayList<>();
            if (minBeneficiaryCount > 0) {
                addBeneficiary();
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            initData();
        }
    }

    /**
     * 计算权益
     */
    public float getProportion(final ToFillInsureAttrBean insureAttr) {
        float result = -1;
        for (CheckAttrReqBean checkBean : insureAttr.getData()) {
            if (FieldUtil.isProportionFieldName(checkBean.mCheckRec.model.FieldName)) {
                float proportion = 0;
                try {
                    proportion = Float.parseFloat((String) checkBean.mCheckRec.result);
                } catch (Exception e) {

                }
                result = proportion;
                break;
            }
        }
        return result;
    }

    /**
     * Adds a blank widget and an empty bean together so that indexes in both lists stay aligned,
     * then rebuilds the whole list.
     */
    private void addBeneficiary() {
        if (mBeneficiaryList.size() < maxBeneficiaryCount) {
            ModelItemWidget beneficiary = new ModelItemWidget(mContext);
            beneficiary.setOnLongClickListener(this);
            beneficiary.setOnClickListener(this);
            mBeneficiaryList.add(beneficiary);
            mAllBeneficiaryRes.add(new ToFillInsureAttrBean());
            updateView();
        } else {
            showToast(getString(R.string.is_max_beneficiary, maxBeneficiaryCount, beneficiarySerial));
        }

        // Runs after both a successful add and a refused one. With a maximum of 3, the third add
        // fires the listener, and every later tap fires it again because the size stays at 3.
        if (mBeneficiaryList.size() == maxBeneficiaryCount && mLastAddListener != null) {
            mLastAddListener.onClick(llayout_beneficiary_add);
        }

    }

    /**
     * Rebuilds the container from scratch in list order, putting a 1px divider, inset by
     * act_space_hor, under each row.
     */
    private void updateView() {
        llayout_beneficiary_one.removeAllViews();
        int beneficiarySize = mBeneficiaryList.size();
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams lp_line = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
        lp_line.leftMargin = getResources().getDimensionPixelSize(R.dimen.act_space_hor);
        ModelItemWidget beneficiaryItem;
        View line;
        ToFillInsureAttrBean insureAttr;
        for (int i = 0; i < beneficiarySize; i++) {
            beneficiaryItem = mBeneficiaryList.get(i);
            insureAttr = mAllBeneficiaryRes.get(i);
            // The row label uses a 1-based position, so index 0 shows as beneficiary 1. The
            // content shows the name and proportion only once the bean is saved, and a placeholder
            // otherwise.
            beneficiaryItem.setData(Html.fromHtml(getString(R.string.beneficiary_index, i + 1)), insureAttr.isSave ? getName(insureAttr) : "必填", true);
            line = mInflater.inflate(R.layout.line_common_hor, null);
            llayout_beneficiary_one.addView(beneficiaryItem, lp);
            llayout_beneficiary_one.addView(line, lp_line);
        }
    }

    /**
     * Scans every field, and the last name or proportion match wins. With name "Li" and proportion
     * "60" it returns CachePrefs.pad("Li", 4) followed by "60%". A cast failure keeps whatever was
     * found before it.
     */
    private String getName(ToFillInsureAttrBean insureAttr) {
        String name = "";
        String proportion = "";
        try {
            for (CheckAttrReqBean checkBean : insureAttr.getData()) {
                if (FieldUtil.isCNameFieldName(checkBean.mCheckRec.model.FieldName)) {
                    name = (String) checkBean.mCheckRec.result;
                } else if (FieldUtil.isProportionFieldName(checkBean.mCheckRec.model.FieldName)) {
                    proportion = (String) checkBean.mCheckRec.result + "%";
                }
            }
        } catch (Exception ignored) {
        }
        return CachePrefs.pad(name, 4) + proportion;
    }

    /**
     * Removes the same index from both lists to keep them aligned. The view is rebuilt even if the
     * removal throws.
     */
    private void deleteBeneficiary(int index) {
        try {
            mBeneficiaryList.remove(index);
            mAllBeneficiaryRes.remove(index);
        } catch (Exception ignored) {
        }
        updateView();
    }

    /**
     * The index is stored in a field because the dialog and its listener are created only once,
     * and the listener reads mDelIndex when the button is clicked. Only the right-hand confirm
     * button deletes; either button dismisses the dialog.
     */
    public void showDelDialog(int index) {
        mDelIndex = index;
        if (mDelDialog == null) {
            mDelDialog = new SimpleDialog(mContext).setContentText(getString(R.string.delete_beneficiary));
            mDelDialog.setTitleText(null);
            mDelDialog.setTwoButtonsWithColor(getString(R.string.cancel2), mContext.getResources().getColor(R.color.font_black), getString(R.string.sure), mContext.getResources().getColor(R.color.app_yellow_new), new HzBaseDialog.OnButtonClickListener() {
                @Override
                public void onClick(HzBaseDialog dialog, HzBaseDialog.ButtonSide buttonType) {
                    if (buttonType == HzBaseDialog.ButtonSide.RIGHT) {
                        deleteBeneficiary(mDelIndex);
                    }
                    mDelDialog.dismiss();
                }
            });
        }

        if (!mDelDialog.isShowing()) {
            mDelDialog.show();
        }
    }

    public void showDelLastDialog() {
        if (mDelLastDialog == null) {
            mDelLastDialog = SimpleDialog.createSingleButtonDialog(mContext, android.text.Html.fromHtml(getString(R.string.delete_last_beneficiary))
                    , getString(R.string.i_know), R.color.app_yellow_new, new HzBaseDialog.OnSingleButtonClickListener() {
                @Override
                public void onClick(HzBaseDialog dialog) {
                    mDelLastDialog.dismiss();
                }
            });
        }

        if (!mDelLastDialog.isShowing()) {
            mDelLastDialog.show();
        }
    }

    /**
     * A row tap records curEditIndex from the row's list position; onActivityResult later writes
     * back to that same position. Any other view is matched by id, and only the add area has an
     * action.
     */
    @Override
    public void onClick(View v) {
        if (v instanceof ModelItemWidget) {
            ((ModelItemWidget) v).select();
            curEditIndex = mBeneficiaryList.indexOf(v);
            putExtra("intent_data", mBeneficiaryAttr);
            putExtra("title", "填写受益人信息");
            putExtra("data", mAllBeneficiaryRes.get(curEditIndex));
            putExtra("insure_type", 30);
            // Gives the edit screen the saved entries of all other rows so it can reject a
            // repeated name or card number.
            putExtra("verify_data", getVerifyBean(curEditIndex));
            startActivityForResult(ACT_FillInsureAttr.class, 0x05);
        } else {
            switch (v.getId()) {
                case R.id.llayout_beneficiary_add:
                    addBeneficiary();
                    break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The bean in the "data" extra replaces the entry at curEditIndex, and only that row's
        // content text is refreshed.
        ToFillInsureAttrBean thisDate = (ToFillInsureAttrBean) data.getSerializableExtra("data");
        mAllBeneficiaryRes.set(curEditIndex, thisDate);
        updateContentView(thisDate, curEditIndex);
    }

    /**
     * Ignores views that are not in the row list. At the minimum size it shows the notice instead
     * of the delete prompt. Returning true consumes the long-press, so no click follows it.
     */
    @Override
    public boolean onLongClick(View v) {
        int index = mBeneficiaryList.indexOf(v);
        if (index >= 0) {
            if (mBeneficiaryList.size() == minBeneficiaryCount) {
                showDelLastDialog();
            } else {
                showDelDialog(index);
            }
        }
        return true;
    }

    /**
     * Returns one VerifySameBean for each saved row except the one being edited. With three rows,
     * editing index 1 while row 2 is unsaved, the result holds only row 0's values. i_index is
     * advanced on both paths so it always matches the loop position.
     */
    private ArrayList<VerifySameBean> getVerifyBean(int index) {
        VerifySameBean verifyBean;
        ArrayList<VerifySameBean> arrayList = new ArrayList<>();
        int i_index = 0;
        for (ToFillInsureAttrBean insureAttr : mAllBeneficiaryRes) {
            if (i_index == index || !insureAttr.isSave) {
                i_index++;
                continue;
            }

            ArrayList<CheckAttrReqBean> dataAttr = insureAttr.getData();
            verifyBean = new VerifySameBean();
            for (CheckAttrReqBean checkBean : dataAttr) {
                if (FieldUtil.isCNameFieldName(checkBean.mCheckRec.model.FieldName)) {
                    verifyBean.cName = (String) checkBean.mCheckRec.result;
                    verifyBean.cNameErrMsg = getString(R.string.exist_same_beneficiary_name);
                } else if (FieldUtil.isCardTypeFieldName(checkBean.mCheckRec.model.FieldName)) {
                    // The card type result is a ModelLite whose Value string is parsed as an int.
                    verifyBean.cardType = Integer.parseInt(((ModelLite) checkBean.mCheckRec.result).Value);
                } else if (FieldUtil.isCardNumberFieldName(checkBean.mCheckRec.model.FieldName)) {
                    verifyBean.cardNum = (String) checkBean.mCheckRec.result;
                    verifyBean.cardErrMsg = getString(R.string.exist_same_beneficiary_card);
                } else if (FieldUtil.isProportionFieldName(checkBean.mCheckRec.model.FieldName)) {
                    verifyBean.proportion = (String) checkBean.mCheckRec.result;
                }
            }
            i_index++;
            arrayList.add(verifyBean);
        }

        return arrayList;
    }

    /**
     * 设置受益人上限封顶值
     */
    public void setMaxBeneficiaryCount(int maxBeneficiaryCount) {
        this.maxBeneficiaryCount = maxBeneficiaryCount;
        tv_beneficiary_add.setText(getString(R.string.beneficiary_max_count, this.maxBeneficiaryCount));
    }

    /**
     * 设置受益人下限封底值
     */
    public void setMinBeneficiaryCount(int minBeneficiaryCount) {
        // Takes effect only in later initData calls and long-press checks.
        this.minBeneficiaryCount = minBeneficiaryCount;
    }

    public void setTitle(CharSequence title) {
        tv_beneficiary_title.setText(title);
    }

    public void setOnLastAdd(View.OnClickListener onListener) {
        this.mLastAddListener = onListener;
    }

    /**
     * 设置受益人最大序号
     */
    public void setBeneficiarySerial(int beneficiarySerial) {
        this.beneficiarySerial = beneficiarySerial;
    }

    /**
     * 设置已填写受益人信息
     */
    public void setDefaultDate(ArrayList<ToFillInsureAttrBean> results) {
        if (results != null && results.size() > 0) {
            mBeneficiaryList.clear();
            int i = 0;
            for (ToFillInsureAttrBean child : results) {
                addBeneficiary();
                updateContentView(child, i);
                i++;
            }
            mAllBeneficiaryRes.clear();
            mAllBeneficiaryRes.addAll(results);
            updateView();
        }
    }

    /**
     * Null or unsaved beans leave the row text unchanged.
     */
    public void updateContentView(ToFillInsureAttrBean childData, int index) {
        if (childData != null && childData.isSave) {
            mBeneficiaryList.get(index).setContentText(getName(childData));
        }
    }

    /**
     * 提交时填写的受益人信息检查
     */
    public ArrayList<ToFillInsureAttrBean> saveData(int serial) {
        if (mAllBeneficiaryRes == null) {
            mAllBeneficiaryRes = new ArrayList<>();
        }
        int i = 0;
        float propor = -1;
        for (ToFillInsureAttrBean insureAttr : mAllBeneficiaryRes) {
            if (insureAttr.isSave) {
                if (propor == -1) {
                    propor = 0;
                }
                propor += getProportion(insureAttr);
            } else {
                mBeneficiaryList.get(i).setErrorView(getString(R.string.please_edit_beneficiary_info));
                return null;
            }
            i++;
        }

        if (propor == -1 || propor == 100) {
            if (mAllBeneficiaryRes != null && mAllBeneficiaryRes.size() > 0) {
                CheckAttrReqBean serialBean = getSerialBean(serial);
                for (ToFillInsureAttrBean child : mAllBeneficiaryRes) {
                    // The serial is appended only while a row holds exactly one entry per
                    // definition. With 5 definitions, the first call brings a row to 6 entries,
                    // and a repeated call sees 6 and adds nothing. All rows share the same serial
                    // bean instance.
                    if (child.getData() != null && child.getData().size() == mBeneficiaryAttr.size()) {
                        child.getData().add(serialBean);
                    }
                }
            }
            return mAllBeneficiaryRes;
        } else {
            showToast(getString(R.string.proportion_error_msg, serial));
            return null;
        }
    }

    /**
     * 受益人序号
     */
    public CheckAttrReqBean getSerialBean(int beneficiarySerial) {
        CheckAttrReqBean result = new CheckAttrReqBean();
        result.isCheckOK = true;
        result.mCheckRec = new AttrReqBean();
        result.mCheckRec.model = new Model();
        result.mCheckRec.model.FieldName = "txtBeneficiarySerial";
        result.mCheckRec.result = beneficiarySerial + "";
        return result;
    }


}
