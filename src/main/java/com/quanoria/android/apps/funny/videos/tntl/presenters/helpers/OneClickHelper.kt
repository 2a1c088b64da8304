/*
 * Wraps a click callback and drops any click that arrives while the callback is still running.
 */
package com.quanoria.android.apps.funny.videos.tntl.presenters.helpers

import android.view.View

class OneClickHelper(private val callback: (view: View?) -> Unit) {
    private var clicked = false

    fun click(view: View?) {
        if (clicked) return
        clicked = true
        callback.invoke(view)
        // Reset right after the callback, so later separate clicks run again.
        clicked = false
    }
}
