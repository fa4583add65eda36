/*
 * Builds a PagedDragDropGrid with MyPagedDragDropGridAdapter under Robolectric and lays it out at
 * 900x600. It then checks how 20 items are split into pages and when OnPageChangedListener fires.
 * The listener appends every reported page number to changes, so comparing that list's string
 * shows both which pages were reported and how many times.
 */
package com.obberia.ftrendpos.ThirdPartyOper.ca.laplanete.mobile.pageddragdropgrid;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PagedDragDropGridTest {

    @Test
    public void pagesTheItemsAndReportsTheSettledPage() {
        // as the cashier screen sets it up: 20 "功能" items, 9 to a page
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PagedDragDropGrid grid = new PagedDragDropGrid(activity);
        ArrayList<String> items = new ArrayList<String>();
        for (int i = 0; i < 20; i++) {
            items.add("功能" + i);
        }
        final List<Integer> changes = new ArrayList<Integer>();
        grid.setAdapter(new MyPagedDragDropGridAdapter(activity, grid, items));
        grid.setOnPageChangedListener(new OnPageChangedListener() {
            @Override
            public void onPageChanged(PagedDragDropGrid sender, int newPageNumber) {
                changes.add(newPageNumber);
            }
        });
        grid.measure(View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 900, 600);

        // The grid's first child holds one ViewGroup per page: 20 items at 9 a page give pages of
        // 9, 9 and 2, and the last page starts with item 18 (2 × 9).
        ViewGroup pages = (ViewGroup) grid.getChildAt(0);
        assertEquals(3, pages.getChildCount());
        assertEquals(9, ((ViewGroup) pages.getChildAt(0)).getChildCount());
        assertEquals(2, ((ViewGroup) pages.getChildAt(2)).getChildCount());
        assertEquals("功能18", ((Button) ((ViewGroup) pages.getChildAt(2)).getChildAt(0)).getText().toString());

        // a swipe that stops 1.6 pages in settles on page 2 and reports it once
        grid.scrollTo(1440, 0);
        long t = SystemClock.uptimeMillis();
        // With pages 900 wide, the offset 1440 is 1.6 pages and settles on page 2; the same
        // ACTION_UP is sent twice, yet changes holds a single 2, so reaching the current page
        // again is not reported.
        grid.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 100, 0));
        grid.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 100, 0));
        assertEquals("[2]", changes.toString());
        // past the last page it stays on the last one
        grid.scrollToPage(7);
        // scrollToPage(7) ends on page 2, the page already current, so nothing is added until
        // scrollToPage(0) moves to another page.
        assertEquals("[2]", changes.toString());
        grid.scrollToPage(0);
        assertEquals("[2, 0]", changes.toString());
    }
}
