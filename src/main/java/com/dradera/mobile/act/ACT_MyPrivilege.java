/*
 * Renders the signed-in user's membership screen: a privilege grid, email and mobile binding
 * status, the avatar, the nickname, growth progress and a level badge. updateView() draws all of
 * these from the shared userInfoRps field, which init() takes from the launching intent. A local
 * receiver, registered in init() and unregistered in onDestroy(), can patch or replace that same
 * field and then redraw through updateView(). A second path asks UserApi for banner ads and builds
 * an auto-scrolling pager with one dot indicator per banner. Clicks lead back, to the
 * avatar-setting screen, to the profile-editing web page or to the privilege-upgrade web page.
 */
package com.dradera.mobile.act;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.dradera.mobile.R;
import com.dradera.mobile.adapter.BannerPagerAdapter;
import com.dradera.mobile.base.DraderaApplication;
import com.dradera.mobile.core.adapter.CommonAdapter;
import com.dradera.mobile.core.adapter.ViewHolder;
import com.dradera.mobile.core.annotation.ViewInject;
import com.dradera.mobile.core.base.BaseActivity;
import com.dradera.mobile.core.image.ImageLoader;
import com.dradera.mobile.core.utils.AppUtil;
import com.dradera.mobile.core.utils.JsonUtil;
import com.dradera.mobile.enums.UserLevel;
import com.dradera.mobile.net.base.ResponseBean;
import com.dradera.mobile.net.base.ResponseListener;
import com.dradera.mobile.net.UserApi;
import com.dradera.mobile.response.ChoiceSubjectBean;
import com.dradera.mobile.response.PrivilegeRps;
import com.dradera.mobile.response.UserInfoRps;
import com.dradera.mobile.utils.PreferenceStore;
import com.dradera.mobile.widget.AutoScrollViewPager;
import com.dradera.mobile.widget.CircleImageView;
import com.dradera.mobile.widget.FullGridView;
import com.dradera.mobile.widget.HorizontalProgressBar;
import com.dradera.mobile.widget.ProgressWheel;

import java.io.Serializable;
import java.util.List;

public class ACT_MyPrivilege extends com.dradera.mobile.base.BaseActivity
        implements View.OnClickListener {

    /**
     * The one user model that the whole screen reads. It is null when the intent carried no
     * "intent_data" extra, and the receiver may replace it later, so onClick checks for null
     * before reading it.
     */
    UserInfoRps userInfoRps;

    @ViewInject(id = R.id.HP_level_bar)
    HorizontalProgressBar HP_level_bar;

    @ViewInject(id = R.id.vp)
    AutoScrollViewPager autoScrollViewPager;

    @ViewInject(id = R.id.iv_level_logo)
    ImageView iv_level_logo;

    @ViewInject(id = R.id.progressBar)
    ProgressWheel progressBar;

    @ViewInject(id = R.id.civ_avatar)
    CircleImageView civ_avatar;

    @ViewInject(id = R.id.iv_title_back)
    ImageView iv_title_back;

    @ViewInject(id = R.id.privilege_gridview)
    FullGridView privilege_gridview;

    @ViewInject(id = R.id.tv_title_edit)
    TextView tv_title_edit;

    @ViewInject(id = R.id.tv_name)
    TextView tv_name;

    @ViewInject(id = R.id.tv_progress)
    TextView tv_progress;

    @ViewInject(id = R.id.ll_vp_point_body)
    LinearLayout ll_vp_point_body;

    @ViewInject(id = R.id.tv_bind_email)
    TextView tv_bind_email;

    @ViewInject(id = R.id.tv_bind_mobile)
    TextView tv_bind_mobile;

    @ViewInject(id = R.id.tv_upgrade_privilege)
    TextView tv_upgrade_privilege;

    @Override
    protected int getLayoutId() {
        return R.layout.act_my_privilege;
    }

    @Override
    public void init() {
        initSystemBarThemeColor();
        // The layout supplies its own title row (iv_title_back, tv_title_edit), so the default
        // action bar is hidden.
        getSupportActionBar().hide();

        // Yields null when the extra is absent. An extra of some other Serializable type would
        // throw ClassCastException here.
        userInfoRps = (UserInfoRps) getIntent().getSerializableExtra("intent_data");

        // updateView() dereferences the model's fields without checks, so it runs only when a
        // model arrived. Otherwise the views stay empty until a broadcast delivers a UserInfoRps.
        if(userInfoRps != null){
            updateView();
        }

        IntentFilter intentFilter = new IntentFilter("com.dradera.mobile.ACTION_UPDATE_USER_INFO");
        // Goes through DraderaApplication's local receiver helpers, and onDestroy() must
        // unregister through the same helper.
        DraderaApplication.registerLocalReceiver(loginSuccessReceiver, intentFilter);

        iv_title_back.setOnClickListener(this);
        tv_title_edit.setOnClickListener(this);
        tv_upgrade_privilege.setOnClickListener(this);
        civ_avatar.setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loginSuccessReceiver != null) {
            DraderaApplication.unregisterLocalReceiver(loginSuccessReceiver);
        }
    }

    /**
     * Icons for granted privileges, indexed by Type - 1, so Types 1 to 7 map to indexes 0 to 6.
     * The order is not numeric: Type 2 gives index 1, which is the privilege_4 drawable. A Type
     * outside 1 to 7 throws ArrayIndexOutOfBoundsException.
     */
    final int[] privileges_check = new int[]{R.drawable.user_icon_privilege_1_normal2x,
            R.drawable.user_icon_privilege_4_normal2x, R.drawable.user_icon_privilege_5_normal2x,
            R.drawable.user_icon_privilege_2_normal2x, R.drawable.user_icon_privilege_3_normal2x,
            R.drawable.user_icon_privilege_6_normal2x, R.drawable.user_icon_privilege_7_normal2x};

    /**
     * Disabled counterparts in the same index order as privileges_check, used when a privilege's
     * State is not 1.
     */
    final int[] privileges_uncheck = new int[]{R.drawable.user_icon_privilege_1_disabled2x,
            R.drawable.user_icon_privilege_4_disabled2x, R.drawable.user_icon_privilege_5_disabled2x,
            R.drawable.user_icon_privilege_2_disabled2x, R.drawable.user_icon_privilege_3_disabled2x,
            R.drawable.user_icon_privilege_6_disabled2x, R.drawable.user_icon_privilege_7_disabled2x};

    @SuppressLint("StringFormatMatches")
    private void updateView() {
        privilege_gridview.setFocusable(false);
        // A fresh adapter is built on every updateView() call, so a broadcast refresh replaces the
        // whole grid with the current Privilege list.
        privilege_gridview.setAdapter(new CommonAdapter<PrivilegeRps>(mContext, R.layout.item_privilege, userInfoRps.Privilege) {
            @Override
            protected void convert(ViewHolder viewHolder, PrivilegeRps privilegeRps) {
                viewHolder.setText(android.R.id.message, privilegeRps.Text);
                // Only State == 1 counts as granted. Any other State value selects the disabled
                // icon.
                viewHolder.setImageResource(android.R.id.icon, privilegeRps.State == 1 ? privileges_check[privilegeRps.Type - 1] : privileges_uncheck[privilegeRps.Type - 1]);
                // The text colour follows the same State test: gold for granted, grey otherwise.
                viewHolder.setTextColor(android.R.id.message, privilegeRps.State == 1 ? Color.parseColor("#D5A544") : Color.parseColor("#999999"));
            }
        });

        // Each binding flag sets both the label and the left compound drawable, so the text and
        // the icon always switch together.
        if (userInfoRps.AuthEmail) {
            tv_bind_email.setText(R.string.had_bind);
            tv_bind_email.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_user_bind_email), null, null, null);
        } else {
            tv_bind_email.setText(R.string.no_bind);
            tv_bind_email.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_user_no_bind_email), null, null, null);
        }
        if (userInfoRps.AuthMobile) {
            tv_bind_mobile.setText(R.string.had_bind);
            tv_bind_mobile.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_user_bind_mobile), null, null, null);
        } else {
            tv_bind_mobile.setText(R.string.no_bind);
            tv_bind_mobile.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_user_no_bind_mobile), null, null, null);
        }
        // The same default drawable is passed for both fallback arguments of the image loader.
        ImageLoader.getInstance().displayImage(civ_avatar, userInfoRps.Avatar, R.drawable.ic_user_image, R.drawable.ic_user_image);
        tv_name.setText(userInfoRps.Nickname);
        // Shows raw numbers, for example Growth 350 and LevelMaxGrowth 1000 give "350/1000".
        tv_progress.setText(userInfoRps.Growth + "/" + userInfoRps.LevelMaxGrowth);

        // The bar takes a whole-number percentage. For example 350 * 100 / 1000 = 35, and 999 *
        // 100 / 1000 truncates to 99. A LevelMaxGrowth of zero or less leaves it at 0 and avoids
        // division by zero.
        int level = 0;
        if (userInfoRps.LevelMaxGrowth > 0) {
            level = userInfoRps.Growth * 100 / userInfoRps.LevelMaxGrowth;
        }
        // Only Levels 1 to 5 call setLevel. Any other value leaves the badge, the bar drawable and
        // the progress as they were.
        switch (userInfoRps.Level) {
            case 1:
                setLevel(UserLevel.LEVEL_ONE, level);
                break;
            case 2:
                setLevel(UserLevel.LEVEL_TWO, level);
                break;
            case 3:
                setLevel(UserLevel.LEVEL_THREE, level);
                break;
            case 4:
                setLevel(UserLevel.LEVEL_FOUE, level);
                break;
            case 5:
                setLevel(UserLevel.LEVEL_FIVE, level);
                break;
        }
    }

    /**
     * Fetches banner ads. The spinner starts in onPreExecute and stops in onFinished, so it is
     * hidden on both success and failure.
     */
    private void initAutoScrollViewPager() {
        UserApi.getInstance(this).getMemberAdvertisement(new ResponseListener() {

            @Override
            public void onPreExecute(String tag) {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.startSpinning();
            }

            @Override
            public void onSuccess(ResponseBean responseBean) {
                // A TypeToken is needed so Gson can parse the generic List<ChoiceSubjectBean>.
                final List<ChoiceSubjectBean> banners = JsonUtil.fromJson(responseBean.getData(),
                        new TypeToken<List<ChoiceSubjectBean>>() {
                        });
                // Empty or unparsable results build no pager. This matters because
                // updateView(List) enables child 0 of the dot row.
                if (banners != null && banners.size() > 0) {
                    updateView(banners);
                }
            }

            @Override
            public void onFailed(ResponseBean responseBean) {
                showToast(responseBean.getMsg());
            }

            @Override
            public void onFinished(ResponseBean responseBean) {
                progressBar.stopSpinning();
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onAsyncParse(ResponseBean responseBean) {

            }
        });
    }

    /**
     * Kept as a field so the page-change listener reads the list size when it runs.
     */
    List<ChoiceSubjectBean> banners;
    BannerPagerAdapter imagePagerAdapter;

    /**
     * Builds the dot row and the pager for a non-empty banner list. The dots are appended to
     * ll_vp_point_body without clearing it first.
     */
    private void updateView(final List<ChoiceSubjectBean> banners) {
        this.banners = banners;
        // One params object is shared by every dot. Its right margin is set to 5 dp on each pass
        // before addView.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        int allChildSize = banners.size();
        for (int i = 0; i < allChildSize; i++) {
            ImageView imageView = new ImageView(mContext);
            // Every dot starts disabled. The enabled state marks the current page.
            imageView.setEnabled(false);
            imageView.setImageResource(R.drawable.bg_circle_state);
            params.rightMargin = AppUtil.dpToPx(mContext, 5.0F);
            ll_vp_point_body.addView(imageView, params);
        }
        // Highlights the first dot for the first page. A list with no items would make
        // getChildAt(0) return null.
        ll_vp_point_body.getChildAt(0).setEnabled(true);

        imagePagerAdapter = new BannerPagerAdapter<>(mContext, banners);
        autoScrollViewPager.setAdapter(imagePagerAdapter);
        autoScrollViewPager.setInterval(5000L);

        autoScrollViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The modulo folds any pager position onto the dot range. For example, with 3
                // banners, position 7 maps to dot 1.
                int currentPosition = position % ACT_MyPrivilege.this.banners.size();
                for (int i = 0; i < ll_vp_point_body.getChildCount(); i++) {
                    if (i == currentPosition) {
                        ll_vp_point_body.getChildAt(i).setEnabled(true);
                    } else {
                        ll_vp_point_body.getChildAt(i).setEnabled(false);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        imagePagerAdapter.setOnBannerClickListener(new BannerPagerAdapter.OnBannerClickListener() {
            @Override
            public void onClickBannerCallBack(View v) {
                // 跳转到广告页面
                ChoiceSubjectBean dataBean = (ChoiceSubjectBean) v.getTag();
                // mContext is cast to the core BaseActivity type that ACT_WebView.startHere takes.
                ACT_WebView.startHere((BaseActivity) mContext, dataBean.AdName, dataBean.LinkUrl, true);
            }
        });
    }

    /**
     * Chooses the badge icon and the bar drawable for the level, then applies the progress
     * percentage.
     */
    public void setLevel(UserLevel level, int progress) {
        // 等级对应的经验值

        switch (level) {
            case LEVEL_ONE:
                iv_level_logo.setImageResource(R.drawable.user_icon_level_1_normal2x);
                HP_level_bar.setMakeDrable(R.drawable.user_line_experience_1_normal);
                break;
            case LEVEL_TWO:
                iv_level_logo.setImageResource(R.drawable.user_icon_level_2_normal2x);
                HP_level_bar.setMakeDrable(R.drawable.user_line_experience_2_normal);
                break;
            case LEVEL_THREE:
                iv_level_logo.setImageResource(R.drawable.user_icon_level_3_normal2x);
                HP_level_bar.setMakeDrable(R.drawable.user_line_experience_3_normal);

                break;
            case LEVEL_FOUE:
                iv_level_logo.setImageResource(R.drawable.user_icon_level_4_normal2x);
                HP_level_bar.setMakeDrable(R.drawable.user_line_experience_4_normal);

                break;
            case LEVEL_FIVE:
                iv_level_logo.setImageResource(R.drawable.user_icon_level_5_normal2x);
                HP_level_bar.setMakeDrable(R.drawable.user_line_experience_5_normal);

                break;
        }
        // The progress is applied after the switch, so it is set even for a level that matched no
        // case.
        HP_level_bar.setProgress(progress);
        // Forces the custom bar to redraw with its new drawable and progress.
        HP_level_bar.invalidate();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.iv_title_back:
                this.finish(BaseActivity.AnimDirection.RIGHT_OUT);
                break;
            case R.id.civ_avatar:
                // The avatar URL, or null when there is no model, is queued as the extra for the
                // next startActivity call.
                putExtra("intent_data", userInfoRps == null ? null : userInfoRps.Avatar);
                startActivity(ACT_MySettingTouXiang.class, BaseActivity.AnimDirection.RIGHT_IN);
                // Records the avatar-setting click under the event key "WD_SZTX".
                ClickEvent("WD_SZTX");
                break;
            case R.id.tv_title_edit:
                // The target page URL and the stored session are each URL-encoded, then inserted
                // into the h5_url_with_session format string.
                ACT_WebView.startHere(this, "修改资料",
                        getString(R.string.h5_url_with_session, AppUtil.urlEncode("https://m.company.example/mysafe/account"),
                                AppUtil.urlEncode(PreferenceStore.getInstance(mContext).getSession())), true);
                break;
            case R.id.tv_upgrade_privilege:
                // Appends the user's Level to the query. With no model the value is empty, giving
                // "level=".
                ACT_WebView.startHere(this, getString(R.string.privilege_title), "https://m.company.example/Member/Privilege?level="+(userInfoRps==null?"":userInfoRps.Level), true);
                break;
        }
    }

    /**
     * The extras carry an avatar URL or a full UserInfoRps under "intent_data", a newly bound
     * phone under "intent_data2", and a password flag under "bind_pwd_success".
     */
    BroadcastReceiver loginSuccessReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.equals("com.dradera.mobile.ACTION_UPDATE_USER_INFO", action)) {
                String bindPhone = intent.getStringExtra("intent_data2");
                Serializable ser = intent.getSerializableExtra("intent_data");
                String avatar = null;
                // A String updates only the avatar, while a UserInfoRps replaces the whole model.
                // Any other type changes neither.
                if(ser instanceof String){
                    avatar = (String)ser;
                }else if(ser instanceof UserInfoRps){
                    userInfoRps = (UserInfoRps)ser;
                }
                boolean setPwdSuccess = intent.getBooleanExtra("bind_pwd_success", false);
                // The avatar and phone patches apply only when a model exists, so a bare avatar
                // string arriving before any model is dropped.
                if (!TextUtils.isEmpty(avatar) && userInfoRps != null) {
                    userInfoRps.Avatar = avatar;
                    ImageLoader.getInstance().displayImage(civ_avatar, userInfoRps.Avatar, R.drawable.ic_user_image, R.drawable.ic_user_image);
                }
                if (!TextUtils.isEmpty(bindPhone) && userInfoRps != null) {
                    userInfoRps.Mobile = bindPhone;
                    userInfoRps.AuthMobile = true;
                    tv_bind_mobile.setText(R.string.had_bind);
                    tv_bind_mobile.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_user_bind_mobile), null, null, null);
                }
                // Any broadcast that leaves a model in place ends in a full redraw. That redraw
                // repeats the avatar and mobile views set just above and also rebuilds the grid
                // and the level bar.
                if (userInfoRps != null) {
                    if (setPwdSuccess) {
                        // A successful password setup raises PasswordSafeLevel to 2 on the local
                        // model.
                        userInfoRps.PasswordSafeLevel = 2;
                    }
                    updateView();
                }
            }
        }
    };
}
