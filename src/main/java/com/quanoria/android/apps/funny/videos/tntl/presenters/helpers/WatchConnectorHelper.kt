/*
 * Sends like and dangerous-flag votes, view counts and data requests for the video in
 * currentModel, then hands the parsed results to the viewer, the local database and the model.
 * Every request runs on AsyncTask's shared thread pool, and jsonParser decides whether the success
 * or the failure callback runs. A vote passes through checkClickAvailable first and sets its
 * loading flag; the success callback or the failure callback clears that flag. No vote is accepted
 * until getAdditionalData has succeeded and set additionalDataLoaded.
 */
package com.quanoria.android.apps.funny.videos.tntl.presenters.helpers

import android.os.AsyncTask
import com.quanoria.android.apps.funny.videos.tntl.R
import com.quanoria.android.apps.funny.videos.tntl.application.ApplicationContext
import com.quanoria.android.apps.funny.videos.tntl.database.VideoDatabase
import com.quanoria.android.apps.funny.videos.tntl.models.MainModel
import com.quanoria.android.apps.funny.videos.tntl.presenters.objects.OneToast
import com.quanoria.android.apps.funny.videos.tntl.presenters.objects.SettingsTools
import com.quanoria.android.apps.funny.videos.tntl.presenters.online.JsonParser
import com.quanoria.android.apps.funny.videos.tntl.presenters.online.OnlineConnector
import com.quanoria.android.apps.funny.videos.tntl.views.handlers.WatchViewer

class WatchConnectorHelper(internal val jsonParser: JsonParser,
                           internal val viewer: WatchViewer,
                           internal val currentModel: MainModel,
                           private val database: VideoDatabase) {

    /**
     * True from sending a like request until its result is handled, so that repeated taps cannot
     * post a second vote.
     */
    internal var loadingLike: Boolean = false
    internal var loadingDanger: Boolean = false
    /**
     * Only readingAdditionalDataSuccess sets this to true; getAdditionalData and any failure reset
     * it to false.
     */
    var additionalDataLoaded: Boolean = false

    fun askForLike(like: Boolean) {
        if (checkClickAvailable(loadingLike)) {
            loadingLike = true
            val connector = OnlineConnector("POST", { s -> jsonParser.checkAddResult(s, { likeSuccess(like) }, { loadingLike = false }) })
            // The amount is "1" to add and "-1" to remove, so an unlike posts amount=-1 for this
            // videoId.
            connector.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "http://api.service.example/video/like/" + currentModel.videoId, "amount=" + getIncrementValue(like))
        }
    }

    fun askForDangerous(dangerous: Boolean) {
        if (checkClickAvailable(loadingDanger)) {
            loadingDanger = true
            val connector = OnlineConnector("POST", { s -> jsonParser.checkAddResult(s, { dangerSuccess(dangerous) }, { loadingDanger = false }) })
            connector.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "http://api.service.example/video/warn/" + currentModel.videoId, "amount=" + getIncrementValue(dangerous))
        }
    }

    private fun getIncrementValue(increase: Boolean): String {
        return if (increase) "1" else "-1"
    }

    /**
     * The checks run in order. A pending request shows a toast, and being offline refuses
     * silently. If data has not loaded, a reload starts and the click is dropped rather than
     * queued, so the user must tap again.
     */
    private fun checkClickAvailable(loading: Boolean): Boolean {
        if (loading) {
            OneToast.show(R.string.sendingData)
            return false
        } else if (!ApplicationContext.isNetworkAvailable()) {
            return false
        } else if (!additionalDataLoaded) {
            OneToast.show(R.string.dataNotLoaded)
            viewer.displayAdditionalDataLoaders()
            getAdditionalData()
            return false
        } else {
            return true
        }
    }

    internal fun dangerSuccess(dangerous: Boolean) {
        if (dangerous) {
            OneToast.show(R.string.dangerousAdded)
        } else {
            OneToast.show(R.string.dangerousRemoved)
        }
        // The database and the model change only after the server has confirmed the vote.
        database.updateDangerous(currentModel.videoId, dangerous)
        currentModel.isDangerous = dangerous
        viewer.dangerCallback(dangerous)
        loadingDanger = false
    }

    internal fun likeSuccess(like: Boolean) {
        if (like) {
            OneToast.show(R.string.likeAdded)
            // The count is adjusted locally instead of being re-read, so 10 likes become 11 after
            // a like or 9 after an unlike.
            currentModel.likes = currentModel.likes + 1
        } else {
            OneToast.show(R.string.likeRemoved)
            currentModel.likes = currentModel.likes - 1
        }
        database.updateLike(currentModel.videoId, like)
        viewer.likeCallback(like)
        // Cleared last, so a new like tap is refused until the database, model and viewer updates
        // above have run.
        loadingLike = false
    }

    fun getBottomList() {
        if (!ApplicationContext.isNetworkAvailable()) {
            // Being offline and a failed parse of the response both end in the same viewer failure
            // call.
            readingBottomListFailure()
        } else {
            val connector = OnlineConnector("GET", { s -> jsonParser.parseWholeList(s, { list -> viewer.updateBottomList(list) }, { readingBottomListFailure() }) })
            connector.executeOnExecutor(
                    AsyncTask.THREAD_POOL_EXECUTOR,
                    "http://api.service.example/videos/get",
                    "random=true&end_id=15",
                    "category=" + currentModel.categoryName,
                    SettingsTools.getLinkToServer())
        }
    }

    internal fun readingBottomListFailure() {
        viewer.bottomListFailure()
    }

    fun updateViews() {
        if (!ApplicationContext.isNetworkAvailable()) return
        // Both callbacks are empty, so the server's answer to a view count is ignored and failures
        // go unreported.
        val connector = OnlineConnector("POST", { s -> jsonParser.checkAddResult(s, {}, {}) })
        connector.executeOnExecutor(
                AsyncTask.THREAD_POOL_EXECUTOR,
                "http://api.service.example/video/view/" + currentModel.videoId)
    }

    fun getAdditionalData() {
        // Cleared before the request, so votes are refused while a reload is in flight.
        additionalDataLoaded = false
        if (!ApplicationContext.isNetworkAvailable()) {
            readingAdditionalDataFailure()
            return
        } else {
            val connector = OnlineConnector("GET", { s -> jsonParser.collectAdditionalData(s, currentModel, { readingAdditionalDataSuccess() }, { readingAdditionalDataFailure() }) })
            connector.executeOnExecutor(
                    AsyncTask.THREAD_POOL_EXECUTOR,
                    "http://api.service.example/video/get/" + currentModel.videoId,
                    SettingsTools.getLinkToServer())
        }
    }

    internal fun readingAdditionalDataSuccess() {
        additionalDataLoaded = true
        viewer.updateChangingData()
    }

    internal fun readingAdditionalDataFailure() {
        additionalDataLoaded = false
        viewer.updateChangingDataFailure()
        OneToast.show(R.string.connectionError)
    }
}
