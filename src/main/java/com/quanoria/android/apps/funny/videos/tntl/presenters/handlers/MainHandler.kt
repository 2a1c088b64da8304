/*
 * Presenter contract for a list of MainModel items: it is handed the list, reads more data, reads
 * categories given a String adapter, reloads, resumes and clears the list.
 */
package com.quanoria.android.apps.funny.videos.tntl.presenters.handlers

import android.widget.ArrayAdapter

import com.quanoria.android.apps.funny.videos.tntl.models.MainModel

interface MainHandler {
    fun setList(mainList: java.util.ArrayList<MainModel>)
    fun readMoreData()
    fun readCategories(categoryList: ArrayAdapter<String>)
    fun reloadData(spinnerAdapter: ArrayAdapter<String>)
    fun onResume()
    fun clearMainList()
}
