/*
 * Callbacks that a main screen exposes to refresh its spinner and list, read the category and show
 * loading, error or empty states.
 */
package com.quanoria.android.apps.funny.videos.tntl.views.handlers

interface MainViewer {
    fun invalidateSpinner()
    fun notifyDataSetChanged()
    fun getCategory(): String
    fun displayLoader()
    fun hideLoader()
    fun displayErrorMessage()
    fun showEmptyListInfo()
}
