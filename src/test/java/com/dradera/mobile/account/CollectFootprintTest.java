package com.dradera.mobile.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.TextView;

import com.dradera.mobile.R;
import com.dradera.mobile.act.ACT_Collect_Footprint;
import com.dradera.mobile.act.ACT_ProDetailV2;
import com.dradera.mobile.base.PullListFragment;
import com.dradera.mobile.fmt.FMT_Collect;
import com.dradera.mobile.fmt.FMT_Footprint;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Favourites and footprints list, open a product, and delete. */
public class CollectFootprintTest extends AccountTestBase {

    /**
     * Fails with an assertion rather than returning null when no fragment of that type is
     * attached, so a wrong tab shows up plainly.
     */
    private ListView list(ACT_Collect_Footprint screen, Class<?> type) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments())
            if (type.isInstance(f)) return ((PullListFragment) f).getListView();
        throw new AssertionError(type + " not shown");
    }

    @Test
    public void favouriteOpensProductAndIsDeleted() {
        signIn();
        Intent intent = new Intent(app, ACT_Collect_Footprint.class).putExtra("intent_data", Boolean.TRUE);
        ACT_Collect_Footprint screen = Robolectric.buildActivity(ACT_Collect_Footprint.class, intent).setup().get();
        final ListView favourites = list(screen, FMT_Collect.class);
        // The adapter's count includes header and footer views, so a count above their sum is the
        // first sign that at least one data row has loaded.
        await(() -> favourites.getAdapter() != null && favourites.getAdapter().getCount() > favourites.getHeaderViewsCount() + favourites.getFooterViewsCount());
        // The first data row sits right after the headers; this position serves both the tap and
        // the long press.
        int row = favourites.getHeaderViewsCount();

        shadowOf(favourites).performItemClick(row);
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(ACT_ProDetailV2.class.getName(), detail.getComponent().getClassName());
        assertEquals(104, detail.getIntExtra("pro_id", 0));

        // The listener is called directly with a null view, so what it does must rest on the
        // position alone.
        favourites.getOnItemLongClickListener().onItemLongClick(favourites, null, row, 0);
        TextView delete = ShadowDialog.getLatestDialog().findViewById(R.id.bt_left);
        assertEquals("删除", delete.getText().toString());
        delete.performClick();
        await(() -> "取消收藏成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, stub.data().getAsJsonArray("favorites").size());
    }

    @Test
    public void footprintListShows() {
        signIn();
        Intent intent = new Intent(app, ACT_Collect_Footprint.class).putExtra("intent_data", Boolean.FALSE);
        ACT_Collect_Footprint screen = Robolectric.buildActivity(ACT_Collect_Footprint.class, intent).setup().get();
        final ListView footprints = list(screen, FMT_Footprint.class);
        await(() -> footprints.getAdapter() != null && footprints.getAdapter().getCount() > footprints.getHeaderViewsCount() + footprints.getFooterViewsCount());
    }
}
