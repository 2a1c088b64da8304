/*
 * Passes every MainViewer call to the weakly held viewer. Once that viewer has been collected, the
 * calls that return nothing are silently skipped.
 */
package com.quanoria.android.apps.funny.videos.tntl.views.weak

import com.quanoria.android.apps.funny.videos.tntl.views.handlers.MainViewer

class MainWeakViewer(viewer: MainViewer)
    : WeakViewer<MainViewer>(viewer), MainViewer {

    /**
     * Returns an empty string instead of null when the viewer is gone, so callers always get a
     * non-null category.
     */
    override fun getCategory(): String = getStrongReference()?.getCategory() ?: ""

    override fun showEmptyListInfo() {
        getStrongReference()?.showEmptyListInfo()
    }

    override fun displayErrorMessage() {
        getStrongReference()?.displayErrorMessage()
    }

    override fun hideLoader() {
        getStrongReference()?.hideLoader()
    }

    override fun invalidateSpinner() {
        getStrongReference()?.invalidateSpinner()
    }

    override fun displayLoader() {
        getStrongReference()?.displayLoader()
    }

    override fun notifyDataSetChanged() {
        getStrongReference()?.notifyDataSetChanged()
    }


}
