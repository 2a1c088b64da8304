/*
 * A preferences screen built on the platform PreferenceActivity that borrows an AppCompatDelegate
 * to get an AppCompat toolbar, then loads its preferences from XML and hosts an ad container. Each
 * lifecycle callback forwards to the delegate, and the ad view is resumed, paused and destroyed
 * alongside it. The delegate is created on first access through the delegate getter and reused
 * after that. Tapping the version preference shows a toast with a version string.
 */
package com.quanoria.android.apps.funny.videos.tntl.views

import android.os.Bundle
import android.preference.Preference
import android.preference.PreferenceActivity
import android.support.annotation.LayoutRes
import android.support.v7.app.AppCompatDelegate
import android.support.v7.widget.Toolbar
import android.view.View

import com.quanoria.android.apps.funny.videos.tntl.R
import com.quanoria.android.apps.funny.videos.tntl.advert.AdvertViewer
import com.quanoria.android.apps.funny.videos.tntl.presenters.objects.OneToast
import com.quanoria.android.apps.funny.videos.tntl.presenters.objects.SettingsTools

class SettingsActivity: PreferenceActivity() {

    private lateinit var advertViewer: AdvertViewer
    private var mDelegate: AppCompatDelegate? = null

    override fun onCreate(savedInstanceState: Bundle?) {

        // The view factory has to be installed before super.onCreate so that the delegate can
        // inflate AppCompat widgets from the layout.
        delegate?.installViewFactory()
        delegate?.onCreate(savedInstanceState)
        super.onCreate(savedInstanceState)

        // This goes through the override below, so the layout is placed in the delegate's content
        // and the toolbar lookup on the next line can find it.
        setContentView(R.layout.activity_settings)
        setSupportActionBar(findViewById<View>(R.id.favouriteToolbar) as Toolbar)

        addPreferencesFromResource(R.xml.settings_preferences)

        // The preference keyed by SettingsTools.VERSION must exist in settings_preferences,
        // because the lookup result is used directly. Returning true marks the click as handled.
        findPreference(SettingsTools.VERSION).onPreferenceClickListener = Preference.OnPreferenceClickListener {
            OneToast.show(getString(R.string.version) + ": 1.03 (6)")
            true
        }

        // advertViewer is lateinit, and the lifecycle methods below read it, so it must be
        // assigned here.
        advertViewer = AdvertViewer(this, R.id.adContainer)

    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        delegate?.onPostCreate(savedInstanceState)
    }

    override fun setContentView(@LayoutRes layoutResID: Int) {
        this.delegate?.setContentView(layoutResID)
    }

    override fun onPostResume() {
        super.onPostResume()
        // adView is nullable, so resume, pause and destroy are skipped when there is no ad view.
        advertViewer.adView?.resume()
        delegate?.onPostResume()
    }

    override fun onStop() {
        super.onStop()
        advertViewer.adView?.pause()
        delegate?.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        advertViewer.adView?.destroy()
        delegate?.onDestroy()
    }

    private fun setSupportActionBar(toolbar: Toolbar?) {
        this.delegate?.setSupportActionBar(toolbar)
        toolbar?.apply {
            setNavigationIcon(R.drawable.baseline_arrow_back_white_24)
            setNavigationOnClickListener { onBackPressed() }
        }
    }

    /**
     * Creates the delegate without a callback on first access and caches it in mDelegate, so every
     * lifecycle call reaches the same instance.
     */
    private val delegate: AppCompatDelegate?
        get() {
            if (mDelegate == null) {
                mDelegate = AppCompatDelegate.create(this, null)
            }
            return mDelegate
        }

}
