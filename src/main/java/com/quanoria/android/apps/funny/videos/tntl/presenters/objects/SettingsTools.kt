/*
 * Reads user options from shared preferences, falling back to defaults when the preferences are
 * null, and turns two of them into a query-string fragment.
 */
package com.quanoria.android.apps.funny.videos.tntl.presenters.objects

import com.quanoria.android.apps.funny.videos.tntl.application.ApplicationContext

object SettingsTools {

    private const val FILTER_KEY = "FILTER_KEY"
    private const val WARN_KEY = "WARN_KEY"
    private const val LIKE_KEY = "LIKE_KEY"
    const val VERSION = "VERSION"

    /**
     * Maps the stored string to a number, e.g. "3" gives 80; "1", any unknown value or null
     * preferences give 40.
     */
    fun getFilter(): Int = when (ApplicationContext.sharedPreferences?.getString(FILTER_KEY, "0")) {
        "0" -> 40
        "2" -> 60
        "3" -> 80
        "4" -> 100
        "5" -> 200
        else -> 40
    }

    fun warnUnwanted(): Boolean = ApplicationContext.sharedPreferences?.getBoolean(WARN_KEY, false) ?: false

    fun likeRequired(): Boolean = ApplicationContext.sharedPreferences?.getBoolean(LIKE_KEY, false) ?: false

    fun getLinkToServer() : String {
        val warnUnwantedLink = "no_warns=${warnUnwanted()}"
        val likeRequiredLink = "likes_required=${likeRequired()}"
        return "$warnUnwantedLink&$likeRequiredLink"
    }

}
