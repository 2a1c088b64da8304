/*
 * Drives the paged main video list and the category spinner from an online backend. readMoreData
 * requests the next page, sized by SettingsTools.getFilter, and JsonParser routes the response to
 * receivedDataCallback or readingFailure; readCategories works the same way for categories. Two
 * LoadingHelper instances stop a second request of each kind from starting while one is marked as
 * reading. setList must be called before any list operation because mainList is lateinit and is
 * supplied by the caller.
 */
package com.quanoria.android.apps.funny.videos.tntl.presenters

import android.os.AsyncTask
import android.widget.ArrayAdapter

import com.quanoria.android.apps.funny.videos.tntl.R
import com.quanoria.android.apps.funny.videos.tntl.application.ApplicationContext
import com.quanoria.android.apps.funny.videos.tntl.models.MainModel
import com.quanoria.android.apps.funny.videos.tntl.presenters.handlers.MainHandler
import com.quanoria.android.apps.funny.videos.tntl.presenters.helpers.LoadingHelper
import com.quanoria.android.apps.funny.videos.tntl.presenters.helpers.SettingsChangeHelper
import com.quanoria.android.apps.funny.videos.tntl.presenters.objects.OneToast
import com.quanoria.android.apps.funny.videos.tntl.presenters.objects.SettingsTools
import com.quanoria.android.apps.funny.videos.tntl.presenters.online.JsonParser
import com.quanoria.android.apps.funny.videos.tntl.presenters.online.OnlineConnector
import com.quanoria.android.apps.funny.videos.tntl.views.handlers.MainViewer
import com.quanoria.android.apps.funny.videos.tntl.views.weak.MainWeakViewer

class MainPresenter(viewer: MainViewer) : MainHandler {

    private val viewer: MainViewer = MainWeakViewer(viewer)

    internal val jsonParser= JsonParser()

    private val settingsChangeHelper = SettingsChangeHelper()

    private val mainLoadingHelper = LoadingHelper()
    private val categoriesLoadingHelper = LoadingHelper()

    private lateinit var mainList: ArrayList<MainModel>

    override fun setList(mainList: ArrayList<MainModel>){ this.mainList = mainList }

    override fun onResume() {
        // When the settings helper reports a change, the list is emptied and reloaded from
        // start_id 0.
        if (settingsChangeHelper.refreshRequired()) {
            clearMainList()
            readMoreData()
        }
    }

    override fun readMoreData() {
        // Returns silently while a page is loading; with no network only the error is shown and no
        // flag is set.
        if(mainLoadingHelper.isProcessing()) return
        if (!ApplicationContext.isNetworkAvailable()) {
            viewer.displayErrorMessage()
            return
        }
        mainLoadingHelper.setReading(true)
        val category = viewer.getCategory()
        val categoryPart = if (category.isNotEmpty()) "category=" + category else ""
        // Page bounds come from the loaded count: with 20 items and getFilter returning 10, the
        // request asks for start_id=20 and end_id=30. An empty category part is still passed as a
        // parameter.
        val startPart = "start_id=" + mainList.size
        val endPart = "end_id=" + (mainList.size + SettingsTools.getFilter())
        viewer.displayLoader()
        OnlineConnector("GET", {
            jsonParser.parseWholeList(it, {list -> receivedDataCallback(list)},
                { readingFailure() })
        }).executeOnExecutor(
            AsyncTask.THREAD_POOL_EXECUTOR,
            "http://backend.example/videos/get", startPart, endPart, categoryPart, SettingsTools.getLinkToServer()
        )
    }

    internal fun readingFailure(){
        // Clearing the reading flag lets the next readMoreData call start again.
        mainLoadingHelper.setReading(false)
        viewer.hideLoader()
        viewer.displayErrorMessage()
    }

    override fun reloadData(spinnerAdapter: ArrayAdapter<String>) {
        readCategories(spinnerAdapter)
        clearMainList()
        readMoreData()
    }

    internal fun receivedDataCallback(list: ArrayList<MainModel>) {
        // An empty page marks everything as loaded and shows the empty info, but still falls
        // through to reset the loader and the reading flag.
        if(list.isEmpty()){
            mainLoadingHelper.setAllDataLoaded(true)
            viewer.showEmptyListInfo()
        }
        mainList.addAll(list)
        mainLoadingHelper.setReading(false)
        viewer.hideLoader()
        viewer.notifyDataSetChanged()
    }

    override fun clearMainList() {
        // Resetting the loaded flag lets paging start over once the list is emptied.
        mainLoadingHelper.setAllDataLoaded(false)
        mainList.clear()
        viewer.notifyDataSetChanged()
    }

    override fun readCategories(categoryList: ArrayAdapter<String>) {
        if(categoriesLoadingHelper.isProcessing()) return
        // Unlike readMoreData, a missing network is ignored here without any message.
        if (!ApplicationContext.isNetworkAvailable()) return
        categoriesLoadingHelper.setReading(true)
        // The loaded flag stays false until readCategoriesSuccess runs, and goes back to false on
        // failure.
        categoriesLoadingHelper.setAllDataLoaded(false)
        OnlineConnector("GET", {
            jsonParser.parseCategoryList(it, categoryList,
                {readCategoriesSuccess()}, { readCategoriesFailure() })
        }).executeOnExecutor(
            AsyncTask.THREAD_POOL_EXECUTOR, "http://backend.example/categories")
    }

    internal fun readCategoriesSuccess() {
        categoriesLoadingHelper.setReading(false)
        categoriesLoadingHelper.setAllDataLoaded(true)
        viewer.invalidateSpinner()
    }

    internal fun readCategoriesFailure() {
        categoriesLoadingHelper.setReading(false)
        categoriesLoadingHelper.setAllDataLoaded(false)
        OneToast.show(R.string.connectionError)
    }
}
