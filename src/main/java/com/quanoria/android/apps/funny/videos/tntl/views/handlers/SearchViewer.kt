/*
 * Callbacks for a search screen to refresh results and show loading, error or empty states.
 */
package com.quanoria.android.apps.funny.videos.tntl.views.handlers

interface SearchViewer {

    fun notifyDataSetChanged()
    fun displayLoader()
    fun hideLoader()
    fun displayErrorMessage()
    fun showEmptyListInfo()
}
