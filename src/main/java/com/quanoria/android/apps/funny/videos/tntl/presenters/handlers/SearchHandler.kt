/*
 * Presenter contract for search: onCreate takes the result list, a category name and a search
 * phrase, and readMoreData reads further data.
 */
package com.quanoria.android.apps.funny.videos.tntl.presenters.handlers

import com.quanoria.android.apps.funny.videos.tntl.models.MainModel

import java.util.ArrayList

interface SearchHandler {
    fun onCreate(searchList: ArrayList<MainModel>, categoryName: String, searchPhrase: String)
    fun readMoreData()
}
