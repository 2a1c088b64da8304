package com.quanoria.android.apps.funny.videos.tntl.database

import android.arch.persistence.room.Database
import android.arch.persistence.room.RoomDatabase

@Database(entities = [Video::class], version = 1, exportSchema = false)
abstract class VideoDatabase : RoomDatabase() {

    //Room Db
    protected abstract fun userDao(): VideoDao

    /**
     * Every call starts its own thread, so separate calls have no guaranteed order; an update
     * issued right after addVideo may run before the insert.
     */
    fun addVideo(video: Video) {
        Thread(Runnable { userDao().add(video) }).start()
    }

    fun deleteVideo(video: Video) {
        Thread(Runnable { userDao().delete(video) }).start()
    }

    /**
     * The callback runs on the worker thread, so UI work must be posted back to the main thread.
     */
    fun getVideoList(callback: (List<Video>) -> Unit) {
        Thread(Runnable { callback(userDao().getAllSeen()) }).start()
    }

    fun getFavoriteList(callback: (List<Video>) -> Unit) {
        Thread(Runnable { callback(userDao().getFavorite()) }).start()
    }

    fun getLikedList(callback: (List<Video>) -> Unit) {
        Thread(Runnable { callback(userDao().getLiked()) }).start()
    }

    /**
     * The callback receives null when no row matches.
     */
    fun getVideo(videoId: String, callback: (Video?) -> Unit) {
        Thread(Runnable { callback(userDao().getVideo(videoId)) }).start()
    }

    fun updateLike(videoId: String, isLike: Boolean) {
        Thread(Runnable { userDao().updateLike(videoId, isLike) }).start()
    }

    fun updateDangerous(videoId: String, isDangerous: Boolean) {
        Thread(Runnable { userDao().updateDangerous(videoId, isDangerous) }).start()
    }

    fun updateFavorite(videoId: String, isFavorite: Boolean) {
        Thread(Runnable { userDao().updateFavorite(videoId, isFavorite) }).start()
    }

    fun updateDate(videoId: String, date: Long) {
        Thread(Runnable { userDao().updateDate(videoId, date) }).start()
    }


    fun clearHistory() {
        // Unflagged rows are deleted first, then the remaining flagged rows get seen_date 0. They
        // leave the history but stay in the favorite and liked lists.
        Thread(Runnable { userDao().clearHistory(); userDao().resetDates() }).start()
    }

    fun resetDate(videoId: String) {
        Thread(Runnable { userDao().resetDate(videoId) }).start()
    }

    fun updateSeekTime(videoId: String, seekTime: Int) {
        Thread(Runnable { userDao().updateSeekTime(videoId, seekTime) }).start()
    }


}
