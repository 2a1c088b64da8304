/*
 * Passes the SearchViewer loader, error, empty-list and data-change calls to the weakly held
 * viewer. Once the garbage collector has reclaimed that viewer, each call is skipped without
 * error.
 */
package com.quanoria.android.apps.funny.videos.tntl.views.weak

import com.quanoria.android.apps.funny.videos.tntl.views.handlers.SearchViewer

class SearchWeakViewer(viewer: SearchViewer)
    : WeakViewer<SearchViewer>(viewer), SearchViewer {

    override fun showEmptyListInfo() {
        getStrongReference()?.showEmptyListInfo()
    }

    override fun displayErrorMessage() {
        getStrongReference()?.displayErrorMessage()
    }

    override fun hideLoader() {
        getStrongReference()?.hideLoader()
    }

    override fun displayLoader() {
        getStrongReference()?.displayLoader()
    }

    override fun notifyDataSetChanged() {
        getStrongReference()?.notifyDataSetChanged()
    }


}
