/*
 * Loads either the favourite or the liked videos from the local Room database, keeps them in
 * videoList and shows them through FavouriteWeakViewer. It can filter them and open one in
 * WatchActivity. onCreate must run first because it builds the database, and onDestroy closes it.
 */
package com.quanoria.android.apps.funny.videos.tntl.presenters

import android.app.Activity
import android.arch.persistence.room.Room
import android.content.Intent

import com.quanoria.android.apps.funny.videos.tntl.database.Video
import com.quanoria.android.apps.funny.videos.tntl.database.VideoDatabase
import com.quanoria.android.apps.funny.videos.tntl.models.MainModel
import com.quanoria.android.apps.funny.videos.tntl.presenters.handlers.FavouriteHandler
import com.quanoria.android.apps.funny.videos.tntl.views.WatchActivity
import com.quanoria.android.apps.funny.videos.tntl.views.handlers.FavouriteViewer
import com.quanoria.android.apps.funny.videos.tntl.views.weak.FavouriteWeakViewer

class FavouritePresenter(viewer: FavouriteViewer): FavouriteHandler {

    private val viewer: FavouriteViewer = FavouriteWeakViewer(viewer)

    private lateinit var database: VideoDatabase

    /**
     * Full unfiltered result; filterList always searches this list, so successive filters never
     * narrow each other.
     */
    private val videoList = ArrayList<Video>()

    override fun onCreate(context: Activity, favourite: Boolean) {
        database = Room.databaseBuilder(context, VideoDatabase::class.java, "video_db")
            .build()
        // Each database result is handed to runOnUiThread, so updateVideoList and the viewer
        // update happen on the activity's UI thread.
        if (favourite) {
            database.getFavoriteList {
                context.runOnUiThread { updateVideoList(it) }
            }
        } else database.getLikedList {
            context.runOnUiThread { updateVideoList(it) }
        }
    }

    override fun onDestroy() {
        database.close()
    }

    private fun updateVideoList(list: List<Video>) {
        videoList.clear()
        videoList.addAll(list)
        viewer.updateList(videoList)
    }

    override fun openVideo(video: Video) {
        val activity = viewer.getActivity()
        if (activity != null) {
            val intent = Intent(activity, WatchActivity::class.java)
            val parcelable = MainModel(
                video.mainId, video.videoName,
                video.categoryName, 0, 0, video.isDangerous
            )
            intent.putExtra("INTENT_PARCELABLE", parcelable)
            intent.putExtra("INTENT_IS_FROM_LOCAL_DATABASE", true)
            activity.startActivity(intent)
        }
    }

    override fun filterList(text: String) {
        val newList:MutableList<Video> = mutableListOf()
        for (video in videoList) {
            // Only the name is lowercased before matching, while the category is matched as
            // stored, and empty text matches every video; for example, "cat" matches the name
            // "Funny Cat" but not the category "Cats".
            if (video.videoName.toLowerCase().contains(text)
                || video.categoryName.contains(text)) {
                newList.add(video)
            }
        }
        // A copy is sent, so the filtered list given to the viewer never shares storage with
        // videoList.
        viewer.updateList(ArrayList(newList))
    }
}
