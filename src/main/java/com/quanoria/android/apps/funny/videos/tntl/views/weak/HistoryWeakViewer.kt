/*
 * Passes HistoryViewer calls to the wrapped viewer while it is still reachable. After collection,
 * updateList is dropped and getActivity returns null.
 */
package com.quanoria.android.apps.funny.videos.tntl.views.weak

import android.app.Activity

import com.quanoria.android.apps.funny.videos.tntl.database.Video
import com.quanoria.android.apps.funny.videos.tntl.views.handlers.HistoryViewer

class HistoryWeakViewer(viewer: HistoryViewer)
    : WeakViewer<HistoryViewer>(viewer), HistoryViewer {
    override fun updateList(list: ArrayList<Video>) {
        getStrongReference()?.updateList(list)
    }

    override fun getActivity(): Activity? = getStrongReference()?.getActivity()
}
