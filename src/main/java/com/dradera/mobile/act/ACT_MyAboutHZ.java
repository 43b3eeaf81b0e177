/*
 * Shows the app's about screen: the installed version name, five rows that each open a web page in
 * ACT_MyAboutHZLink, and a row that asks AppVersionApi for the latest version. init wires the
 * click listener and creates mCommonApi, so check_upgrade depends on init having run first. A
 * newer version, as judged by isUpgrade on the returned code, starts UpgradeActivity; otherwise a
 * toast says the app is current.
 */
package com.dradera.mobile.act;

import com.dradera.mobile.core.base.BaseActivity.AnimDirection;
import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.velvarix.mobile.upgrade.UpgradeActivity;
import com.velvarix.mobile.upgrade.data.UpgradeInfo;
import com.dradera.mobile.R;
import com.dradera.mobile.base.BaseActivity;
import com.dradera.mobile.core.annotation.ViewInject;
import com.dradera.mobile.core.utils.AppUtil;
import com.dradera.mobile.core.utils.JsonUtil;
import com.dradera.mobile.net.AppVersionApi;
import com.dradera.mobile.net.base.ResponseBean;
import com.dradera.mobile.net.base.ResponseListener;
import com.dradera.mobile.response.VersionDetail;

/**
 * 关于界面
 */
public class ACT_MyAboutHZ extends BaseActivity implements
        View.OnClickListener {

    @ViewInject(id = R.id.tv_version)
    TextView tv_version;
    @ViewInject(id = R.id.tv_check_upgrade)
    TextView tv_check_upgrade;
    @ViewInject(id = R.id.tv_gzhzgzh)
    TextView tv_gzhzgzh;
    @ViewInject(id = R.id.tv_hz_introduce)
    TextView tv_hz_introduce;
    @ViewInject(id = R.id.tv_contact_hz)
    TextView tv_contact_hz;
    @ViewInject(id = R.id.tv_server_clause)
    TextView tv_server_clause;
    @ViewInject(id = R.id.tv_hzyszcsm)
    TextView tv_hzyszcsm;

    /**
     * Created in init and used by check_upgrade, so it stays null until init has run.
     */
    private AppVersionApi mCommonApi;

    @Override
    protected int getLayoutId() {
        return R.layout.act_my_about_hz;
    }

    @Override
    public void init() {
        initSystemBarThemeColor();
        showBackBtn(AnimDirection.RIGHT_OUT);
        addLeftTextView(R.string.about_hz, null);
        initListener();
        // Fills the app_version format string with the installed version name that AppUtil
        // reports.
        tv_version.setText(getString(R.string.app_version, AppUtil.getVersionName(this)));
        mCommonApi = new AppVersionApi(this);
    }

    private void initListener() {
        tv_check_upgrade.setOnClickListener(this);
        tv_gzhzgzh.setOnClickListener(this);
        tv_hz_introduce.setOnClickListener(this);
        tv_contact_hz.setOnClickListener(this);
        tv_server_clause.setOnClickListener(this);
        tv_hzyszcsm.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Each link row queues a title under intent_title and a page address under intent_data,
        // then starts ACT_MyAboutHZLink, which reads intent_data back from its intent; ids not
        // listed here are ignored.
        switch (view.getId()) {
            case R.id.tv_check_upgrade:
                check_upgrade();
                break;
            case R.id.tv_gzhzgzh:
                putExtra("intent_title", getString(R.string.gzhzgzh));
                putExtra("intent_data", "https://m.company.example/about/weixin.html");
                startActivity(ACT_MyAboutHZLink.class, AnimDirection.RIGHT_IN);
                break;
            case R.id.tv_hz_introduce:
                putExtra("intent_title", getString(R.string.hz_introduce));
                putExtra("intent_data", "https://m.company.example/about/about-about.html");
                startActivity(ACT_MyAboutHZLink.class, AnimDirection.RIGHT_IN);
                break;
            case R.id.tv_contact_hz:
                putExtra("intent_title", getString(R.string.contact_hz));
                putExtra("intent_data", "https://m.company.example/about/contact.html");
                startActivity(ACT_MyAboutHZLink.class, AnimDirection.RIGHT_IN);
                break;
            case R.id.tv_server_clause:
                putExtra("intent_title", getString(R.string.server_clause));
                putExtra("intent_data", "https://m.company.example/Protocol");
                startActivity(ACT_MyAboutHZLink.class, AnimDirection.RIGHT_IN);
                break;
            case R.id.tv_hzyszcsm:
                putExtra("intent_title", getString(R.string.hzyszcsm));
                putExtra("intent_data", "https://m.company.example/about/hzyszcsm.html");
                startActivity(ACT_MyAboutHZLink.class, AnimDirection.RIGHT_IN);
                break;
            default:
                break;
        }
    }

    /**
     * 检查版本
     */
    private void check_upgrade() {
        // The net progress message opens in onPreExecute and is closed in onFinished, not in
        // onSuccess or onFailed.
        mCommonApi.getLatestVersion(new ResponseListener() {

            @Override
            public void onPreExecute(String url) {
                toShowNetProgressMsg(null);
            }

            @Override
            public void onSuccess(ResponseBean rb) {
                // A null response shows nothing apart from the progress closing; otherwise the
                // data payload is parsed into VersionDetail with JsonUtil.fromJson3.
                if (rb != null) {
                    VersionDetail version = JsonUtil.fromJson3(rb.getData(),
                            VersionDetail.class);
                    // Only a parsed result whose VersionCode passes isUpgrade leads to
                    // UpgradeActivity; a payload that fails to parse ends in the same toast as an
                    // up-to-date app.
                    if (version != null && isUpgrade(version.VersionCode)) {
                        // Carries the version name, download Url, release notes, code and the
                        // ForcedUpdate and WebUpdate flags; the other constructor slots get 0,
                        // empty strings and true.
                        UpgradeInfo upgradeInfo = new UpgradeInfo(0, "", "", 0, version.VersionName, version.Url,
                                version.VersionInfo, "", "", "", version.VersionCode, true, version.ForcedUpdate, version.WebUpdate);
                        // mContext is cast to Activity because UpgradeActivity.Companion.start
                        // takes an Activity.
                        UpgradeActivity.Companion.start((Activity) mContext, upgradeInfo);
                    } else {
                        showToast(R.string.new_version);
                    }
                }

            }

            @Override
            public void onFailed(ResponseBean rb) {
                // Shows the message text from the failed response.
                showToast(rb.getMsg());
            }

            @Override
            public void onFinished(ResponseBean rb) {
                toCloseProgressMsg();
            }

            @Override
            public void onAsyncParse(ResponseBean rb) {
            }
        });
    }
}
