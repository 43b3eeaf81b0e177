/*
 * Lets the user type a red-envelope code and activate it. When an external click listener is set,
 * the activate button hands that listener a request object carrying the code through the button's
 * tag and does nothing else. Otherwise activate sends the code with the stored user id and the
 * selected ids to MainApi and passes an activated envelope to the callback. The context must be a
 * BaseActivity for activate's progress and toast calls.
 */
package com.dradera.mobile.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dradera.mobile.R;
import com.dradera.mobile.base.BaseActivity;
import com.dradera.mobile.bean.pay.RedEnvelope;
import com.dradera.mobile.core.utils.AppUtil;
import com.dradera.mobile.core.utils.JsonUtil;
import com.dradera.mobile.net.MainApi;
import com.dradera.mobile.net.base.ResponseBean;
import com.dradera.mobile.net.base.ResponseListener;
import com.dradera.mobile.request.ActiveRedPackageRqs;
import com.dradera.mobile.response.RedEnvelopeActivateResult;
import com.dradera.mobile.utils.PreferenceStore;

import java.util.List;

public class RedEnvelopeActivateDialog extends Dialog {
    Context context;
    /**
     * 选中的红包id
     */
    List<Integer> selectedIds;
    RedEnvelopeChoiceDialog.OnRedEnvelopeSelectListener callback;
    View.OnClickListener clickListener;

    public RedEnvelopeActivateDialog(Context context, List<Integer> selectedIds) {
        super(context, R.style.simpleDialog);
        this.selectedIds = selectedIds;
        initViews(context);
    }

    private void initViews(final Context context) {
        this.context = context;
        View root = View.inflate(context, R.layout.dialog_red_envelope, null);
        setContentView(root);

        // Looked up on the dialog rather than on root, which works only because setContentView ran
        // just above.
        final EditText codeView = (EditText) findViewById(R.id.et_red_envelope_code);
        final TextView activateButton = (TextView) findViewById(R.id.btn_red_envelope);
        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        activateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActiveRedPackageRqs redPackageRqs = new ActiveRedPackageRqs(context);
                redPackageRqs.redEnvelopeCode = codeView.getText().toString();
                // An empty code never reaches the listener or the server; it only shows a hint
                // toast.
                if (TextUtils.isEmpty(redPackageRqs.redEnvelopeCode)) {
                    AppUtil.showToast(context, context.getString(R.string.input_red_envelope_code));
                } else {
                    if (clickListener != null) {
                        // The request rides on the view's tag so the listener can read the code
                        // with getTag from the view it receives.
                        activateButton.setTag(redPackageRqs);
                        clickListener.onClick(activateButton);
                    } else {
                        RedEnvelope redEnvelope = new RedEnvelope();
                        // The direct path reads the text again into a RedEnvelope rather than
                        // using the request built above.
                        redEnvelope.voucherSerialNo = codeView.getText().toString();
                        activate(redEnvelope);
                    }
                }
            }
        });
        setCanceledOnTouchOutside(true);
    }

    /**
     * 设置点击监听器
     *
     * @param clickListener 回调函数
     */
    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void activate(final RedEnvelope redEnvelope) {
        MainApi.getInstance(context).activateRedEnvelope(new ResponseListener() {
            @Override
            public void onPreExecute(String message) {
                ((BaseActivity) context).toShowProgressMsg();
            }

            @Override
            public void onSuccess(ResponseBean responseBean) {
                // Parses the response data; a null result shows a generic activation-failed toast.
                RedEnvelopeActivateResult redEnvelopeActivateResult = JsonUtil.fromJson3(responseBean.getData(), RedEnvelopeActivateResult.class);
                if (redEnvelopeActivateResult != null) {
                    // Only a successful result with an envelope and a set callback hands the
                    // envelope on and closes; every other parsed result shows the server's
                    // errorInfo.
                    if (redEnvelopeActivateResult.success && redEnvelopeActivateResult.redEnvelope != null && callback != null) {
                        callback.onRedEnvelopeSelect(redEnvelopeActivateResult.redEnvelope);
                        dismiss();
                    } else {
                        ((BaseActivity) context).showToast(redEnvelopeActivateResult.errorInfo);
                    }
                } else {
                    ((BaseActivity) context).showToast("激活失败");
                }
            }

            @Override
            public void onFailed(ResponseBean responseBean) {
                ((BaseActivity) context).showToast(responseBean.getMsg());
            }

            // Closes the progress message opened in onPreExecute.
            @Override
            public void onFinished(ResponseBean responseBean) {
                ((BaseActivity) context).toCloseProgressMsg();
            }

            @Override
            public void onAsyncParse(ResponseBean responseBean) {

            }
        }, redEnvelope, PreferenceStore.getInstance(context).getUserId(), selectedIds);
    }

    /**
     * Must be set before activation succeeds; otherwise a successful result falls into the
     * errorInfo toast branch.
     */
    public void setCallback(RedEnvelopeChoiceDialog.OnRedEnvelopeSelectListener callback) {
        this.callback = callback;
    }
}
