/*
 * Callbacks that a watch screen exposes so it can receive results for the bottom list, changing
 * data, like and danger toggles, fullscreen switches and icon states, including failure cases.
 */
package com.quanoria.android.apps.funny.videos.tntl.views.handlers

import com.quanoria.android.apps.funny.videos.tntl.models.MainModel

import java.util.ArrayList

interface WatchViewer {
    fun bottomListFailure()
    fun displayAdditionalDataLoaders()
    fun updateChangingData()
    fun handleFullscreen(fullscreen: Boolean)
    fun updateChangingDataFailure()
    fun likeCallback(like: Boolean)
    fun dangerCallback(dangerous: Boolean)
    fun updateBottomList(bottomList: ArrayList<MainModel>)
    /**
     * All three icon flags arrive together, so each call sets the complete icon state.
     */
    fun updateIcons(favorite: Boolean, liked: Boolean, dangerous: Boolean)
}
