/*
 * Presenter contract for a Video history list: setup and teardown tied to an Activity, text
 * filtering, clearing all, and removing or opening one video.
 */
package com.quanoria.android.apps.funny.videos.tntl.presenters.handlers

import android.app.Activity

import com.quanoria.android.apps.funny.videos.tntl.database.Video

interface HistoryHandler {
    fun onCreate(context: Activity)
    fun onDestroy()
    fun filterList(text: String)
    fun clearHistory()
    fun removeVideo(video: Video)
    fun openVideo(video: Video)
}
