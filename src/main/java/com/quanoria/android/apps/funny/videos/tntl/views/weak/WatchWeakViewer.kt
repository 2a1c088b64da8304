/*
 * Passes each WatchViewer callback, with its arguments unchanged, to the weakly held viewer. This
 * covers loaders, like and danger results, the bottom list, fullscreen changes and icon states. If
 * the viewer has already been collected when a callback arrives, the call is dropped and nothing
 * runs.
 */
package com.quanoria.android.apps.funny.videos.tntl.views.weak

import com.quanoria.android.apps.funny.videos.tntl.models.MainModel
import com.quanoria.android.apps.funny.videos.tntl.views.handlers.WatchViewer

class WatchWeakViewer(viewer: WatchViewer) : WeakViewer<WatchViewer>(viewer), WatchViewer {
    override fun displayAdditionalDataLoaders() {
        getStrongReference()?.displayAdditionalDataLoaders()
    }

    override fun updateChangingDataFailure() {
        getStrongReference()?.updateChangingDataFailure()
    }

    override fun likeCallback(like: Boolean) {
        getStrongReference()?.likeCallback(like)
    }

    override fun dangerCallback(dangerous: Boolean) {
        getStrongReference()?.dangerCallback(dangerous)
    }

    override fun bottomListFailure() {
        getStrongReference()?.bottomListFailure()
    }

    /**
     * The list is passed through as the same object, so the viewer receives the caller's list
     * itself.
     */
    override fun updateBottomList(bottomList: ArrayList<MainModel>) {
        getStrongReference()?.updateBottomList(bottomList)
    }

    override fun updateChangingData() {
        getStrongReference()?.updateChangingData()
    }

    override fun handleFullscreen(fullscreen: Boolean) {
        getStrongReference()?.handleFullscreen(fullscreen)
    }

    /**
     * All three flags go through unchanged, in the same order.
     */
    override fun updateIcons(favorite: Boolean, liked: Boolean, dangerous: Boolean) {
        getStrongReference()?.updateIcons(favorite, liked, dangerous)
    }
}
