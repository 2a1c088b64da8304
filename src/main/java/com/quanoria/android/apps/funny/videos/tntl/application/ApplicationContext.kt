package com.quanoria.android.apps.funny.videos.tntl.application

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.net.ConnectivityManager
import android.preference.PreferenceManager
import android.util.Log

/**
 * The application: keeps its context and the default shared preferences for the objects that have
 * no context of their own.
 */
class ApplicationContext : Application() {

    companion object {
        var appContext: Context? = null
        var sharedPreferences: SharedPreferences? = null

        fun isNetworkAvailable(): Boolean {
            val manager = appContext?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
            return manager?.activeNetworkInfo?.isConnected ?: false
        }

        fun log(text: String) {
            Log.d("ApplicationContext", text)
        }
    }

    override fun onCreate() {
        super.onCreate()
        appContext = applicationContext
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)
    }
}
