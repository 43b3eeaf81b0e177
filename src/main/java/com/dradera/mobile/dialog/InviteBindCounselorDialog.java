/*
 * Shows an invitation to bind a recommended counselor. The constructor copies the adviser's
 * fields, initViews fills the layout from them and wires the buttons, and togglePlayback drives
 * the shared AudioPlayer for the voice introduction. The bind button calls UserApi and, on
 * success, broadcasts and opens the counselor chat, while the other button opens a counselor list
 * page in ACT_WebView. Both hide and dismiss release the shared AudioPlayer, so playback stops
 * when the dialog goes away.
 */
package com.dradera.mobile.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradera.mobile.R;
import com.dradera.mobile.act.ACT_CounselorChat;
import com.dradera.mobile.act.ACT_WebView;
import com.dradera.mobile.base.BaseActivity;
import com.dradera.mobile.core.image.ImageLoader;
import com.dradera.mobile.core.ui.ActivityStarter;
import com.dradera.mobile.core.utils.AppUtil;
import com.dradera.mobile.net.UserApi;
import com.dradera.mobile.net.base.ResponseBean;
import com.dradera.mobile.net.base.ResponseListener;
import com.dradera.mobile.player.AudioPlayer;
import com.dradera.mobile.response.CounselorBean;
import com.dradera.mobile.utils.PreferenceStore;
import com.dradera.mobile.widget.SoundPlayButton;

public class InviteBindCounselorDialog extends Dialog {
    private SoundPlayButton voicePlayButton;
    private Button leftButton;
    private Button rightButton;
    public Context context;
    View.OnClickListener clickListener;
    /**
     * 顾问
     */
    CounselorBean.AdvisersBean adviser;
    /**
     * Copies of adviser fields taken in the constructor; the views are filled from these, not from
     * adviser directly.
     */
    public String name;
    public String adviserNo;
    public String voiceUrl;
    public float professionalScore;
    public float serviceAttitudeScore;
    public float responseSpeedScore;
    public String tag;
    public String viewUrl;
    public String photoUrl;
    public String inviterLoginName;
    public ActivityStarter activity;

    /**
     * With a null adviser every copied field keeps its default (null strings, 0 scores) and the
     * bind button keeps its layout text; a non-null adviser must have a non-null PhotoImgs list.
     */
    public InviteBindCounselorDialog(final ActivityStarter activity, Context context, CounselorBean.AdvisersBean adviser) {
        super(context, R.style.simpleDialog);

        this.context = context;
        if (adviser != null) {
            this.adviser = adviser;
            this.name = adviser.Name;
            this.adviserNo = adviser.No;
            this.voiceUrl = adviser.VoiceUrl;
            this.professionalScore = adviser.ProfessionalScore;
            this.serviceAttitudeScore = adviser.ServiceAttitudeScore;
            this.responseSpeedScore = adviser.ResponseSpeedScore;
            this.tag = adviser.Tag;
            this.viewUrl = adviser.ViewUrl;
            // Only the first photo is used; with an empty list photoUrl stays null.
            if (adviser.PhotoImgs.size() > 0) {
                this.photoUrl = adviser.PhotoImgs.get(0);
            }
            this.inviterLoginName = adviser.InviterLoginName;
        }

        this.activity = activity;
        // Runs after all fields are set because initViews reads name, tag, the scores, photoUrl
        // and inviterLoginName immediately.
        initViews(context);
    }

    private void initViews(final Context context) {
        View root = View.inflate(context, R.layout.dialog_invite_bind_counselor, null);
        setContentView(root);
        RelativeLayout counselor_recomend = (RelativeLayout) root.findViewById(R.id.counselor_recomend);

        // Tapping the card opens the adviser's ViewUrl page with an empty title through the
        // ActivityStarter, not through the context.
        counselor_recomend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ACT_WebView.startHere(activity, "", viewUrl, true);
            }
        });

        //  推荐顾问 start
        final ImageView avatarView = (ImageView) root.findViewById(R.id.iv_item_counselor_avatar);

        final TextView titleView = (TextView) root.findViewById(R.id.tv_item_counselor_name);
        final TextView positionView = (TextView) root.findViewById(R.id.tv_item_counselor_desc);
        final TextView professionalView = (TextView) root.findViewById(R.id.tv_item_counselor_professional_score);
        final TextView serviceAttitudeView = (TextView) root.findViewById(R.id.tv_item_counselor_service_score);
        final TextView responseSpeedView = (TextView) root.findViewById(R.id.tv_item_counselor_speed_score);
        final TextView remarkView = (TextView) root.findViewById(R.id.tv_dialog_invite_bind_remark);
        voicePlayButton = (SoundPlayButton) root.findViewById(R.id.iv_item_counselor_VoiceDescribe);
        LinearLayout llayout_close_dialog = (LinearLayout) root.findViewById(R.id.llayout_close_dialog);

        ImageLoader.getInstance().display(avatarView, photoUrl, R.drawable.content_img_normal_640x420_normal, R.drawable.content_img_normal_640x420_normal);
        titleView.setText(name);
        positionView.setText(tag);
        // Float scores become text by string concatenation, so 4.5f shows as "4.5" and a whole 5f
        // as "5.0".
        professionalView.setText("" + professionalScore);
        serviceAttitudeView.setText("" + serviceAttitudeScore);
        responseSpeedView.setText("" + responseSpeedScore);
        // inviterLoginName fills the format argument of the remark string resource.
        remarkView.setText(context.getString(R.string.invite_bind_counselor_remark, inviterLoginName));
        voicePlayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlayback();
            }
        });
        //  推荐顾问 end

        leftButton = (Button) root.findViewById(R.id.button_bind_left);
        rightButton = (Button) root.findViewById(R.id.button_select_right);

        if (adviser != null) {
            // Sex true picks the first label and false the second; the two differ only in the
            // pronoun character.
            if (adviser.Sex) {
                leftButton.setText("就是他了");
            } else {
                leftButton.setText("就是她了");
            }
        }

        leftButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Binds by adviserNo. On success it broadcasts "action_bind_adviser_success" and
                // opens the chat using adviser fields, so context must be a BaseActivity and
                // adviser non-null. Failures show nothing.
                UserApi.getInstance(context).bindAdviser(new ResponseListener() {
                    @Override
                    public void onPreExecute(String message) {

                    }

                    @Override
                    public void onSuccess(ResponseBean responseBean) {
                        Intent intent = new Intent("action_bind_adviser_success");
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

                        ((BaseActivity) context).putExtra("counselor_name", adviser.Name);
                        ((BaseActivity) context).putExtra("chatUrl", adviser.ChartUrl);
                        ((BaseActivity) context).putExtra("showCounselorUrl", adviser.ViewUrl);
                        ((BaseActivity) context).startActivity(ACT_CounselorChat.class);
                        dismiss();
                    }

                    @Override
                    public void onFailed(ResponseBean responseBean) {

                    }

                    @Override
                    public void onFinished(ResponseBean responseBean) {

                    }

                    @Override
                    public void onAsyncParse(ResponseBean responseBean) {

                    }
                }, adviserNo);
            }
        });

        rightButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Builds the list page address by URL-encoding a fixed page address and the stored
                // session and filling both into the h5_url_with_session format.
                String url = context.getString(R.string.h5_url_with_session, AppUtil.urlEncode("https://m.company.example/guwen/list"), AppUtil.urlEncode(PreferenceStore.getInstance(context).getSession()));
                // Casts context to BaseActivity, so the dialog must be created with an activity of
                // that type for this button to work.
                ACT_WebView.startHere((BaseActivity) context, context.getString(R.string.chose_counselor), url, true);
            }
        });

        llayout_close_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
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

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void hide() {
        // Releases the shared player so audio does not keep playing behind a hidden dialog.
        AudioPlayer.releaseInstance();
        super.hide();
    }

    @Override
    public void dismiss() {
        // Closing, a tap outside and the end of binding all dismiss, which doesn't pass through hide.
        AudioPlayer.releaseInstance();
        super.dismiss();
    }

    /**
     * Three cases: while playing, pause and show the button as stopped; when not playing and the
     * play flag is 0, reset the button, load voiceUrl and attach a listener that drives the
     * button; otherwise resume the audio already loaded.
     */
    private void togglePlayback() {
        if (AudioPlayer.getInstance().isPlaying()) {
            AudioPlayer.getInstance().pause();
            // Pausing leaves the loaded audio in place, so a later tap can reach the resume
            // branch.
            voicePlayButton.setPlaying(false);
        } else if (AudioPlayer.getInstance().getPlayFlag() == 0) {
            voicePlayButton.resetState();
            // The button switches to playing only in onPrepared, once the loaded audio is ready,
            // not at tap time.
            AudioPlayer.getInstance().loadUrl(voiceUrl).setListener(new AudioPlayer.PlayerListener() {
                @Override
                public void onCompletion() {
                    voicePlayButton.setProgress(100);
                    voicePlayButton.resetState();
                }

                @Override
                public void onPrepared() {
                    voicePlayButton.setPlaying(true);
                }

                @Override
                public void onError(int what, int extra) {
                    // An error returns the button to its reset state, so it no longer shows as
                    // playing.
                    voicePlayButton.resetState();
                }

                @Override
                public void onUpdate(int curPosition, int totalTime, int bufferProgress) {
                    // Progress is a percentage: curPosition 30000 of totalTime 120000 gives 0.25 *
                    // 100 = 25.
                    voicePlayButton.setProgress((int) (curPosition * 1.0f / totalTime * 100));
                }
            });
        } else {
            // Resumes the audio loaded by an earlier tap without reloading voiceUrl.
            AudioPlayer.getInstance().play();
            voicePlayButton.setPlaying(true);
        }
    }

}
