/*
 * Puts one GridLayout per adapter page into a horizontal LinearLayout inside a scroll view, so
 * pages sit side by side and scrolling by the view's width moves one page. notifyDataSetChanged
 * rebuilds the pages from the adapter, and onMeasure keeps each page exactly as wide as the view.
 * Lifting the finger snaps to a whole page through scrollToPage, which also tracks currentPage and
 * calls the listener.
 */
package com.obberia.ftrendpos.ThirdPartyOper.ca.laplanete.mobile.pageddragdropgrid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * A grid of buttons laid out page by page side by side. Swiping scrolls between pages; when the
 * finger lifts the grid settles on the nearest page and tells the OnPageChangedListener if that
 * page changed.
 */
public class PagedDragDropGrid extends HorizontalScrollView {

    private final LinearLayout pages;
    private MyPagedDragDropGridAdapter adapter;
    private OnPageChangedListener listener;
    /**
     * Index of the page last scrolled to; onSizeChanged uses it to keep that page in view.
     */
    private int currentPage = 0;

    public PagedDragDropGrid(Context context) {
        this(context, null);
    }

    public PagedDragDropGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        pages = new LinearLayout(context);
        addView(pages, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(MyPagedDragDropGridAdapter adapter) {
        this.adapter = adapter;
        notifyDataSetChanged();
    }

    public void setOnPageChangedListener(OnPageChangedListener listener) {
        this.listener = listener;
    }

    public int getPageWidth() {
        return getWidth();
    }

    /**
     * Needs an adapter to be set; rebuilds every page and returns to page 0 without calling the
     * listener.
     */
    public void notifyDataSetChanged() {
        pages.removeAllViews();
        for (int page = 0; page < adapter.pageCount(); page++) {
            GridLayout grid = new GridLayout(getContext());
            grid.setColumnCount(adapter.columnCount());
            for (int i = 0; i < adapter.itemCountInPage(page); i++) {
                grid.addView(adapter.view(page, i));
            }
            // The width here is the current view width, which is 0 before the first layout;
            // onMeasure overwrites it.
            pages.addView(grid, new LinearLayout.LayoutParams(getPageWidth(), ViewGroup.LayoutParams.MATCH_PARENT));
        }
        currentPage = 0;
        scrollTo(0, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // every page is as wide as the grid itself
        int w = MeasureSpec.getSize(widthMeasureSpec);
        for (int i = 0; i < pages.getChildCount(); i++) {
            pages.getChildAt(i).getLayoutParams().width = w;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Keeps the same page in view when the width changes: page 2 at width 800 scrolls to 1600.
        scrollTo(currentPage * w, 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The scroll view does its usual dragging first; the snap below then replaces wherever its
        // fling would stop.
        boolean handled = super.onTouchEvent(ev);
        int action = ev.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && getWidth() > 0) {
            // Rounds to the nearest page: width 600 and scrollX 950 give 1.58, so page 2.
            scrollToPage(Math.round((float) getScrollX() / getWidth()));
        }
        return handled;
    }

    /** Settles on page (clamped to the pages there are) and reports a change of page. */
    public void scrollToPage(int page) {
        // With no pages this clamps to 0.
        page = Math.max(0, Math.min(page, pages.getChildCount() - 1));
        smoothScrollTo(page * getWidth(), 0);
        if (page != currentPage && page >= 0) {
            currentPage = page;
            if (listener != null) {
                listener.onPageChanged(this, page);
            }
        }
    }
}
