/*
 * Drives the older account screens against the stub: registration, profile completion, the
 * two-step mobile rebinding, the wallet and favourites pages, the my-info tab, the package
 * replacement and the test order. Screens that need a code share smsCode, which types NEW_MOBILE,
 * taps the code button and reads back the code the stub recorded for that number. Most tests call
 * signIn first; the registration and test-order tests do not. Flows across screens are followed by
 * launching the exact intent each screen started.
 */
package com.dradera.mobile.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.dradera.mobile.R;
import com.dradera.mobile.act.ACT_ConfirmOrder;
import com.dradera.mobile.act.ACT_ConfirmPasswrod;
import com.dradera.mobile.act.ACT_MyBindMobile2;
import com.dradera.mobile.act.ACT_MyBindMobile3;
import com.dradera.mobile.act.ACT_MyBindMobileSuccess;
import com.dradera.mobile.act.ACT_MyCollectV2;
import com.dradera.mobile.act.ACT_MyHzBalance;
import com.dradera.mobile.act.ACT_MyHzGolden;
import com.dradera.mobile.act.ACT_MyHzMoney;
import com.dradera.mobile.act.ACT_Perfect_Information;
import com.dradera.mobile.act.ACT_Regist;
import com.dradera.mobile.act.ACT_ReplacementPackage;
import com.dradera.mobile.act.ACT_ReplacementSuccess;
import com.dradera.mobile.act.ACT_Test_Order;
import com.dradera.mobile.fmt.FMT_TabMyInfo;
import com.dradera.mobile.widget.EditTextWithDel;

import org.junit.Test;

/** The older account screens against the stand-in. */
public class OlderAccountScreensTest extends ScreensTestBase {

    /**
     * The number every code request uses, and the one the profile test expects to find stored as
     * the user's mobile afterwards.
     */
    private static final String NEW_MOBILE = "13900001234";

    /**
     * Fills the field through EditTextWithDel's own setContentText, so every id passed here must
     * be one of those widgets or the cast fails.
     */
    private static void type(Activity a, int id, String text) {
        ((EditTextWithDel) a.findViewById(id)).setContentText(text);
    }

    /** Types the mobile, asks for the code and types the code the stand-in sent. */
    private void smsCode(Activity a) {
        type(a, R.id.etwd_phone, NEW_MOBILE);
        a.findViewById(R.id.btn_get_auth_code).performClick();
        // The code exists only once the screen's request has reached the stub, so reading it
        // before this wait could type null.
        await("sms code", () -> stub.smsCode(NEW_MOBILE) != null);
        type(a, R.id.etwd_code, stub.smsCode(NEW_MOBILE));
    }

    @Test
    public void registOpensPassword() {
        ACT_Regist act = launch(ACT_Regist.class, new Intent(app, ACT_Regist.class));
        smsCode(act);
        type(act, R.id.etwd_memeber, "newuser01");
        act.findViewById(R.id.btn_regist).performClick();
        // Registration hands the password screen a code extra, which is expected to begin with U.
        assertTrue(started(act, ACT_ConfirmPasswrod.class).getStringExtra("code").startsWith("U"));
    }

    @Test
    public void perfectInformation() {
        signIn();
        ACT_Perfect_Information act = launch(ACT_Perfect_Information.class, new Intent(app, ACT_Perfect_Information.class));
        smsCode(act);
        type(act, R.id.etwd_password, "pass1234");
        type(act, R.id.etwd_c_password, "pass1234");
        act.findViewById(R.id.btn_check_and_bind).performClick();
        // The screen closes itself once binding succeeds, and only then is the stub's user record
        // checked.
        await("bound and closed", act::isFinishing);
        assertEquals(NEW_MOBILE, stub.data().getAsJsonObject("user").get("Mobile").getAsString());
    }

    @Test
    public void bindMobile2Then3() {
        signIn();
        ACT_MyBindMobile2 check = launch(ACT_MyBindMobile2.class, new Intent(app, ACT_MyBindMobile2.class));
        type(check, R.id.etwd_login_pw, "abc123");
        // The check step's code is copied from what the screen itself displays, not taken from the
        // stub.
        type(check, R.id.etwd_code, ((TextView) check.findViewById(R.id.tv_login_code)).getText().toString());
        check.findViewById(R.id.btn_check).performClick();
        // Continues the flow by launching exactly the intent the check screen started, extras
        // included.
        ACT_MyBindMobile3 bind = launch(ACT_MyBindMobile3.class, started(check, ACT_MyBindMobile3.class));
        smsCode(bind);
        bind.findViewById(R.id.btn_bind_mobile).performClick();
        ACT_MyBindMobileSuccess success = launch(ACT_MyBindMobileSuccess.class, started(bind, ACT_MyBindMobileSuccess.class));
        assertEquals(NEW_MOBILE, success.getIntent().getStringExtra("intent_data"));
        // Back is fed straight to onKeyDown rather than going through the window.
        success.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // back leaves the whole bind flow
        assertTrue(success.isFinishing() && bind.isFinishing() && check.isFinishing());
    }

    @Test
    public void walletMoney() {
        signIn();
        shows(launch(ACT_MyHzMoney.class, new Intent(app, ACT_MyHzMoney.class)), "300");
    }

    @Test
    public void walletBalance() {
        signIn();
        shows(launch(ACT_MyHzBalance.class, new Intent(app, ACT_MyHzBalance.class)), "5.00");
    }

    @Test
    public void walletGolden() {
        signIn();
        shows(launch(ACT_MyHzGolden.class, new Intent(app, ACT_MyHzGolden.class)), "300");
    }

    @Test
    public void collectV2() {
        signIn();
        shows(launch(ACT_MyCollectV2.class, new Intent(app, ACT_MyCollectV2.class)), "境外旅游保障");
    }

    @Test
    public void tabMyInfo() {
        signIn();
        // The tab is a fragment, so it runs inside a host activity.
        android.support.v4.app.FragmentActivity host = host(new FMT_TabMyInfo(), new Intent());
        shows(host, "小明");
        // a menu row holds its word: tapping the row that shows 我的收藏 opens the favourites
        ((android.view.View) findText(host.getWindow().getDecorView(), "我的收藏").getParent()).performClick();
        started(host, ACT_MyCollectV2.class);
    }

    @Test
    public void replacementPackageThenSuccess() {
        signIn();
        ACT_ReplacementPackage act = launch(ACT_ReplacementPackage.class, new Intent(app, ACT_ReplacementPackage.class));
        type(act, R.id.etwd_invite_code, "GIFT2024");
        act.findViewById(R.id.btn_replacement).performClick();
        ACT_ReplacementSuccess done = launch(ACT_ReplacementSuccess.class, started(act, ACT_ReplacementSuccess.class));
        // isShown needs the view and every ancestor to be visible, so this checks that the success
        // page really displays the link.
        assertTrue(done.findViewById(R.id.tv_use_my_package).isShown());
    }

    @Test
    public void testOrderOpensConfirm() {
        // Runs without signIn; the typed order number must reach ACT_ConfirmOrder unchanged as
        // intent_data.
        ACT_Test_Order act = launch(ACT_Test_Order.class, new Intent(app, ACT_Test_Order.class));
        ((EditText) act.findViewById(R.id.et_test)).setText("S-1");
        act.findViewById(R.id.btn_test).performClick();
        assertEquals("S-1", started(act, ACT_ConfirmOrder.class).getStringExtra("intent_data"));
    }
}
