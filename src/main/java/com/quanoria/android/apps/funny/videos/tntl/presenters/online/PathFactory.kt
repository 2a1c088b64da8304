/*
 * Builds a request URL from string parts, escapes its spaces, and for GET appends the device
 * language as country_code.
 */
package com.quanoria.android.apps.funny.videos.tntl.presenters.online

import java.util.Locale

object PathFactory {

    fun create(requestMethod: String, params: Array<out String>): String {
        // Joins the non-empty parts: the first as is, the second after "?", the rest after "&"
        val builder = StringBuilder()

        var i = 0
        for (elem in params) {
            if (elem.isNotEmpty()) {
                when (i) {
                    0 -> builder.append("")
                    1 -> builder.append("?")
                    else -> builder.append("&")
                }
                builder.append(params[i])
            }
            i++
        }

        val locale = Locale.getDefault()
        val deviceLanguage = locale.language

        if (requestMethod == "GET") {
            if (i > 1) builder.append("&country_code=").append(deviceLanguage) else builder.append("?country_code=").append(deviceLanguage)
        }

        val result = builder.toString()

        // Only spaces are escaped; every other character passes through unchanged.
        return result.replace(" ", "%20")
    }

}
