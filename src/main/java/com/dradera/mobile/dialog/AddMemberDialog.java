/*
 * Shows a dialog that asks for a member name, with hint and instruction text built from a given
 * name. The constructor inflates the layout and fills both texts through updateInstruction, which
 * can be called again later to reuse the dialog for another name. The confirm button trims the
 * typed text and checks it with Validator.isName. It hands only passing names to the listener set
 * by setConfirmListener, and failing names get a toast instead. Neither confirm path dismisses the
 * dialog, so closing it is left to the listener.
 */
package com.dradera.mobile.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.dradera.mobile.R;
import com.dradera.mobile.core.utils.AppUtil;
import com.dradera.mobile.utils.Validator;
import com.dradera.mobile.widget.EditTextWithDel;

public class AddMemberDialog extends Dialog {

    /**
     * 成员姓名
     */
    final String memberName;
    EditTextWithDel inputView;
    TextView instructionView;
    Context context;
    private AddMemberConfirmListener confirmListener;


    public AddMemberDialog(Context context, String memberName) {
        super(context, R.style.simpleDialog);
        this.context = context;
        this.memberName = memberName;

        initView(context, memberName);

    }

    /**
     * Formats both resource strings with the given name and clears any typed text, so the input
     * starts empty on each call; the final memberName field keeps the constructor value and is not
     * changed here.
     */
    public void updateInstruction(String memberName) {

        String inputViewInstruction = String.format(context.getResources().getString(R.string.InstructionString), memberName);
        inputView.setHint(inputViewInstruction);
        inputView.setContentText(null);
        String instructionViewInstruction = String.format(context.getResources().getString(R.string.InstructionString_2), memberName);
        instructionView.setText(instructionViewInstruction);

    }

    private void initView(Context context, String memberName) {

        View view = View.inflate(context, R.layout.dialog_add_member, null);

        this.setContentView(view);

        inputView = (EditTextWithDel) findViewById(R.id.Input_member_name);
        instructionView = (TextView) findViewById(R.id.input_instruction);

        // Must run only after inputView and instructionView are looked up, because
        // updateInstruction writes to both.
        updateInstruction(memberName);

        Button bt_cancel = (Button) findViewById(R.id.bt_cancel);
        Button bt_confirm = (Button) findViewById(R.id.bt_confirm);

        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dismiss();
            }
        });

        bt_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The listener is read at click time, so setConfirmListener may be called after
                // construction; without a listener the click is only logged.
                if (null == AddMemberDialog.this.confirmListener) {

                    Log.i("AddMemberDialog", "mConfirmListener == null");
                } else {

                    String memberName = inputView.getValidText(false).trim();

                    if (Validator.isName(memberName)) {

                        AddMemberDialog.this.confirmListener.onClickConfirmCallBack(memberName);
                    } else {

                        AppUtil.showToast(AddMemberDialog.this.context, "姓名只能为2位以上汉字或英文字母！");
                    }
                    Log.i("AddMemberDialog", "mConfirmListener.onClickButtonCallBack()");
                }
            }
        });
        this.setCanceledOnTouchOutside(true);

    }

    public void setConfirmListener(AddMemberConfirmListener confirmListener) {

        this.confirmListener = confirmListener;
    }

    @Override
    public void show() {
        super.show();
        // Requests that the soft keyboard be shown whenever this dialog window takes focus, so the
        // name field is ready for typing.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    /**
     * Receives only the trimmed name that passed Validator.isName.
     */
    public interface AddMemberConfirmListener {

        public void onClickConfirmCallBack(String inputResult);
    }

}
