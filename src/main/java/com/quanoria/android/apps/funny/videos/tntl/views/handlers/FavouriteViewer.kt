/*
 * A callback contract for a favourites screen: it exposes its host activity, which may be null,
 * and accepts a new video list.
 */
package com.quanoria.android.apps.funny.videos.tntl.views.handlers

import android.app.Activity

import com.quanoria.android.apps.funny.videos.tntl.database.Video

import java.util.ArrayList

interface FavouriteViewer {
    fun getActivity(): Activity?

    fun updateList(list: ArrayList<Video>)
}
