/*
 * Drives GenericPullListActivity's paging with Pages, a subclass that builds its
 * PullToRefreshListView in code. Pages records each page number asked for in requested, and
 * answers arrive through answer(rows, total). An answer hands the rows and total to
 * notifyDataSetChanged, ends the pull with setPullOver, and lays the list out at 480 by 800.
 * scrolledToEnd reports an idle scroll state, which is what the tests use to ask for the next
 * page. Idling the main looper after autoRefresh lets whatever it queued run before requested is
 * read.
 */
package com.dradera.mobile.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.dradera.mobile.base.GenericPullListActivity;
import com.dradera.mobile.core.adapter.CommonAdapter;
import com.dradera.mobile.core.adapter.ViewHolder;
import com.dradera.mobile.core.pull.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The pull list's paging: a refresh asks for page 1 and replaces the rows, reaching the end asks
 * for the next page and appends, the footer stops loading once the total is reached, and no
 * second request starts while one runs.
 */
@RunWith(RobolectricTestRunner.class)
public class PullListPagingTest {

    public static class Pages extends GenericPullListActivity<String> {
        /**
         * Holds mCurrentPage at each requestNetData call, in call order; the assertions read it by
         * index.
         */
        final List<Integer> requested = new ArrayList<>();
        PullToRefreshListView pull;

        @Override
        protected int getLayoutId() {
            return 0;
        }

        @Override
        public void init() {
            // pull is created and given an id before super.init(), because getPullListViewId reads
            // it.
            pull = new PullToRefreshListView(this);
            pull.setId(View.generateViewId());
            setContentView(pull, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            super.init();
        }

        @Override
        public void initView() {
            // getView is overridden to return rows 1 pixel high, so even 25 rows fit inside the
            // 800-pixel list and its end stays in view.
            setAdapter(new CommonAdapter<String>(this, 0) {
                @Override
                protected void convert(ViewHolder holder, String item) {
                }

                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    TextView row = new TextView(parent.getContext());
                    row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
                    return row;
                }
            });
        }

        @Override
        public void requestNetData() {
            requested.add(mCurrentPage);
        }

        @Override
        public int getPullListViewId() {
            return pull.getId();
        }

        @Override
        public void hideNoDataView() {
        }

        @Override
        public void showNoDataView() {
        }

        /** The server's answer: rows of the asked page out of total. */
        void answer(int rows, int total) {
            List<String> page = new ArrayList<>();
            // Rows are named by page and index, e.g. p2-0 to p2-9 for ten rows of page 2.
            for (int i = 0; i < rows; i++) page.add("p" + mCurrentPage + "-" + i);
            notifyDataSetChanged(page, total);
            setPullOver();
            // The list is measured and laid out after each answer, so the rows it shows match the
            // new data before the next scroll check.
            pull.getRefreshableView().measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            pull.getRefreshableView().layout(0, 0, 480, 800);
        }

        void scrolledToEnd() {
            pull.onScrollStateChanged(pull.getRefreshableView(), AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        }
    }

    @Test
    public void refreshThenLoadPagesUntilTotal() {
        Pages a = Robolectric.buildActivity(Pages.class).setup().get();
        ListView list = a.getListView();

        a.autoRefresh();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, a.requested.size());
        assertEquals(1, (int) a.requested.get(0));
        a.autoRefresh();                       // a second pull while refreshing asks nothing
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, a.requested.size());

        a.answer(10, 25);
        assertEquals(10, a.getListView().getAdapter().getCount() - 1);   // rows plus the load footer
        assertTrue(a.pull.hasMoreData());

        a.scrolledToEnd();
        // Page 2 is asked for because only 10 of the 25 rows are shown.
        assertEquals(2, (int) a.requested.get(1));
        a.answer(10, 25);
        a.scrolledToEnd();
        assertEquals(3, (int) a.requested.get(2));
        // Pages of 10, 10 and 5 rows reach the total of 25, so the adapter holds 25 rows plus the
        // footer and hasMoreData turns false.
        a.answer(5, 25);
        assertEquals(25, list.getAdapter().getCount() - 1);
        assertFalse(a.pull.hasMoreData());

        a.scrolledToEnd();                     // all 25 shown: reaching the end loads nothing
        assertEquals(3, a.requested.size());

        a.autoRefresh();                       // a refresh starts again from page 1 and replaces
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, (int) a.requested.get(3));
        // The refresh answer of 4 rows out of 4 replaces the 25 rows, leaving 4 plus the footer.
        a.answer(4, 4);
        assertEquals(4, list.getAdapter().getCount() - 1);
    }

    @Test
    public void failedLoadAsksForTheSamePageAgain() {
        Pages a = Robolectric.buildActivity(Pages.class).setup().get();
        a.autoRefresh();
        shadowOf(Looper.getMainLooper()).idle();
        a.answer(10, 30);
        a.scrolledToEnd();
        assertEquals(2, (int) a.requested.get(1));
        // A failed load followed by pullUpComplete must leave the page at 2, so the next
        // end-of-list asks for page 2 again, not 3.
        a.setPullFailed(null);
        a.pullUpComplete();
        a.scrolledToEnd();
        assertEquals(2, (int) a.requested.get(2));
    }
}
