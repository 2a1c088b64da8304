/*
 * Room queries over the video table. They read the seen, favorite or liked rows, update one column
 * of one row by video id, and clear the history. A seen_date of 0 marks a row as out of history:
 * getAllSeen skips such rows, and resetDates and resetDate set that value.
 */
package com.quanoria.android.apps.funny.videos.tntl.database

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Delete
import android.arch.persistence.room.Insert
import android.arch.persistence.room.Query

@Dao
interface VideoDao {

    /**
     * Newest first; rows whose date was reset to 0 are left out.
     */
    @Query("SELECT * FROM video WHERE seen_date > 0 ORDER BY seen_date DESC")
    fun getAllSeen(): List<Video>

    /**
     * Booleans are stored as 0/1 integers, so LIKE 1 matches the rows that are true.
     */
    @Query("SELECT * FROM video WHERE is_favorite LIKE 1")
    fun getFavorite(): List<Video>

    @Query("SELECT * FROM video WHERE is_liked LIKE 1")
    fun getLiked(): List<Video>

    /**
     * Returns null when no row has that id.
     */
    @Query("SELECT * FROM video WHERE video_id = :videoId LIMIT 1")
    fun getVideo(videoId: String): Video?

    @Query("UPDATE video SET is_liked = :isLike WHERE video_id = :videoId")
    fun updateLike(videoId: String, isLike: Boolean)

    @Query("UPDATE video SET is_dangerous = :isDangerous WHERE video_id = :videoId")
    fun updateDangerous(videoId: String, isDangerous: Boolean)

    @Query("UPDATE video SET is_favorite = :isFavorite WHERE video_id = :videoId")
    fun updateFavorite(videoId: String, isFavorite: Boolean)

    @Query("UPDATE video SET seen_date = :seenDate WHERE video_id = :videoId")
    fun updateDate(videoId: String, seenDate: Long)

    @Query("UPDATE video SET seen_date = 0")
    fun resetDates()

    @Query("UPDATE video SET seek_time = :seekTime WHERE video_id = :videoId")
    fun updateSeekTime(videoId: String, seekTime: Int)

    @Query("UPDATE video SET seen_date = 0 WHERE video_id = :videoId")
    fun resetDate(videoId: String)


    /**
     * Deletes only rows with no flag set. Flagged rows stay, and resetDates is needed to drop them
     * from the seen list.
     */
    @Query("DELETE FROM video WHERE is_favorite LIKE 0 AND is_liked LIKE 0 AND is_dangerous LIKE 0")
    fun clearHistory()

    /**
     * Room's default conflict strategy aborts, so adding an id that already exists fails.
     */
    @Insert
    fun add(vararg video: Video)

    @Delete
    fun delete(video: Video)

}
