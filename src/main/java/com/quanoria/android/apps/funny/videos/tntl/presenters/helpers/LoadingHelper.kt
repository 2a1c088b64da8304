package com.quanoria.android.apps.funny.videos.tntl.presenters.helpers

@Suppress("CanBeParameter", "MemberVisibilityCanBePrivate")
class LoadingHelper {
    var isReading = false
    var allDataLoaded = false

    /**
     * True while a read is running or once everything is loaded, so callers can skip starting
     * another load in either case.
     */
    fun isProcessing(): Boolean = isReading || allDataLoaded
}
