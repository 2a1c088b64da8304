/*
 * Shows the viewing history from the local Room database: onCreate builds the database and loads
 * the list, which is kept unfiltered in videoList and pushed to the view through
 * HistoryWeakViewer. Removing a video or clearing the history writes to the database and then
 * updates the view. filterList remembers its text so that a removal can apply it again. onDestroy
 * closes the database opened in onCreate.
 */
package com.quanoria.android.apps.funny.videos.tntl.presenters

import android.app.Activity
import android.arch.persistence.room.Room
import android.content.Intent

import com.quanoria.android.apps.funny.videos.tntl.R
import com.quanoria.android.apps.funny.videos.tntl.database.Video
import com.quanoria.android.apps.funny.videos.tntl.database.VideoDatabase
import com.quanoria.android.apps.funny.videos.tntl.models.MainModel
import com.quanoria.android.apps.funny.videos.tntl.presenters.handlers.HistoryHandler
import com.quanoria.android.apps.funny.videos.tntl.presenters.objects.OneToast
import com.quanoria.android.apps.funny.videos.tntl.views.WatchActivity
import com.quanoria.android.apps.funny.videos.tntl.views.handlers.HistoryViewer
import com.quanoria.android.apps.funny.videos.tntl.views.weak.HistoryWeakViewer

class HistoryPresenter(viewer: HistoryViewer): HistoryHandler {

    private val viewer: HistoryViewer = HistoryWeakViewer(viewer)

    private lateinit var database: VideoDatabase

    private val videoList = ArrayList<Video>()

    /**
     * Last text given to filterList; it starts empty, which matches every video, so a removal
     * before any search shows the whole list.
     */
    private var filterText = ""

    override fun onCreate(context: Activity) {
        database = Room.databaseBuilder(context, VideoDatabase::class.java, "video_db")
            .build()
        database.getVideoList {
            context.runOnUiThread { updateVideoList(it) }
        }
    }

    private fun updateVideoList(list: List<Video>) {
        this.videoList.clear()
        this.videoList.addAll(list)
        viewer.updateList(videoList)
    }

    override fun removeVideo(video: Video) {
        videoList.remove(video)
        // Liked, favourite or dangerous videos stay in the database and only have their date
        // reset; any other video's row is deleted.
        if(video.isLiked || video.isFavorite || video.isDangerous)
            database.resetDate(video.mainId)
        else database.deleteVideo(video)
        // The viewer holds its own, possibly filtered, copy, so it gets the current filter again.
        filterList(filterText)
        OneToast.show(R.string.videoRemoved)
    }

    override fun clearHistory() {
        database.clearHistory()
        videoList.clear()
        // A fresh empty list is sent here rather than videoList itself.
        viewer.updateList(ArrayList())
        OneToast.show(R.string.historyCleared)
    }

    override fun openVideo(video: Video) {
        val activity = viewer.getActivity()
        if(activity!=null){
            val intent = Intent(activity, WatchActivity::class.java)
            val parcelable = MainModel(video.mainId, video.videoName,
                video.categoryName, 0, 0, video.isDangerous)
            intent.putExtra("INTENT_PARCELABLE", parcelable)
            intent.putExtra("INTENT_IS_FROM_LOCAL_DATABASE", true)
            activity.startActivity(intent)
        }
    }

    override fun filterList(text: String) {
        filterText = text
        val newList:MutableList<Video> = mutableListOf()
        for (video in videoList) {
            // This is the same match as in FavouritePresenter: only the name is lowercased, and
            // the category must contain the text as typed.
            if (video.videoName.toLowerCase().contains(text)
                || video.categoryName.contains(text)) {
                newList.add(video)
            }
        }
        viewer.updateList(ArrayList(newList))
    }

    override fun onDestroy() {
        database.close()
    }
}
