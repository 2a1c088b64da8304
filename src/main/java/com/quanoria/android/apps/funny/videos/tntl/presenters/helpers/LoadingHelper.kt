/*
 * Holds two independent flags, reading and all-loaded, that isProcessing combines.
 */
package com.quanoria.android.apps.funny.videos.tntl.presenters.helpers

class LoadingHelper {
    private var isReading = false
    private var allDataLoaded = false

    fun setReading(reading: Boolean) { isReading = reading }

    fun setAllDataLoaded(loaded: Boolean) { allDataLoaded = loaded }

    /**
     * Either flag alone gives true: reading false with allDataLoaded true stays busy until
     * setAllDataLoaded(false).
     */
    fun isProcessing(): Boolean = isReading || allDataLoaded
}
