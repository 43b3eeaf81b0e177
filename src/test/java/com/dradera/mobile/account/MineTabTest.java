/*
 * Opens the main screen on its mine tab and checks how the tab reflects the login state.
 * openMineTab passes module 3 through the intent and returns the view of the visible FMT_TabMine,
 * failing if none is shown. When signed in, the test waits for the member's name and bean count
 * and checks the login header and balance. It also checks that the first favourites card is
 * visible and opens product 104. When signed out, it checks the logged-out header and a zero
 * balance.
 */
package com.dradera.mobile.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dradera.mobile.R;
import com.dradera.mobile.act.ACT_DraderaMainTabNew;
import com.dradera.mobile.act.ACT_ProDetailV2;
import com.dradera.mobile.fmt.FMT_TabMine;
import android.support.v4.app.Fragment;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The mine tab of the main screen fills its header, wallet and favourites preview from the stand-in. */
public class MineTabTest extends AccountTestBase {

    /** The mine tab's own view, opened as the main screen's extra rl_module 3 asks. */
    private View openMineTab() {
        Intent intent = new Intent(app, ACT_DraderaMainTabNew.class).putExtra(ACT_DraderaMainTabNew.RL_MODULE, 3);
        ACT_DraderaMainTabNew main = Robolectric.buildActivity(ACT_DraderaMainTabNew.class, intent).setup().get();
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof FMT_TabMine && f.isVisible()) return f.getView();
        throw new AssertionError("mine tab not shown");
    }

    @Test
    public void signedInShowsMemberAndWallet() {
        signIn();
        final View main = openMineTab();
        final TextView name = main.findViewById(R.id.tv_username);
        final TextView balance = main.findViewById(R.id.tv_balance);
        await(() -> "小明".contentEquals(name.getText()) && "300".contentEquals(((TextView) main.findViewById(R.id.tv_gold_bean)).getText()));
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_login).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.ll_unlogin).getVisibility());
        assertEquals("5.00", balance.getText().toString());

        // the favourites preview: its card is seen and a tap on it opens the product
        final RecyclerView preview = main.findViewById(R.id.recycler_view_collect_footprint);
        await(() -> preview.getChildCount() > 0);
        View card = preview.getChildAt(0).findViewById(R.id.ll_cf_layout);
        // A card with zero height would still accept performClick though no finger could hit it,
        // so visibility and size are checked first.
        assertTrue("the card that takes the tap is seen", card.isShown() && card.getHeight() > 0);
        card.performClick();
        // awaitStarted skips any other activities the tab started in the meantime.
        assertEquals(104, awaitStarted(ACT_ProDetailV2.class).getIntExtra("pro_id", 0));
    }

    @Test
    public void signedOutShowsLoginHeader() {
        View main = openMineTab();
        // A condition that is already true still idles the main looper once, letting posted work
        // run before the header is checked.
        await(() -> true);
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_unlogin).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.ll_login).getVisibility());
        // With no session, the balance is expected to stay at its zero text.
        assertEquals("0.00", ((TextView) main.findViewById(R.id.tv_balance)).getText().toString());
    }
}
