/*
 * Presenter contract for a screen that plays a MainModel in a YouTubePlayerFragment; onCreate also
 * gets the Activity and a local-database flag, and the other methods toggle fullscreen, pause,
 * read the bottom list or set like, dangerous and favourite flags.
 */
package com.quanoria.android.apps.funny.videos.tntl.presenters.handlers

import android.app.Activity

import com.quanoria.android.apps.funny.videos.tntl.models.MainModel
import com.google.android.youtube.player.YouTubePlayerFragment

interface WatchHandler{
    fun setFullscreen(fullscreen: Boolean)
    fun onCreate(context: Activity, currentModel: MainModel, isFromLocalDatabase: Boolean, playerFragment: YouTubePlayerFragment)
    fun onDestroy()
    fun readBottomList()
    fun addDangerous(isDangerous: Boolean)
    fun addLike(isLike: Boolean)
    fun addToFavorites(isFavorite: Boolean)
    fun onPause()
}
