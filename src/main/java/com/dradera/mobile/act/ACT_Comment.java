/*
 * Collects three ratings and a text comment for one insured item and submits them. init fills an
 * EvaluateDtoRqs from the "type" and "InsureNum" extras and the stored user. The rating listeners
 * and the text watcher then copy input into it and call checkData, the only code that enables
 * submit. Submitting sends the request, and on a positive result the activity shows a reward
 * message, sets RESULT_OK and finishes.
 */
package com.dradera.mobile.act;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dradera.mobile.R;
import com.dradera.mobile.base.BaseActivity;
import com.dradera.mobile.core.base.BaseActivity.AnimDirection;
import com.dradera.mobile.core.annotation.ViewInject;
import com.dradera.mobile.core.utils.JsonUtil;
import com.dradera.mobile.net.MainApi;
import com.dradera.mobile.net.base.ResponseBean;
import com.dradera.mobile.net.base.ResponseListener;
import com.dradera.mobile.request.EvaluateDtoRqs;
import com.dradera.mobile.response.CommentResultDtoRps;
import com.dradera.mobile.utils.PreferenceStore;

public class ACT_Comment extends BaseActivity implements View.OnClickListener {
    @ViewInject(id = R.id.professional_score_comment) RatingBar professional_score_comment;
    @ViewInject(id = R.id.service_attitude_score_comment) RatingBar service_attitude_score_comment;
    @ViewInject(id = R.id.response_speed_score_comment) RatingBar response_speed_score_comment;
    @ViewInject(id = R.id.comment_content) EditText comment_content;
    @ViewInject(id = R.id.submit_comment) TextView submit_comment;
    /**
     * Shared by every listener and sent as-is by setSubmit_comment; it only receives the comment
     * text once checkData accepts it.
     */
    EvaluateDtoRqs mEvaluation;

    @Override
    protected int getLayoutId() {
        return R.layout.act_comment;
    }

    @Override
    public void init() {
        initSystemBarThemeColor();
        showBackBtn(AnimDirection.RIGHT_IN);
        addLeftTextView(R.string.comment_title, null);
        mEvaluation = new EvaluateDtoRqs(this);
        mEvaluation.setType(getIntent().getIntExtra("type", 0));
        mEvaluation.setInsureNum(getIntent().getLongExtra("InsureNum", 0));
        mEvaluation.setUserId(PreferenceStore.getInstance(mContext).getUserId());
        mEvaluation.setUserName(PreferenceStore.getInstance(mContext).getUserName());
        professional_score_comment.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // The cast truncates, so a rating of 2.5 is stored as 2 and 0.5 as 0, and a 0
                // blocks submit.
                mEvaluation.setDescLevel((int) rating);
                checkData();
            }
        });
        service_attitude_score_comment.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                mEvaluation.setAttitudeLevel((int) rating);
                checkData();
            }
        });
        response_speed_score_comment.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                mEvaluation.setSpeedLevel((int) rating);
                checkData();
            }
        });
        // These calls come after the listeners are attached because the listeners are the only
        // code that copies levels into mEvaluation.
        professional_score_comment.setRating(5);
        service_attitude_score_comment.setRating(5);
        response_speed_score_comment.setRating(5);
        submit_comment.setOnClickListener(this);
        comment_content.addTextChangedListener(watcher);
        // Starts disabled because the comment box is still empty.
        submit_comment.setEnabled(false);
    }

    @Override
    public void onClick(View v) {
        setSubmit_comment();
    }

    /**
     * Disables the button first and re-enables it only when all three levels are non-zero and the
     * trimmed text is non-empty. For example, levels 5, 5, 0 or text of only spaces leave it
     * disabled. If the text is cleared later, the earlier comment stays in mEvaluation, but the
     * button is off.
     */
    private void checkData() {
        submit_comment.setEnabled(false);
        if (mEvaluation.getDescLevel() == 0 || mEvaluation.getAttitudeLevel() == 0 || mEvaluation.getSpeedLevel() == 0) {
            return;
        }
        String content = comment_content.getText().toString().trim();
        if (!TextUtils.isEmpty(content)) {
            mEvaluation.setComment(content);
            submit_comment.setEnabled(true);
        }
    }

    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String content = s.toString().trim();
            // Fires only at exactly 100 trimmed characters, so 99 or 101 shows nothing; checkData
            // runs either way.
            if (!TextUtils.isEmpty(content) && content.length() == 100) {
                showToast(R.string.comment_toast);
            }
            checkData();
        }
    };

    public void setSubmit_comment() {
        MainApi.getInstance(mContext).commentInsurance(new ResponseListener() {
            @Override
            public void onPreExecute(String msg) {
                toShowProgressMsg();
            }

            @Override
            public void onSuccess(ResponseBean response) {
                CommentResultDtoRps bean = JsonUtil.fromJson3(response.getData(), CommentResultDtoRps.class);
                // A missing body or a false resultStatus keeps the user on this screen and shows
                // the server message.
                if (bean == null || !bean.resultStatus) {
                    showToast(response.getMsg());
                    return;
                }
                // A positive goldenCount is formatted into the success text, and zero or less uses
                // the plain message.
                if (bean.goldenCount > 0) {
                    showToast(getString(R.string.comment_success, bean.goldenCount));
                } else {
                    showToast(getString(R.string.comment_success_no_gold));
                }
                // Only this path sets a result, so the caller sees RESULT_OK only after the server
                // accepts the comment.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFailed(ResponseBean response) {
                showToast(response.getMsg());
            }

            @Override
            public void onFinished(ResponseBean responseBean) {
                // Closes the progress dialog that onPreExecute opened.
                toCloseProgressMsg();
            }

            @Override
            public void onAsyncParse(ResponseBean response) {

            }
        }, mEvaluation);
    }
}
