/*
 * Lets the user choose whether the policy is mailed and enter the recipient's name, phone and
 * address. It receives an InsurePayBean under "intent_data" and prefills three ModelItemWidget
 * fields from it. When the activity closes, it validates those fields and returns the updated bean
 * as the result. A contact picked in another screen and returned to onActivityResult overwrites
 * the fields.
 */
package com.dradera.mobile.act;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dradera.mobile.R;
import com.dradera.mobile.base.BaseActivity;
import com.dradera.mobile.bean.insure.CheckAttrReqBean;
import com.dradera.mobile.bean.insure.InsurePayBean;
import com.dradera.mobile.bean.insure.Model;
import com.dradera.mobile.bean.insure.ModelItem;
import com.dradera.mobile.core.annotation.ViewInject;
import com.dradera.mobile.core.base.BaseActivity.AnimDirection;
import com.dradera.mobile.response.ContactDetailRps;
import com.dradera.mobile.widget.ModelItemWidget;

public class ACT_SendPolicy extends BaseActivity {
    /**
     * Read once in init and changed by checkData and finish; the same object goes back to the
     * caller, so init must run before finish.
     */
    InsurePayBean bean;
    @ViewInject(value = R.id.iv_send_policy_check)
    ImageView iv_send_policy_check;
    @ViewInject(value = R.id.llayout_send_policy)
    LinearLayout llayout_send_policy;
    @ViewInject(value = R.id.stv_send_policy_addr)
    ModelItemWidget stv_send_policy_addr;
    @ViewInject(value = R.id.stv_send_policy_mobile)
    ModelItemWidget stv_send_policy_mobile;
    @ViewInject(value = R.id.stv_send_policy_name)
    ModelItemWidget stv_send_policy_name;

    @Override
    protected int getLayoutId() {
        return R.layout.act_send_policy;
    }

    @Override
    public void init() {
        showBackBtn(AnimDirection.RIGHT_OUT);
        addLeftTextView(R.string.send_policy, null);
        iv_send_policy_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selected state of this image is the one flag finish reads to decide whether
                // mailing is on; the section below is shown or hidden to match it.
                iv_send_policy_check.setSelected(!iv_send_policy_check.isSelected());
                if (iv_send_policy_check.isSelected()) {
                    llayout_send_policy.setVisibility(View.VISIBLE);
                } else {
                    llayout_send_policy.setVisibility(View.GONE);
                }
            }
        });

        bean = (InsurePayBean) getIntent().getSerializableExtra("intent_data");

        // If mailing was neither chosen before nor required, the box stays unselected and the
        // section hidden. Otherwise performClick runs the listener above, which selects the box
        // and shows the section. When NeedPost is set, the box is then disabled so the user cannot
        // untick it.
        if (!bean.isSelectSendPolicy && !bean.NeedPost) {
            llayout_send_policy.setVisibility(View.GONE);
        } else {
            iv_send_policy_check.performClick();
            if (bean.NeedPost) {
                iv_send_policy_check.setEnabled(false);
            }
        }

        // Each field gets an empty display name, and its FieldName tag comes from getNameItem;
        // values saved earlier are restored below only when non-empty.
        stv_send_policy_name.setData(getNameItem("", "txtInsureCName"));
        stv_send_policy_name.setShowContactSelectIcon(true);
        stv_send_policy_mobile.setData(getNameItem("", "txtInsureMobile"));
        stv_send_policy_addr.setData(getNameItem("", "txtInsureConnectAddress"));


        if (!TextUtils.isEmpty(bean.ExpreName)) {
            stv_send_policy_name.setDefaultDataByName(bean.ExpreName);
        }

        if (!TextUtils.isEmpty(bean.ExpreTelephone)) {
            stv_send_policy_mobile.setDefaultDataByName(bean.ExpreTelephone);
        }

        if (!TextUtils.isEmpty(bean.ExpreAddress)) {
            stv_send_policy_addr.setDefaultDataByName(bean.ExpreAddress);
        }
    }

    @Override
    public void finish() {
        Intent intent = new Intent();
        // With the box ticked, invalid input returns early and the activity stays open. With it
        // unticked, only the flag is cleared and the earlier Expre values are kept. The result is
        // always RESULT_OK.
        if (iv_send_policy_check.isSelected()) {
            if (!checkData()) {
                return;
            }
        } else {
            bean.isSelectSendPolicy = false;
        }
        intent.putExtra("intent_data", bean);
        setResult(Activity.RESULT_OK, intent);
        super.finish();
    }

    public boolean checkData() {
        boolean mBol = true;
        CheckAttrReqBean mNameBean = stv_send_policy_name.getResult();
        CheckAttrReqBean mMobileBean = stv_send_policy_mobile.getResult();
        CheckAttrReqBean mAddrBean = stv_send_policy_addr.getResult();

        // Fields are checked in order name, mobile, address, and checking stops at the first
        // failure. The bean is written only when all three pass.
        if (!mNameBean.isCheckOK) {
            mBol = false;
        } else if (!mMobileBean.isCheckOK) {
            mBol = false;
        } else if (!mAddrBean.isCheckOK) {
            mBol = false;
        }
        if (mBol) {
            bean.ExpreName = (String) mNameBean.mCheckRec.result;
            bean.ExpreTelephone = (String) mMobileBean.mCheckRec.result;
            bean.ExpreAddress = (String) mAddrBean.mCheckRec.result;
            bean.isSelectSendPolicy = true;
        }
        return mBol;
    }

    /**
     * Builds the minimal ModelItem a ModelItemWidget needs: a display name, control type 4 and the
     * field tag.
     */
    public ModelItem getNameItem(String name, String tag) {
        ModelItem item = new ModelItem();
        item.Model = new Model();
        item.Model.Name = name;
        item.Model.ControlTypeId = 4;
        item.Model.FieldName = tag;
        return item;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result is treated as a contact, whatever the request code.
        if (resultCode == Activity.RESULT_OK) {
            ContactDetailRps rps = (ContactDetailRps) data.getSerializableExtra("intent_data");
            if (rps != null) {
                if (!TextUtils.isEmpty(rps.CName)){
                    stv_send_policy_name.setDefaultDataByName(rps.CName);
                }
                if (!TextUtils.isEmpty(rps.Mobile)){
                    stv_send_policy_mobile.setDefaultDataByName(rps.Mobile);
                }

                // Later non-empty values overwrite earlier ones, so ContactAddress beats
                // HomeAddress, which beats OfficeAddress. For example, office "A", home empty and
                // contact "C" gives "C". If all three are empty, the address field is left as it
                // was.
                String addr = null;
                if (!TextUtils.isEmpty(rps.OfficeAddress)){
                    addr = rps.OfficeAddress;
                }
                if (!TextUtils.isEmpty(rps.HomeAddress)){
                    addr = rps.HomeAddress;
                }
                if (!TextUtils.isEmpty(rps.ContactAddress)){
                    addr = rps.ContactAddress;
                }
                if (addr != null) {
                    stv_send_policy_addr.setDefaultDataByName(addr);
                }
            }
        }
    }
}
