/*
 * Room entity with one row per video. It stores the video's id, name and category, plus viewing
 * state: last-seen time, playback position, and the like, favorite and danger flags.
 */
package com.quanoria.android.apps.funny.videos.tntl.database

import android.arch.persistence.room.ColumnInfo
import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey

import java.util.Date

@Entity
class Video(
        @ColumnInfo(name = "video_id") var mainId: String,
        @ColumnInfo(name = "video_name") var videoName: String,
        @ColumnInfo(name = "category_name") var categoryName: String) {

    /**
     * The key copies the video id at construction, so an id can have only one row.
     */
    @PrimaryKey
    var uid = this.mainId

    /**
     * Defaults to the current time in epoch millis; 0 means removed from history.
     */
    @ColumnInfo(name = "seen_date")
    var seenDate: Long = Date().time

    @ColumnInfo(name = "seek_time")
    var seekTime = 0

    @ColumnInfo(name = "is_dangerous")
    var isDangerous = false

    @ColumnInfo(name = "is_favorite")
    var isFavorite = false

    @ColumnInfo(name = "is_liked")
    var isLiked = false
}
