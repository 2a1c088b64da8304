/*
 * Passes FavouriteViewer calls to the wrapped viewer while it can still be reached. After it has
 * been collected, updateList does nothing and getActivity returns null.
 */
package com.quanoria.android.apps.funny.videos.tntl.views.weak

import android.app.Activity

import com.quanoria.android.apps.funny.videos.tntl.database.Video
import com.quanoria.android.apps.funny.videos.tntl.views.handlers.FavouriteViewer

class FavouriteWeakViewer(viewer: FavouriteViewer)
    : WeakViewer<FavouriteViewer>(viewer), FavouriteViewer {
    override fun updateList(list: ArrayList<Video>) {
        getStrongReference()?.updateList(list)
    }

    override fun getActivity(): Activity? = getStrongReference()?.getActivity()
}
