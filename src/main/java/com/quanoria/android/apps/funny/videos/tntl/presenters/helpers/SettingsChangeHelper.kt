/*
 * Remembers the like and warn settings last read from SettingsTools so callers can detect a
 * change.
 */
package com.quanoria.android.apps.funny.videos.tntl.presenters.helpers

import com.quanoria.android.apps.funny.videos.tntl.presenters.objects.SettingsTools

class SettingsChangeHelper {
    var like = SettingsTools.likeRequired()
    var warn = SettingsTools.warnUnwanted()

    /**
     * True once per change: like going from true to false returns true, and an immediate second
     * call returns false because the snapshot was updated.
     */
    fun refreshRequired(): Boolean {
        val newLike = SettingsTools.likeRequired()
        val newWarn = SettingsTools.warnUnwanted()

        val refreshRequired = like != newLike || warn != newWarn
        like = newLike
        warn = newWarn

        return refreshRequired
    }
}
