/*
 * Room database for the video table that runs every DAO call on a newly started thread, off the
 * caller's thread. Writes return at once and give no sign when they finish. Reads pass their
 * results to the callback on that worker thread. Since each call gets its own thread, two calls
 * made one after another have no guaranteed order.
 */
package com.quanoria.android.apps.funny.videos.tntl.database

import android.arch.persistence.room.Database
import android.arch.persistence.room.RoomDatabase

@Database(entities = [Video::class], version = 1, exportSchema = false)
abstract class VideoDatabase : RoomDatabase() {

    //Room Db
    protected abstract fun videoDao(): VideoDao

    fun addVideo(video: Video) {
        Thread(Runnable { videoDao().add(video) }).start()
    }

    fun deleteVideo(video: Video) {
        Thread(Runnable { videoDao().delete(video) }).start()
    }

    fun getVideoList(callback: (List<Video>) -> Unit) {
        // The callback runs on the worker thread, so UI work inside it must be posted to the main
        // thread.
        Thread(Runnable { callback(videoDao().getAllSeen()) }).start()
    }

    fun getFavoriteList(callback: (List<Video>) -> Unit) {
        Thread(Runnable { callback(videoDao().getFavorite()) }).start()
    }

    fun getLikedList(callback: (List<Video>) -> Unit) {
        Thread(Runnable { callback(videoDao().getLiked()) }).start()
    }

    fun getVideo(videoId: String, callback: (Video?) -> Unit) {
        Thread(Runnable { callback(videoDao().getVideo(videoId)) }).start()
    }

    fun updateLike(videoId: String, isLike: Boolean) {
        Thread(Runnable { videoDao().updateLike(videoId, isLike) }).start()
    }

    fun updateDangerous(videoId: String, isDangerous: Boolean) {
        Thread(Runnable { videoDao().updateDangerous(videoId, isDangerous) }).start()
    }

    fun updateFavorite(videoId: String, isFavorite: Boolean) {
        Thread(Runnable { videoDao().updateFavorite(videoId, isFavorite) }).start()
    }

    fun updateDate(videoId: String, date: Long) {
        Thread(Runnable { videoDao().updateDate(videoId, date) }).start()
    }


    fun clearHistory() {
        // Both steps run in order on one thread. Unflagged rows are deleted first, then every
        // remaining row gets seen_date 0, so flagged videos leave the seen list but keep their
        // flags.
        Thread(Runnable { videoDao().clearHistory(); videoDao().resetDates() }).start()
    }

    fun resetDate(videoId: String) {
        Thread(Runnable { videoDao().resetDate(videoId) }).start()
    }

    fun updateSeekTime(videoId: String, seekTime: Int) {
        Thread(Runnable { videoDao().updateSeekTime(videoId, seekTime) }).start()
    }


}
