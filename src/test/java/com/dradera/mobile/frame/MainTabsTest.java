/*
 * Checks the bottom tabs of ACT_DraderaMainTabNew. The RL_MODULE extra picks the starting tab,
 * clicks swap in each tab's fragment, and tab names, colors and icons come from the stub's mainTab
 * data. Views are looked up through tab, which searches the decor view but not the page container,
 * so views with the same ids inside a page are never matched. The last test sends back presses
 * through onKeyDown and catches the System.exit of the second press with exitStatus.
 */
package com.dradera.mobile.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dradera.mobile.R;
import com.dradera.mobile.act.ACT_DraderaMainTabNew;
import com.dradera.mobile.fmt.FMT_Adviser;
import com.dradera.mobile.fmt.FMT_ProtectionWebView;
import com.dradera.mobile.fmt.FMT_TabMine;
import com.dradera.mobile.fmt.FMT_TabProV3;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.ServerSocket;

/** The main screen's four tabs, the rl_module extra, the server's tab icons and the double back press that exits. */
public class MainTabsTest extends FrameTestBase {

    /** The tab view in the bottom bar (a tab's page may hold views of the same id). */
    private static View tab(Activity main, int id) {
        return find(main.getWindow().getDecorView(), id);
    }

    /**
     * Searches depth first and returns the first view with the id, or null. It does not descend
     * into llayout_container_body, where the tab pages live.
     */
    private static View find(View v, int id) {
        if (v.getId() == id) return v;
        if (v.getId() == R.id.llayout_container_body || !(v instanceof ViewGroup)) return null;
        for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), id);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void moduleExtraPicksTabAndServerLabelsShow() {
        // RL_MODULE 3 makes the screen open on the rl_my_module tab, which the next two asserts
        // check.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ACT_DraderaMainTabNew.class)
                .putExtra(ACT_DraderaMainTabNew.RL_MODULE, 3);
        ACT_DraderaMainTabNew main = launch(ACT_DraderaMainTabNew.class, intent);
        assertTrue(tab(main, R.id.rl_my_module).isSelected());
        assertTrue(main.getFragmentByTag(R.id.rl_my_module) instanceof FMT_TabMine);
        // Waits for the tab-menu answer, after which the labels carry the server's names.
        run(2500);
        assertEquals("首页", ((TextView) tab(main, R.id.tv_pro_module)).getText().toString());
        assertEquals("我的", ((TextView) tab(main, R.id.tv_my)).getText().toString());

        // Each click must select only its own tab and put the matching fragment under that tab's
        // id. The 100 ms run lets the switch settle before the check.
        tab(main, R.id.rl_guarantee_module).performClick();
        run(100);
        assertTrue(main.getFragmentByTag(R.id.rl_guarantee_module) instanceof FMT_ProtectionWebView);
        assertFalse(tab(main, R.id.rl_my_module).isSelected());
        tab(main, R.id.rl_pro_module).performClick();
        run(100);
        assertTrue(main.getFragmentByTag(R.id.rl_pro_module) instanceof FMT_TabProV3);
        tab(main, R.id.rl_counselor_module).performClick();
        run(100);
        assertTrue(tab(main, R.id.rl_counselor_module).isSelected());
        assertTrue(main.getFragmentByTag(R.id.rl_counselor_module) instanceof FMT_Adviser);
    }

    @Test
    public void slowTabIconsDoNotHoldUpTheScreen() throws Exception {
        // Port 0 lets the system pick a free port. Connections queue up on the socket but get no
        // reply, so an icon request to it hangs.
        try (ServerSocket silent = new ServerSocket(0, 8, InetAddress.getLoopbackAddress())) { // takes connections, never answers
            JsonObject home = stub.data().getAsJsonObject("mainTab").getAsJsonObject("mainMenu").getAsJsonObject("home");
            home.addProperty("name", "商城");
            // Only the icon URL points at the silent socket; the name still comes from the stub,
            // so the label can show while the icon never loads.
            home.addProperty("iconNormal", "http://" + silent.getInetAddress().getHostAddress() + ":" + silent.getLocalPort() + "/tab_home.png");
            long start = System.currentTimeMillis();
            ACT_DraderaMainTabNew main = launch(ACT_DraderaMainTabNew.class, null);
            run(2500);
            assertEquals("商城", ((TextView) tab(main, R.id.tv_pro_module)).getText().toString()); // the tab answer is in
            // The whole launch must finish within 8 seconds of wall-clock time, which a screen
            // that waited on the hanging icon request is expected to exceed.
            assertTrue(System.currentTimeMillis() - start < 8000);
        }
    }

    @Test
    public void tabNameWithoutColorsKeepsTheLayoutColors() {
        JsonObject home = stub.data().getAsJsonObject("mainTab").getAsJsonObject("mainMenu").getAsJsonObject("home");
        home.addProperty("name", "商城");
        // An empty color and a missing highlightColor must leave the label with the layout's
        // colors, the default of tab_text_color.
        home.addProperty("color", "");
        home.remove("highlightColor");
        ACT_DraderaMainTabNew main = launch(ACT_DraderaMainTabNew.class, null);
        run(2500);
        TextView tab = (TextView) tab(main, R.id.tv_pro_module);
        assertEquals("商城", tab.getText().toString());
        assertEquals(main.getColorStateList(R.color.tab_text_color).getDefaultColor(), tab.getTextColors().getDefaultColor());
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() {
        final ACT_DraderaMainTabNew main = launch(ACT_DraderaMainTabNew.class, null);
        run(2500); // the phone has been up a while: the first press is no second press
        // The first press only shows the toast and keeps the screen open.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序!", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // A second press 500 ms later falls inside the two-second window. The app then calls
        // System.exit(0), which exitStatus turns into a returned status.
        run(500);
        Integer status = exitStatus(new Runnable() {
            @Override
            public void run() {
                main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            }
        });
        assertEquals(Integer.valueOf(0), status);
        // Besides exiting with status 0, the screen must be finishing.
        assertTrue(main.isFinishing());
    }
}
