/*
 * Drives the watch screen and must get onCreate before any other call, because onCreate sets every
 * lateinit field. onCreate opens the video_db Room database, gives the player fragment to
 * YouTubeHelper, and looks up the video's row. The row's callback runs on the UI thread: it
 * refreshes the seen date, seek time and icons of a known video, or inserts a new row.
 * WatchConnectorHelper then counts the view, fetches the counts when the model came from the local
 * list, and reads the list below the player. onPause saves the player position, and onDestroy
 * releases the player and closes the database.
 */
package com.quanoria.android.apps.funny.videos.tntl.presenters

import android.app.Activity
import android.arch.persistence.room.Room

import com.google.android.youtube.player.YouTubePlayerFragment
import com.quanoria.android.apps.funny.videos.tntl.R
import com.quanoria.android.apps.funny.videos.tntl.database.Video
import com.quanoria.android.apps.funny.videos.tntl.database.VideoDatabase
import com.quanoria.android.apps.funny.videos.tntl.models.MainModel
import com.quanoria.android.apps.funny.videos.tntl.presenters.handlers.WatchHandler
import com.quanoria.android.apps.funny.videos.tntl.presenters.helpers.WatchConnectorHelper
import com.quanoria.android.apps.funny.videos.tntl.presenters.helpers.YouTubeHelper
import com.quanoria.android.apps.funny.videos.tntl.presenters.online.JsonParser
import com.quanoria.android.apps.funny.videos.tntl.views.handlers.WatchViewer
import com.quanoria.android.apps.funny.videos.tntl.views.weak.WatchWeakViewer

import java.util.Date

/**
 * Plays the video, keeps its row in the local database (history, seek time, flags) and sends the
 * view, like and report requests.
 */
class WatchPresenter(viewer: WatchViewer) : WatchHandler {

    private val viewer: WatchViewer = WatchWeakViewer(viewer)

    private lateinit var database: VideoDatabase
    private lateinit var currentModel: MainModel
    private lateinit var youTubeHelper: YouTubeHelper
    private lateinit var watchConnectorHelper: WatchConnectorHelper

    override fun onCreate(context: Activity, currentModel: MainModel, isFromLocalDatabase: Boolean, playerFragment: YouTubePlayerFragment) {
        this.currentModel = currentModel
        // Each screen builds its own database instance, which onDestroy closes.
        database = Room.databaseBuilder(context, VideoDatabase::class.java, "video_db")
            .build()
        youTubeHelper = YouTubeHelper(viewer, currentModel)
        watchConnectorHelper = WatchConnectorHelper(JsonParser(), viewer, currentModel, database)
        playerFragment.initialize(context.getString(R.string.youtubeKey), youTubeHelper)
        // runOnUiThread moves the viewer and helper calls onto the UI thread, whatever thread the
        // callback arrives on.
        database.getVideo(currentModel.videoId) { video ->
            context.runOnUiThread {
                if (video != null) {
                    database.updateDate(video.mainId, Date().time)
                    // Playback resumes at the position onPause last saved for this video.
                    youTubeHelper.setCurrentMillis(video.seekTime)
                    viewer.updateIcons(video.isFavorite, video.isLiked, video.isDangerous)
                } else {
                    // A video seen for the first time gets a row holding only its id, name and
                    // category, and all its icons start off.
                    database.addVideo(Video(currentModel.videoId, currentModel.videoName, currentModel.categoryName))
                    viewer.updateIcons(false, false, false)
                }
            }
        }
        // The view is counted whether the model came from the local list or from the server.
        watchConnectorHelper.updateViews()
        // A local list carries no counts, so they are fetched; a list from the server brought them.
        if (isFromLocalDatabase) {
            watchConnectorHelper.getAdditionalData()
        } else {
            // Counts arrived with the server list, so the flag is set directly and the view shows
            // them without a request.
            watchConnectorHelper.additionalDataLoaded = true
            viewer.updateChangingData()
        }
        watchConnectorHelper.getBottomList()
    }

    override fun readBottomList() {
        watchConnectorHelper.getBottomList()
    }

    override fun addLike(isLike: Boolean) {
        watchConnectorHelper.askForLike(isLike)
    }

    override fun addDangerous(isDangerous: Boolean) {
        watchConnectorHelper.askForDangerous(isDangerous)
    }

    override fun addToFavorites(isFavorite: Boolean) {
        // Favourites are stored only in the local row; no server request is sent.
        database.updateFavorite(currentModel.videoId, isFavorite)
    }

    override fun setFullscreen(fullscreen: Boolean) {
        // player stays null until the fragment finishes initialising, so earlier calls do nothing.
        youTubeHelper.player?.setFullscreen(fullscreen)
    }

    override fun onPause() {
        // The saved position is read back by onCreate the next time this video opens.
        youTubeHelper.player?.let { database.updateSeekTime(currentModel.videoId, it.currentTimeMillis) }
    }

    override fun onDestroy() {
        youTubeHelper.player?.release()
        // The database is closed here, so no method that uses it may be called after onDestroy.
        database.close()
    }
}
