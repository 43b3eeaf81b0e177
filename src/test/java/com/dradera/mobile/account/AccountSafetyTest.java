package com.dradera.mobile.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.dradera.mobile.R;
import com.dradera.mobile.act.ACT_MyAccountSafety;
import com.dradera.mobile.act.ACT_MyBindMobile;
import com.dradera.mobile.act.ACT_MyBindMobileSuccess;
import com.dradera.mobile.act.ACT_WebView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

/** Account safety shows the bound numbers; binding goes to the web page and ends on the success screen. */
public class AccountSafetyTest extends AccountTestBase {

    @Test
    public void boundMobileShownAndPassedToBindScreen() {
        signIn();
        ACT_MyAccountSafety safety = Robolectric.buildActivity(ACT_MyAccountSafety.class).setup().get();
        final TextView mobile = safety.findViewById(R.id.tv_bind_mobile_state);
        await(() -> "13800000001".contentEquals(mobile.getText()));

        safety.findViewById(R.id.ll_bind_mobile).performClick();
        Intent next = shadowOf(safety).getNextStartedActivity();
        assertEquals(ACT_MyBindMobile.class.getName(), next.getComponent().getClassName());
        // Building from the recorded intent hands the bind screen whatever the safety screen put
        // in it, which is how it comes to show the number as already bound.
        ACT_MyBindMobile bind = Robolectric.buildActivity(ACT_MyBindMobile.class, next).setup().get();
        assertEquals(View.VISIBLE, bind.findViewById(R.id.yes_Bind_Mobile_View).getVisibility());
        assertTrue(((TextView) bind.findViewById(R.id.show_bind_mobile)).getText().toString().contains("13800000001"));
    }

    @Test
    public void unboundOpensBindPageAndSuccessBroadcasts() {
        signIn();
        ACT_MyBindMobile bind = Robolectric.buildActivity(ACT_MyBindMobile.class).setup().get();
        bind.findViewById(R.id.MyButton).performClick();
        Intent web = shadowOf(bind).getNextStartedActivity();
        assertEquals(ACT_WebView.class.getName(), web.getComponent().getClassName());
        // The web page to open is only checked through the extras' text, so the exact extra key
        // does not matter here.
        assertTrue(String.valueOf(web.getExtras()).contains("bind-mobile"));

        // Registered before the success screen is built so that a broadcast sent while it starts
        // or finishes is not missed.
        List<Intent> updates = recordBroadcasts("com.dradera.mobile.ACTION_UPDATE_USER_INFO");
        ACT_MyBindMobileSuccess success = Robolectric.buildActivity(ACT_MyBindMobileSuccess.class).setup().get();
        // Back goes straight to onKeyDown; that one key is expected to finish the success screen,
        // send one update and finish the earlier bind screen too.
        success.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        await(() -> success.isFinishing());
        assertEquals(1, updates.size());
        assertTrue(bind.isFinishing());
    }
}
