/*
 * Presenter contract for a Video list screen: set up with an Activity and a favourite flag, tear
 * down, open a video and filter by text.
 */
package com.quanoria.android.apps.funny.videos.tntl.presenters.handlers

import android.app.Activity

import com.quanoria.android.apps.funny.videos.tntl.database.Video

interface FavouriteHandler {
    fun onCreate(context: Activity, favourite: Boolean)
    fun onDestroy()
    fun openVideo(video: Video)
    fun filterList(text: String)
}
