/*
 * Performs one HTTP request off the main thread and hands the body text to the callback on the
 * main thread. The execute arguments become the URL through PathFactory, and requestMethod drives
 * both the query building and the HTTP verb. The callback receives null when an IOException
 * occurs.
 */
package com.quanoria.android.apps.funny.videos.tntl.presenters.online

import android.os.AsyncTask
import com.quanoria.android.apps.funny.videos.tntl.application.ApplicationContext
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL

class OnlineConnector(private val requestMethod: String, private val callback: (result: String?) -> Unit) : AsyncTask<String, String, String>() {

    companion object {
        /**
         * Both timeouts are in milliseconds, so a stalled connect or read gives up after 10
         * seconds.
         */
        private const val HTTP_READ_TIMEOUT = 10000
        private const val HTTP_CONNECTION_TIMEOUT = 10000

    }

    override fun doInBackground(vararg params: String): String? {
        var urlConnection: HttpURLConnection? = null
        var reader: BufferedReader? = null
        val path = PathFactory.create(requestMethod, params)
        ApplicationContext.log(path)

        try {
            val url: URL = URL(path)
            urlConnection = url.openConnection() as HttpURLConnection

            urlConnection.readTimeout = HTTP_READ_TIMEOUT
            urlConnection.connectTimeout = HTTP_CONNECTION_TIMEOUT
            urlConnection.requestMethod = requestMethod

            urlConnection.connect()

            val inputStream = urlConnection.inputStream

            reader = BufferedReader(InputStreamReader(inputStream))
            val buffer = StringBuilder()

            var line = reader.readLine()
            while (line != null) {
                // readLine strips line terminators, so each line is re-terminated with "\n" and
                // the body always ends with one.
                buffer.append(line).append("\n")
                line = reader.readLine()
            }

            return buffer.toString()

        } catch (e: IOException) {
            e.printStackTrace()
            return null
        } finally {
            // Runs on both the success and error paths. A failure while closing the reader is only
            // printed.
            urlConnection?.disconnect()
            try {
                reader?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * AsyncTask calls this on the main thread, so the callback may update toasts and adapters.
     */
    override fun onPostExecute(result: String?) {
        super.onPostExecute(result)
        ApplicationContext.log("result = ${result}")
        callback(result)
    }

}
