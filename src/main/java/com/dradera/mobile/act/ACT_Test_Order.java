/*
 * Test screen that takes an order number and opens the order confirmation screen with it,
 * prefilled from the cached order number when one exists.
 */
package com.dradera.mobile.act;

import com.dradera.mobile.core.base.BaseActivity.AnimDirection;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dradera.mobile.R;
import com.dradera.mobile.base.BaseActivity;
import com.dradera.mobile.core.annotation.ViewInject;
import com.dradera.mobile.core.utils.CachePrefs;
import com.dradera.mobile.utils.ViewUtils;

public class ACT_Test_Order extends BaseActivity {

    @ViewInject(R.id.et_test)
    EditText et_test;
    @ViewInject(R.id.btn_test)
    Button btn_test;

    @Override
    protected int getLayoutId() {
        return R.layout.act_test_order;
    }

    @Override
    public void init() {
        // A cached order number is filled in and selected with the keyboard shown, so typing
        // replaces it at once.
        String orderNo = CachePrefs.getOrderNo(mContext);
        if(!TextUtils.isEmpty(orderNo)){
            et_test.setText(orderNo);
            et_test.selectAll();
            ViewUtils.showKeyboard(this, et_test);
        }
        btn_test.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String orderNumber = et_test.getText().toString();
                // A non-empty number goes to ACT_ConfirmOrder as intent_data; an empty one only
                // shows a toast.
                if(!TextUtils.isEmpty(orderNumber)){
                    putExtra("intent_data",orderNumber);
                    startActivity(ACT_ConfirmOrder.class,AnimDirection.RIGHT_IN);
                }else{
                    showToast("不为空的哦！");
                }
            }
        });
    }
}
