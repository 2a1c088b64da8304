/*
 * Wires the main screen's navigation drawer and category spinner to the presenter and router.
 * setUpDrawer sets a menu icon on the home button and sends drawer taps to handleSelectedMenuItem.
 * setUpSpinner attaches the shared adapter, seeds it with one entry and then asks the presenter to
 * read categories into that same adapter. The presenter and the spinner therefore share the
 * adapter.
 */
package com.quanoria.android.apps.funny.videos.tntl.views.helpers

import android.app.Activity
import android.support.design.widget.NavigationView
import android.support.v4.widget.DrawerLayout
import android.support.v7.app.ActionBar
import android.support.v7.widget.AppCompatSpinner
import android.view.MenuItem
import android.widget.ArrayAdapter
import android.widget.ImageView

import com.quanoria.android.apps.funny.videos.tntl.R
import com.quanoria.android.apps.funny.videos.tntl.advert.AdvertViewer
import com.quanoria.android.apps.funny.videos.tntl.presenters.handlers.MainHandler

class MainViewHelper(private val spinnerAdapter: ArrayAdapter<String>,
                     private val presenter: MainHandler,
                     private val mainViewRouter: MainViewRouter,
                     private val advertViewer: AdvertViewer,
                     private val context: Activity) {

    fun setUpDrawer(actionBar: ActionBar?) {

        actionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setHomeAsUpIndicator(R.drawable.baseline_menu_white_24)
        }

        context.findViewById<NavigationView>(R.id.mainNavigationView)
                .setNavigationItemSelectedListener { menuItem: MenuItem ->
                    if (!advertViewer.interstitialHelper.checkInterstitialCounter()) {
                        context.findViewById<DrawerLayout>(R.id.mainDrawerLayout).closeDrawers()
                        handleSelectedMenuItem(menuItem)
                    }
                    false
                }

    }

    private fun handleSelectedMenuItem(menuItem: MenuItem) {
        when(menuItem.itemId) {
            // Choosing categories moves the spinner back to position 0. If it is already at 0,
            // setting the selection again would change nothing, so the presenter reloads the data
            // directly instead.
            R.id.draw_categories ->
                if (context.findViewById<AppCompatSpinner>(R.id.mainSpinner).selectedItemPosition != 0) {
                    context.findViewById<AppCompatSpinner>(R.id.mainSpinner).setSelection(0)
                } else {
                    presenter.reloadData(spinnerAdapter)
                }
            R.id.draw_fav -> mainViewRouter.openFavouriteOrLike(true)
            R.id.draw_history -> mainViewRouter.openHistory()
            R.id.draw_like -> mainViewRouter.openFavouriteOrLike(false)
            // The developer name is passed with + in place of a space, because the router inserts
            // it into the query string unchanged.
            R.id.draw_more -> mainViewRouter.moreApps("Example+Developer")
            R.id.draw_rate -> mainViewRouter.rateUs()
            // Reuses the search icon's own click handling rather than opening search separately.
            R.id.draw_search -> context.findViewById<ImageView>(R.id.mainSearchView).performClick()
            R.id.draw_settings -> mainViewRouter.openSettings()
            R.id.draw_share -> mainViewRouter.shareApp()
        }
    }

    fun setUpSpinner(initialValue: String) {
        spinnerAdapter.setDropDownViewResource(R.layout.spinner_item)
        context.findViewById<AppCompatSpinner>(R.id.mainSpinner).adapter = spinnerAdapter
        // The initial value is added before categories are read, so it is at position 0 when the
        // selection is set.
        spinnerAdapter.add(initialValue)
        context.findViewById<AppCompatSpinner>(R.id.mainSpinner).setSelection(0)
        context.findViewById<AppCompatSpinner>(R.id.mainSpinner).invalidate()
        presenter.readCategories(spinnerAdapter)
    }
}
