/*
 * Shows toasts so that at most one from this object is on screen: every overload first cancels the
 * toast it showed last, then builds a new one from the application context. When that context is
 * null nothing new appears, though the old toast is still cancelled.
 */
package com.quanoria.android.apps.funny.videos.tntl.presenters.objects

import android.widget.Toast

import com.quanoria.android.apps.funny.videos.tntl.application.ApplicationContext

object OneToast {

    private var toast: Toast? = null

    fun show(text: String, duration: Int) {
        toast?.cancel()
        val appContext = ApplicationContext.appContext
        if (appContext != null) {
            toast = Toast.makeText(appContext, text, duration)
            toast?.show()
        }
    }

    /**
     * Overloads without a duration use Toast.LENGTH_SHORT; the resource-id forms resolve the
     * string through the same application context.
     */
    fun show(text: String) {
        toast?.cancel()
        val appContext = ApplicationContext.appContext
        if (appContext != null) {
            toast = Toast.makeText(appContext, text, Toast.LENGTH_SHORT)
            toast?.show()
        }
    }

    fun show(textId: Int, duration: Int) {
        toast?.cancel()
        val appContext = ApplicationContext.appContext
        if (appContext != null) {
            toast = Toast.makeText(appContext, appContext.getString(textId), duration)
            toast?.show()
        }
    }

    fun show(textId: Int) {
        toast?.cancel()
        val appContext = ApplicationContext.appContext
        if (appContext != null) {
            toast = Toast.makeText(appContext, appContext.getString(textId), Toast.LENGTH_SHORT)
            toast?.show()
        }
    }

}
