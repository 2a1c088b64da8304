/*
 * Fills a list owned by the caller with search results, one page at a time. onCreate stores the
 * list, the category and the phrase, then starts the first read. Each read asks the server for the
 * range that begins at the list's current size. The parser's success callback appends the rows,
 * and its failure callback shows the error. LoadingHelper records whether a read is under way and
 * whether an empty page has arrived.
 */
package com.quanoria.android.apps.funny.videos.tntl.presenters

import android.os.AsyncTask

import com.quanoria.android.apps.funny.videos.tntl.application.ApplicationContext
import com.quanoria.android.apps.funny.videos.tntl.models.MainModel
import com.quanoria.android.apps.funny.videos.tntl.presenters.handlers.SearchHandler
import com.quanoria.android.apps.funny.videos.tntl.presenters.helpers.LoadingHelper
import com.quanoria.android.apps.funny.videos.tntl.presenters.objects.SettingsTools
import com.quanoria.android.apps.funny.videos.tntl.presenters.online.JsonParser
import com.quanoria.android.apps.funny.videos.tntl.presenters.online.OnlineConnector
import com.quanoria.android.apps.funny.videos.tntl.views.handlers.SearchViewer
import com.quanoria.android.apps.funny.videos.tntl.views.weak.SearchWeakViewer

import java.util.ArrayList

/**
 * Pages through the results for one phrase in one category, the way MainPresenter pages through
 * the main list.
 */
class SearchPresenter(viewer: SearchViewer) : SearchHandler {

    private val viewer: SearchViewer = SearchWeakViewer(viewer)

    private val jsonParser = JsonParser()

    private val loadingHelper = LoadingHelper()

    private lateinit var searchList: ArrayList<MainModel>
    private var categoryName = ""
    private var searchPhrase = ""

    override fun onCreate(searchList: ArrayList<MainModel>, categoryName: String, searchPhrase: String) {
        this.searchList = searchList
        this.categoryName = categoryName
        this.searchPhrase = searchPhrase
        readMoreData()
    }

    override fun readMoreData() {
        // Returns while LoadingHelper reports work in progress, so a second call during a read
        // sends no second request.
        if (loadingHelper.isProcessing()) return
        if (!ApplicationContext.isNetworkAvailable()) {
            viewer.displayErrorMessage()
            return
        }
        loadingHelper.setReading(true)
        // With no category, an empty string is passed in that argument's place instead of a
        // category= parameter.
        val categoryPart = if (categoryName.isNotEmpty()) "category=" + categoryName else ""
        viewer.displayLoader()
        OnlineConnector("GET", {
            jsonParser.parseWholeList(it, { list -> receivedDataCallback(list) }, { readingFailure() })
        }).executeOnExecutor(
            AsyncTask.THREAD_POOL_EXECUTOR,
            "http://backend.example/videos/get", "start_id=" + searchList.size,
            "end_id=" + (searchList.size + SettingsTools.getFilter()), "search=" + searchPhrase,
            categoryPart, SettingsTools.getLinkToServer()
        )
    }

    private fun readingFailure() {
        loadingHelper.setReading(false)
        viewer.hideLoader()
        viewer.displayErrorMessage()
    }

    private fun receivedDataCallback(list: ArrayList<MainModel>) {
        // An empty page marks all data as loaded and shows the empty notice. The rest still runs,
        // so the loader is hidden and the reading flag is cleared.
        if (list.isEmpty()) {
            loadingHelper.setAllDataLoaded(true)
            viewer.showEmptyListInfo()
        }
        searchList.addAll(list)
        loadingHelper.setReading(false)
        viewer.hideLoader()
        viewer.notifyDataSetChanged()
    }
}
