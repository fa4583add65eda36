/*
 * Maps a flat list of texts onto pages for PagedDragDropGrid, which asks for the page count, the
 * items on each page and a Button for each; item page × 9 + index sits on that page in slot index,
 * and GridLayout fills rows of three left to right.
 */
package com.obberia.ftrendpos.ThirdPartyOper.ca.laplanete.mobile.pageddragdropgrid;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

import java.util.List;

/**
 * Splits the item texts into pages of COLUMNS x ROWS buttons (九宫格), in list order.
 */
public class MyPagedDragDropGridAdapter {

    private static final int COLUMNS = 3;
    private static final int ROWS = 3;

    private final Activity activity;
    private final PagedDragDropGrid gridview;
    private final List<String> items;

    public MyPagedDragDropGridAdapter(Activity activity, PagedDragDropGrid gridview, List<String> items) {
        this.activity = activity;
        this.gridview = gridview;
        this.items = items;
    }

    public int columnCount() {
        return COLUMNS;
    }

    public int pageCount() {
        // Ceiling division: 10 items give (10 + 8) / 9 = 2 pages, and an empty list gives 0.
        return (items.size() + COLUMNS * ROWS - 1) / (COLUMNS * ROWS);
    }

    public int itemCountInPage(int page) {
        // The last page holds the remainder: with 10 items, page 1 gets min(9, 10 − 9) = 1.
        return Math.min(COLUMNS * ROWS, items.size() - page * COLUMNS * ROWS);
    }

    public View view(int page, int index) {
        Button button = new Button(activity);
        button.setText(items.get(page * COLUMNS * ROWS + index));
        button.setMinWidth(gridview.getPageWidth() / COLUMNS);
        return button;
    }
}
