/*
 * Callback from PagedDragDropGrid.scrollToPage when the target page differs from the current one.
 */
package com.obberia.ftrendpos.ThirdPartyOper.ca.laplanete.mobile.pageddragdropgrid;

public interface OnPageChangedListener {

    /**
     * Called when the grid has settled on another page.
     */
    public void onPageChanged(PagedDragDropGrid sender, int newPageNumber);
}
