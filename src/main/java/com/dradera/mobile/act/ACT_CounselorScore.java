/*
 * Lets the user rate a counselor on three sliders (professional ability, service, timely response)
 * plus a required text comment, then submits the result. init reads the counselor's name, number
 * and head image from the launching intent, decodes the thumb bitmaps, and wires each
 * MyProgressView drag callback through scoreForCounselor to setEvaluateContent. setEvaluateContent
 * turns the drag position into a half-point score shown as text. submitEvaluateResult later reads
 * those score texts back, parses them to floats, caches a "##"-joined copy in PreferenceStore and
 * sends them with MainApi.makeAdviserComment. The score TextViews are therefore the only state
 * shared between dragging and submitting.
 */
package com.dradera.mobile.act;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dradera.mobile.R;
import com.dradera.mobile.base.BaseActivity;
import com.dradera.mobile.core.annotation.ViewInject;
import com.dradera.mobile.core.base.BaseActivity.AnimDirection;
import com.dradera.mobile.net.MainApi;
import com.dradera.mobile.net.base.ResponseBean;
import com.dradera.mobile.net.base.ResponseListener;
import com.dradera.mobile.utils.PreferenceStore;
import com.dradera.mobile.widget.CircleImageView;
import com.dradera.mobile.widget.MyProgressView;

/**
 * 为顾问评分
 */
public class ACT_CounselorScore extends BaseActivity {
    @ViewInject(value = R.id.civ_usericon)
    CircleImageView civ_usericon;
    @ViewInject(value = R.id.tvName)
    TextView tvName;
    @ViewInject(value = R.id.et_evaluate_counselor)
    EditText et_evaluate_counselor;
    @ViewInject(value = R.id.btn_submit)
    Button btn_submit;
    @ViewInject(value = R.id.mpv_professional)
    MyProgressView mpv_professional;
    @ViewInject(value = R.id.mpv_service)
    MyProgressView mpv_service;
    @ViewInject(value = R.id.mpv_response)
    MyProgressView mpv_response;

    /**
     * Hold the numeric score as text, "0.5" to "5.0", or empty when unrated; submitEvaluateResult
     * parses these, so this text format is the contract between dragging and submitting.
     */
    @ViewInject(value = R.id.tv_professional_score)
    TextView tv_professional_score;
    @ViewInject(value = R.id.tv_service_score)
    TextView tv_service_score;
    @ViewInject(value = R.id.tv_response_score)
    TextView tv_response_score;

    /**
     * Shown while the matching slider sits at or below zero; hidden in favour of the matching
     * ll_evaluated_* layout once it moves past zero.
     */
    @ViewInject(value = R.id.tv_unEvaluate_profession)
    TextView tv_unEvaluate_profession;
    @ViewInject(value = R.id.tv_unEvaluate_service)
    TextView tv_unEvaluate_service;
    @ViewInject(value = R.id.tv_unEvaluate_response)
    TextView tv_unEvaluate_response;

    @ViewInject(value = R.id.ll_evaluated_profession)
    LinearLayout ll_evaluated_profession;
    @ViewInject(value = R.id.ll_evaluated_service)
    LinearLayout ll_evaluated_service;
    @ViewInject(value = R.id.ll_evaluated_response)
    LinearLayout ll_evaluated_response;

    @ViewInject(value = R.id.tv_evaluate_profession_text)
    TextView evaluate_profession_text;
    @ViewInject(value = R.id.tv_evaluate_service_text)
    TextView evaluate_service_text;
    @ViewInject(value = R.id.tv_evaluate_response_text)
    TextView evaluate_response_text;


    /**
     * Thumb images are decoded once in init and reused on every drag. The normal one marks an
     * unrated slider, and each slider has its own bad, good and best trio.
     */
    Bitmap mThump_normal;
    Bitmap mThump_profession_bad;
    Bitmap mThump_profession_good;
    Bitmap mThump_profession_best;
    Bitmap mThump_service_bad;
    Bitmap mThump_service_good;
    Bitmap mThump_service_best;
    Bitmap mThump_response_bad;
    Bitmap mThump_response_good;
    Bitmap mThump_response_best;
    float mCurrentX;

    /**
     * Taken from the launching intent extras; counselorNo is the identifier sent with the request,
     * while the other two only fill the header, title and hint.
     */
    String counselorName;
    String counselorHead;
    String counselorNo;

    /**
     * Gates the debug logging in the comment watcher; while it stays false no Log call runs.
     */
    private boolean SHOW_LOGO = false;
    /**
     * Comment length at which a warning toast is shown; this class only warns and does not cut the
     * text itself.
     */
    private int MAX_SIZE = 200;// 最大输入字数

    @Override
    protected int getLayoutId() {
        return R.layout.act_counselor_score;
    }

    @Override
    public void init() {
        // The back button leaves with the same RIGHT_OUT animation that finish uses after a
        // successful submit.
        showBackBtn(AnimDirection.RIGHT_OUT);
        counselorName = getIntent().getStringExtra("counselor_name");
        counselorNo = getIntent().getStringExtra("counselor_NO");
        counselorHead = getIntent().getStringExtra("counselor_head");
        // Each decode reads a drawable resource into a Bitmap held for the life of the screen.
        mThump_normal = BitmapFactory.decodeResource(getResources(), R.drawable.consultant_btnicon_state_1_normal);
        mThump_profession_bad = BitmapFactory.decodeResource(getResources(), R.drawable.counselor_green_bad);
        mThump_profession_good = BitmapFactory.decodeResource(getResources(), R.drawable.counselor_green_good);
        mThump_profession_best = BitmapFactory.decodeResource(getResources(), R.drawable.counselor_green_best);

        mThump_service_bad = BitmapFactory.decodeResource(getResources(), R.drawable.counselor_yellow_bad);
        mThump_service_good = BitmapFactory.decodeResource(getResources(), R.drawable.counselor_yellow_good);
        mThump_service_best = BitmapFactory.decodeResource(getResources(), R.drawable.counselor_yellow_best);

        mThump_response_bad = BitmapFactory.decodeResource(getResources(), R.drawable.counselor_blue_bad);
        mThump_response_good = BitmapFactory.decodeResource(getResources(), R.drawable.counselor_blue_good);
        mThump_response_best = BitmapFactory.decodeResource(getResources(), R.drawable.counselor_blue_best);

        // Runs before the watcher is attached, so the button starts disabled and gray when the
        // comment box opens empty.
        checkSubmitEnable();
        // Registers the three drag listeners; until a slider is dragged its score text keeps
        // whatever the layout gives it.
        scoreForCounselor();

        // Title and hint embed the counselor name taken from the intent.
        addLeftTextView("为"+counselorName+"评分", null);
        // Glide loads the head image from the counselorHead value into the circular view.
        Glide.with(this).load(counselorHead).into(civ_usericon);
        tvName.setText(counselorName);
        et_evaluate_counselor.setHint("您对"+counselorName+"的印象如何?");
        et_evaluate_counselor.setHintTextColor(getResources().getColor(R.color.font_gray_light));
        et_evaluate_counselor.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Remaining allowance, e.g. 200 - 150 = 50; it is used only in the log below.
                int number = MAX_SIZE - s.length();
                if (SHOW_LOGO) {
                    Log.i("TAG", "已输入字的个数为：" + s.length());
                }
                if (SHOW_LOGO) {
                    Log.i("TAG", "还可以输入字的个数为：" + number);
                }
                // Matches only when the length is exactly 200; other lengths, longer ones
                // included, show nothing.
                if (s.length() == MAX_SIZE) {
                    showToast("评论字数最多为200字哦!");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Re-evaluated after every edit, so clearing the box disables the button again.
                checkSubmitEnable();
            }
        });
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitEvaluateResult();
            }
        });


    }

    /**
     * Enables submit based only on whether the comment text is empty. The sliders are not checked,
     * so a submission can carry zero scores.
     */
    private void checkSubmitEnable() {
        if (TextUtils.isEmpty(et_evaluate_counselor.getText())) {
            btn_submit.setEnabled(false);
            btn_submit.setTextColor(getResources().getColor(R.color.font_gray_light));
        } else {
            btn_submit.setEnabled(true);
            btn_submit.setTextColor(getResources().getColor(R.color.app_white));
        }
    }

    /**
     * 提交评论结果
     */
    private void submitEvaluateResult() {
        // Score texts are read back because they are the only record of each slider's value.
        String professionalText = (String) tv_professional_score.getText();
        String serviceText = (String) tv_service_score.getText();
        String responseText = (String) tv_response_score.getText();

        // An empty score text, from a slider never moved or dragged back to zero, makes
        // Float.parseFloat throw and leaves 0; for example "3.5" parses to 3.5f.
        float capLevelScore = 0;
        try {
            capLevelScore = Float.parseFloat(professionalText);
        } catch (Exception e) {

        }
        float serviceLevelScore = 0;
        try {
            serviceLevelScore = Float.parseFloat(serviceText);
        } catch (Exception e) {

        }
        float timelyResponseLevelScore = 0;
        try {
            timelyResponseLevelScore = Float.parseFloat(responseText);
        } catch (Exception e) {

        }
        String comment = et_evaluate_counselor.getText().toString();
        // Uses the raw texts, not the parsed floats. For example, professional "4.0", service
        // "2.5", unrated response and comment "good" give "4.0##2.5####good".
        String evaluationContent = professionalText + "##" + serviceText + "##" + responseText+"##"+comment;
        // Cached under a key equal to the stored "userid" value, so a new submission by the same
        // user overwrites the previous one. It is written before the request, whatever the server
        // answers.
        PreferenceStore.getInstance(mContext).putString2(PreferenceStore.getInstance(mContext).getString2("userid", ""), evaluationContent);

        // Only onSuccess and onFailed act; the other callbacks are empty.
        MainApi.getInstance(mContext).makeAdviserComment(new ResponseListener() {
            @Override
            public void onPreExecute(String methodName) {

            }

            @Override
            public void onSuccess(ResponseBean bean) {
                showToast("提交成功！");
                // -1 equals Activity.RESULT_OK, telling the launching screen a rating went through
                // before this screen closes.
                setResult(-1);
                finish(AnimDirection.RIGHT_OUT);
            }

            @Override
            public void onFailed(ResponseBean errorInfo) {
                // Shows the server's message as is; the screen stays open, so the user can submit
                // again.
                showToast(errorInfo.getMsg());
            }

            @Override
            public void onFinished(ResponseBean bean) {

            }

            @Override
            public void onAsyncParse(ResponseBean bean) {

            }
        }, counselorNo, capLevelScore, serviceLevelScore, timelyResponseLevelScore, comment);
    }


    /**
     * Gives each slider the same threshold logic, differing only in thumb set and paint colour.
     * Each callback picks a thumb from the drag position, then hands the text update to
     * setEvaluateContent.
     */
    private void scoreForCounselor() {
        mpv_professional.setOnDragLister(new MyProgressView.OnDragListener() {
            @Override
            public void onDrag(MyProgressView myProgressView, float percent) {
                // sum is the width reported by the slider's background, and percent is compared
                // with it in the same units as a position along the bar.
                int sum =myProgressView.background.getWidth();
                if (percent <= 0 ) {
                    mpv_professional.setThump(mThump_normal);
                }
                // Thresholds split the width at 2/5 and 7/10. With sum = 200, positions below 80
                // get the bad thumb, 80 to under 140 good, and 140 to under 200 best. These bands
                // line up with setEvaluateContent: bad covers 0.5–2.0, good 2.5–3.5, best 4.0–5.0.
                if (percent > 0 && percent < sum * 2/5.0F) {
                    mpv_professional.setThump(mThump_profession_bad);
                }
                if (percent >= sum * 2/5.0F && percent < sum * 7 / 10.0F) {
                    mpv_professional.setThump(mThump_profession_good);
                }
                // A position equal to or beyond sum meets none of these conditions, so the thumb
                // set on the previous drag stays.
                if (percent >= sum * 7 / 10.0F && percent < sum) {
                    mpv_professional.setThump(mThump_profession_best);
                }
                // Paint colour is set on every drag call, whatever the position, before the score
                // text is updated.
                mpv_professional.setPaintColor(getResources().getColor(R.color.score__bg_green));
                setEvaluateContent(mpv_professional,percent);
            }
        });
        // Same bands as the professional slider, with the yellow thumb set and yellow paint.
        mpv_service.setOnDragLister(new MyProgressView.OnDragListener() {
            @Override
            public void onDrag(MyProgressView myProgressView, float percent) {
                int sum =myProgressView.background.getWidth();
                if (percent <= 0 ) {
                    mpv_service.setThump(mThump_normal);
                }
                if (percent > 0 && percent < sum * 2 /5.0F) {
                    mpv_service.setThump(mThump_service_bad);
                }
                if (percent >= sum * 2/5.0F && percent < sum * 7 / 10.0F) {
                    mpv_service.setThump(mThump_service_good);
                }
                if (percent >=sum * 7 / 10.0F  && percent < sum) {
                    mpv_service.setThump(mThump_service_best);
                }
                mpv_service.setPaintColor(getResources().getColor(R.color.score__bg_yellow));
                setEvaluateContent(mpv_service,percent);
            }
        });
        // Same bands again, with the blue thumb set and blue paint.
        mpv_response.setOnDragLister(new MyProgressView.OnDragListener() {
            @Override
            public void onDrag(MyProgressView myProgressView, float percent) {
                int sum =myProgressView.background.getWidth();
                if (percent <= 0 ) {
                    mpv_response.setThump(mThump_normal);
                }
                if (percent > 0 && percent <sum * 2 /5.0F) {
                    mpv_response.setThump(mThump_response_bad);
                }
                if (percent >= sum * 2/5.0F && percent < sum * 7 / 10.0F) {
                    mpv_response.setThump(mThump_response_good);
                }
                if (percent >= sum * 7/10.0F && percent < sum) {
                    mpv_response.setThump(mThump_response_best);
                }
                mpv_response.setPaintColor(getResources().getColor(R.color.score__bg_blue));
                setEvaluateContent(mpv_response,percent);
            }
        });
    }

    /**
     * 评价内容设置
     */
    private void setEvaluateContent(MyProgressView progressView,float percent){
        // Maps a drag position to a score in ten equal bands of sum/10, each worth 0.5, and picks
        // one of three description strings. The view's identity decides which row of widgets
        // changes. For example, with sum = 200 and percent = 95, 95 is at least 80 and under 100,
        // giving "2.5" with evaluate_desc2.
        int sum =progressView.background.getWidth();
        // Compared by reference with the injected fields, so only this screen's three sliders
        // update anything.
        if(progressView ==mpv_professional){
            // At or below zero the row reverts to unrated and the score text is cleared, which
            // submitEvaluateResult later reads as 0.
            if(percent<= 0){
                tv_unEvaluate_profession.setVisibility(View.VISIBLE);
                tv_professional_score.setText("");
                ll_evaluated_profession.setVisibility(View.GONE);
            }
            // The bands are checked as separate ifs; since they do not overlap, at most one of
            // them sets the text.
            if(percent> 0){
                tv_unEvaluate_profession.setVisibility(View.GONE);
                ll_evaluated_profession.setVisibility(View.VISIBLE);
                // Lowest band: any position above zero but under a tenth of the width still earns
                // 0.5, so a moved slider never scores 0.
                if(percent < sum / 10.0F){
                    tv_professional_score.setText("0.5");
                    evaluate_profession_text.setText(getString(R.string.evaluate_desc1));
                }
                if(percent >= sum / 10.0F && percent < sum / 5.0F){
                    tv_professional_score.setText("1.0");
                    evaluate_profession_text.setText(getString(R.string.evaluate_desc1));
                }
                if(percent >= sum / 5.0F && percent < sum * 3 / 10.0F){
                    tv_professional_score.setText("1.5");
                    evaluate_profession_text.setText(getString(R.string.evaluate_desc1));
                }
                if(percent >= sum * 3 / 10.0F && percent < sum * 2 / 5.0F){
                    tv_professional_score.setText("2.0");
                    evaluate_profession_text.setText(getString(R.string.evaluate_desc1));
                }
                // From 2/5 of the width the description moves to evaluate_desc2, the same point
                // where scoreForCounselor switches to the good thumb.
                if(percent >= sum * 2 / 5.0F && percent < sum/2.0F){
                    tv_professional_score.setText("2.5");
                    evaluate_profession_text.setText(getString(R.string.evaluate_desc2));
                }
                if(percent >= sum /2.0F && percent < sum * 3 / 5.0F){
                    tv_professional_score.setText("3.0");
                    evaluate_profession_text.setText(getString(R.string.evaluate_desc2));
                }
                if(percent >= sum * 3 / 5.0F && percent < sum *7 / 10.0F){
                    tv_professional_score.setText("3.5");
                    evaluate_profession_text.setText(getString(R.string.evaluate_desc2));
                }
                // From 7/10 of the width the description moves to evaluate_desc3, matching the
                // switch to the best thumb.
                if(percent >= sum *7 / 10.0F && percent < sum * 4 /5.0F){
                    tv_professional_score.setText("4.0");
                    evaluate_profession_text.setText(getString(R.string.evaluate_desc3));
                }
                if(percent >= sum * 4 / 5.0F && percent < sum * 9 / 10.0F){
                    tv_professional_score.setText("4.5");
                    evaluate_profession_text.setText(getString(R.string.evaluate_desc3));
                }
                // The top band ends just before sum. A position at sum or beyond keeps the
                // previous score and description, though the row has still switched to its rated
                // layout above.
                if(percent >= sum *9/ 10.0F && percent < sum ){
                    tv_professional_score.setText("5.0");
                    evaluate_profession_text.setText(getString(R.string.evaluate_desc3));
                }
            }
        }
        // Service row uses the same ten bands and three descriptions as the professional row.
        if(progressView ==mpv_service){
            if(percent<= 0){
                tv_unEvaluate_service.setVisibility(View.VISIBLE);
                tv_service_score.setText("");
                ll_evaluated_service.setVisibility(View.GONE);
            }
            if(percent> 0){
                tv_unEvaluate_service.setVisibility(View.GONE);
                ll_evaluated_service.setVisibility(View.VISIBLE);
                if(percent < sum / 10.0F){
                    tv_service_score.setText("0.5");
                    evaluate_service_text.setText(getString(R.string.evaluate_desc1));
                }
                if(percent >= sum / 10.0F && percent < sum / 5.0F){
                    tv_service_score.setText("1.0");
                    evaluate_service_text.setText(getString(R.string.evaluate_desc1));

                }
                if(percent >= sum / 5.0F && percent < sum * 3 / 10.0F){
                    tv_service_score.setText("1.5");
                    evaluate_service_text.setText(getString(R.string.evaluate_desc1));
                }
                if(percent >= sum * 3 / 10.0F && percent < sum * 2 / 5.0F){
                    tv_service_score.setText("2.0");
                    evaluate_service_text.setText(getString(R.string.evaluate_desc1));
                }
                if(percent >= sum * 2 / 5.0F && percent < sum/2.0F){
                    tv_service_score.setText("2.5");
                    evaluate_service_text.setText(getString(R.string.evaluate_desc2));
                }
                if(percent >= sum /2.0F && percent < sum * 3 / 5.0F){
                    tv_service_score.setText("3.0");
                    evaluate_service_text.setText(getString(R.string.evaluate_desc2));
                }
                if(percent >= sum * 3 / 5.0F && percent < sum *7 / 10.0F){
                    tv_service_score.setText("3.5");
                    evaluate_service_text.setText(getString(R.string.evaluate_desc2));
                }
                if(percent >= sum *7 / 10.0F && percent < sum * 4 /5.0F){
                    tv_service_score.setText("4.0");
                    evaluate_service_text.setText(getString(R.string.evaluate_desc3));
                }
                if(percent >= sum * 4 / 5.0F && percent < sum * 9 / 10.0F){
                    tv_service_score.setText("4.5");
                    evaluate_service_text.setText(getString(R.string.evaluate_desc3));
                }
                if(percent >= sum *9/ 10.0F && percent < sum ){
                    tv_service_score.setText("5.0");
                    evaluate_service_text.setText(getString(R.string.evaluate_desc3));
                }
            }
        }
        // Response row uses the same ten bands and three descriptions again.
        if(progressView ==mpv_response){
            if(percent<= 0){
                tv_unEvaluate_response.setVisibility(View.VISIBLE);
                tv_response_score.setText("");
                ll_evaluated_response.setVisibility(View.GONE);
            }
            if(percent> 0){
                tv_unEvaluate_response.setVisibility(View.GONE);
                ll_evaluated_response.setVisibility(View.VISIBLE);
                if(percent < sum / 10.0F){
                    tv_response_score.setText("0.5");
                    evaluate_response_text.setText(getString(R.string.evaluate_desc1));
                }
                if(percent >= sum / 10.0F && percent < sum / 5.0F){
                    tv_response_score.setText("1.0");
                    evaluate_response_text.setText(getString(R.string.evaluate_desc1));
                }
                if(percent >= sum / 5.0F && percent < sum * 3 / 10.0F){
                    tv_response_score.setText("1.5");
                    evaluate_response_text.setText(getString(R.string.evaluate_desc1));
                }
                if(percent >= sum * 3 / 10.0F && percent < sum * 2 / 5.0F){
                    tv_response_score.setText("2.0");
                    evaluate_response_text.setText(getString(R.string.evaluate_desc1));
                }
                if(percent >= sum * 2 / 5.0F && percent < sum/2.0F){
                    tv_response_score.setText("2.5");
                    evaluate_response_text.setText(getString(R.string.evaluate_desc2));
                }
                if(percent >= sum /2.0F && percent < sum * 3 / 5.0F){
                    tv_response_score.setText("3.0");
                    evaluate_response_text.setText(getString(R.string.evaluate_desc2));
                }
                if(percent >= sum * 3 / 5.0F && percent < sum *7 / 10.0F){
                    tv_response_score.setText("3.5");
                    evaluate_response_text.setText(getString(R.string.evaluate_desc2));
                }
                if(percent >= sum *7 / 10.0F && percent < sum * 4 /5.0F){
                    tv_response_score.setText("4.0");
                    evaluate_response_text.setText(getString(R.string.evaluate_desc3));
                }
                if(percent >= sum * 4 / 5.0F && percent < sum * 9 / 10.0F){
                    tv_response_score.setText("4.5");
                    evaluate_response_text.setText(getString(R.string.evaluate_desc3));
                }
                if(percent >= sum *9/ 10.0F && percent < sum ){
                    tv_response_score.setText("5.0");
                    evaluate_response_text.setText(getString(R.string.evaluate_desc3));
                }
            }
        }
    }
}
