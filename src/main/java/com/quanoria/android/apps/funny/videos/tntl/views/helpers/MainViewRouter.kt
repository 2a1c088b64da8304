/*
 * Handles every outgoing navigation from the main screen: store pages, a share chooser, and the
 * app's own screens through explicit intents. Those intents carry their extras under fixed string
 * keys that the target activities read. The router also holds two optional integrations. CoolApps
 * is built by initCoolApps and used by openCoolApps, which does nothing until initCoolApps has run
 * because coolApps starts as null. RateThisApp is set up and may show its dialog in a single call.
 */
package com.quanoria.android.apps.funny.videos.tntl.views.helpers

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View

import com.free.android.app.coolappslibrary.utils.CoolApps
import com.quanoria.android.apps.funny.videos.tntl.R
import com.quanoria.android.apps.funny.videos.tntl.models.MainModel
import com.quanoria.android.apps.funny.videos.tntl.views.FavoriteActivity
import com.quanoria.android.apps.funny.videos.tntl.views.HistoryActivity
import com.quanoria.android.apps.funny.videos.tntl.views.SearchActivity
import com.quanoria.android.apps.funny.videos.tntl.views.SettingsActivity
import com.quanoria.android.apps.funny.videos.tntl.views.WatchActivity
import com.kobakei.ratethisapp.RateThisApp

class MainViewRouter(private val context: Activity) {

    companion object {
        /**
         * Joins three string resources with spaces and then adds a newline and the store link. It
         * sits in the companion object so that it can be called without a router instance.
         */
        fun getPromoteText(context: Context) = context.getString(R.string.recDesc)+" "+context.getString(R.string.app_name)+" "+context.getString(R.string.recDesc2)+"\nhttps://click.google.com/store/apps/details?id=com.quanoria.android.apps.funny.videos.tntl"
    }

    private var coolApps: CoolApps? = null

    fun rateUs() {
        val goToMarket = Intent(Intent.ACTION_VIEW).setData(Uri.parse("market://details?id=com.quanoria.android.apps.funny.videos.tntl"))
        context.startActivity(goToMarket)
    }

    fun moreApps(domain: String) {
        // domain is inserted unencoded, so callers must pass it already URL-encoded.
        val moreAppsIntent = Intent(Intent.ACTION_VIEW).setData(Uri.parse("https://play.google.com/store/apps/developer?id=$domain"))
        context.startActivity(moreAppsIntent)
    }

    fun shareApp() {
        val share = Intent(Intent.ACTION_SEND)
                .putExtra(Intent.EXTRA_TEXT, getPromoteText(context))
                .setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name) + " " + context.getString(R.string.recTitle))

        // createChooser makes the picker appear on every share instead of reusing a default app.
        context.startActivity(Intent.createChooser(share, context.getString(R.string.share)))
    }

    fun initCoolApps() {
        this.coolApps = CoolApps.Builder()
                .setApplicationId("com.quanoria.android.apps.funny.videos.tntl")
                .setFinishCallback{context.finishAffinity()}
                .cacheData(context)
                .build()
    }

    fun openCoolApps(mainContainer: View) {
        coolApps?.apply {
            openCoolApps(context, mainContainer)
        }
    }

    fun initRateThisApp() {
        // init must run before onCreate, which records this launch. The dialog is shown only when
        // the configured criteria are met.
        RateThisApp.init(RateThisApp.Config(2, 4))
        RateThisApp.onCreate(context)
        RateThisApp.showRateDialogIfNeeded(context)
    }

    fun openSettings() {
        context.startActivity(Intent(context, SettingsActivity::class.java))
    }

    fun openHistory() {
        context.startActivity(Intent(context, HistoryActivity::class.java))
    }

    fun openFavouriteOrLike(favourite: Boolean) {
        // One activity serves both lists. The extra is true for favourites and false for likes.
        context.startActivity(Intent(context, FavoriteActivity::class.java).putExtra("INTENT_IS_FAVOURITE", favourite))
    }

    fun openVideo(mainModel: MainModel) {
        // The view count is incremented before the model is parceled, so WatchActivity gets the
        // count that includes this opening. The caller's object is changed as well.
        mainModel.views = mainModel.views + 1
        context.startActivity(Intent(context, WatchActivity::class.java)
                .putExtra("INTENT_PARCELABLE", mainModel)
                .putExtra("INTENT_IS_FROM_LOCAL_DATABASE", false))
    }

    fun openSearch(category: String, phrase: String) {
        context.startActivity(Intent(context, SearchActivity::class.java)
                .putExtra("INTENT_SEARCH_CATEGORY", category)
                .putExtra("INTENT_SEARCH_PHRASE", phrase))
    }

}
