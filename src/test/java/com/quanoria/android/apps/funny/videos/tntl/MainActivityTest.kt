/*
 * Runs the main screen against the backend. It checks the first page and categories, the offline
 * error and retry, an unreachable backend, and paging that stops after an empty page. It also
 * covers the category filter, the ad lock on categories and search, and search from the toolbar
 * into a watch screen. The rest covers each drawer item, settings that change the request and
 * reload the list, the rate prompt, back, and the interstitial that replaces a click. Tests that
 * need categories or search without the lock dialog call unlock first.
 */
package com.quanoria.android.apps.funny.videos.tntl

import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.DialogInterface
import android.content.Intent
import android.support.design.widget.NavigationView
import android.support.v7.widget.AppCompatSpinner
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import com.google.android.gms.ads.AdListener
import com.quanoria.android.apps.funny.videos.tntl.views.FavoriteActivity
import com.quanoria.android.apps.funny.videos.tntl.views.HistoryActivity
import com.quanoria.android.apps.funny.videos.tntl.views.MainActivity
import com.quanoria.android.apps.funny.videos.tntl.views.SearchActivity
import com.quanoria.android.apps.funny.videos.tntl.views.SettingsActivity
import com.quanoria.android.apps.funny.videos.tntl.views.WatchActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSystem
import org.robolectric.shadows.ShadowToast

class MainActivityTest : AppTestBase() {

    @Test
    fun opensWithTheBackendsVideosAndCategories() {
        val main = launch(MainActivity::class.java)
        val grid = main.findViewById<RecyclerView>(R.id.mainRecyclerView)
        val spinner = main.findViewById<AppCompatSpinner>(R.id.mainSpinner)
        // The backend serves 12 videos and five spinner entries, All categories plus four.
        // childCount > 0 waits for the grid to lay out rows.
        waitUntil { grid.adapter!!.itemCount == 12 && spinner.count == 5 && grid.childCount > 0 }
        assertEquals("Funny Videos", main.supportActionBar!!.title)
        assertEquals(listOf("All categories", "Animals", "Fails", "Pranks", "Kids"), (0 until 5).map { spinner.getItemAtPosition(it) })
        assertEquals("Cat knocks everything off the table", titles(grid)[0])
        assertEquals(View.GONE, main.findViewById<View>(R.id.videoLoader).visibility)
    }

    @Test
    fun offlineShowsTheErrorAndRetryLoads() {
        setOnline(false)
        val main = launch(MainActivity::class.java)
        val grid = main.findViewById<RecyclerView>(R.id.mainRecyclerView)
        // The error shows with no wait, because the network check runs before any request.
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.errorLayout).visibility)
        setOnline(true)
        // Retrying after going online reads the first page and hides the error.
        main.findViewById<View>(R.id.errorButton).performClick()
        waitUntil { grid.adapter!!.itemCount == 12 }
        assertEquals(View.GONE, main.findViewById<View>(R.id.errorLayout).visibility)
    }

    @Test
    fun anUnreachableBackendShowsTheErrorAndAToast() {
        // With the backend closed before launch the request fails, which shows the error layout
        // and the toast and hides the loader.
        backend.close()
        val main = launch(MainActivity::class.java)
        waitUntil { main.findViewById<View>(R.id.errorLayout).visibility == View.VISIBLE }
        assertEquals("Connection error", ShadowToast.getTextOfLatestToast())
        assertEquals(View.GONE, main.findViewById<View>(R.id.videoLoader).visibility)
    }

    @Test
    fun scrollingToTheEndReadsTheNextPageUntilOneIsEmpty() {
        val main = launch(MainActivity::class.java)
        val grid = main.findViewById<RecyclerView>(R.id.mainRecyclerView)
        waitUntil { grid.adapter!!.itemCount == 12 && grid.childCount > 0 }
        // Scrolling past the end reads the next page from start_id=12 to end_id=52, which is the
        // list size plus the filter of 40.
        grid.scrollBy(0, 10000)
        waitUntil { backend.requests.any { "start_id=12&end_id=52" in it } && main.findViewById<View>(R.id.videoLoader).visibility == View.GONE }
        grid.scrollBy(0, -100)
        // A second scroll to the end must send no further read, because the previous page came
        // back empty.
        grid.scrollBy(0, 10000)
        idle(1000)
        // Exactly one request for the second page was made.
        assertEquals(1, backend.requests.count { "videos/get?start_id=12" in it })
        // The empty notice stays hidden even though the last page was empty, because the list
        // already holds rows.
        assertEquals(View.GONE, main.findViewById<View>(R.id.emptyLayout).visibility)
    }

    @Test
    fun aCategoryListsOnlyItsVideos() {
        unlock()
        val main = launch(MainActivity::class.java)
        val grid = main.findViewById<RecyclerView>(R.id.mainRecyclerView)
        val spinner = main.findViewById<AppCompatSpinner>(R.id.mainSpinner)
        waitUntil { spinner.count == 5 && grid.adapter!!.itemCount == 12 }
        // Position 2 is Fails, and the three rows that come back all belong to it.
        spinner.setSelection(2)
        waitUntil { grid.adapter!!.itemCount == 3 && grid.childCount == 3 }
        assertEquals(setOf("Fails"), (0 until 3).map { grid.getChildAt(it).findViewById<TextView>(R.id.category).text.toString() }.toSet())
        // Choosing a category reads again from the start: end_id=40 is 0 plus the filter, followed
        // by the category.
        assertTrue(backend.requests.any { "end_id=40&category=Fails&" in it })
    }

    @Test
    fun theLockRefusesCategoriesAndSearchUntilAnAdIsWatched() {
        val main = launch(MainActivity::class.java)
        val spinner = main.findViewById<AppCompatSpinner>(R.id.mainSpinner)
        waitUntil { spinner.count == 5 }
        // While locked, choosing a category opens the lock dialog and the selection goes back to
        // 0.
        spinner.setSelection(1)
        waitUntil { ShadowAlertDialog.getLatestAlertDialog() != null }
        assertEquals(0, spinner.selectedItemPosition)
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(main.getString(R.string.locked), shadowOf(dialog).message)
        // Tapping Watch tries to load an interstitial, which fails here and shows the not-loaded
        // toast.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == main.getString(R.string.adNotLoaded) }
        main.findViewById<View>(R.id.mainSearchView).performClick()
        // The search box stays closed while locked.
        assertFalse(main.findViewById<EditText>(R.id.mainEditText).isShown)

        // The test delivers an ad that was shown and closed.
        val listener = field(field(field(main, "lockedHelper")!!, "interstitialAd")!!, "adListener") as AdListener
        listener.onAdLoaded()
        listener.onAdClosed()
        // unlock saves now plus 24 hours and shows the unlocked toast.
        assertEquals(main.getString(R.string.unlocked), ShadowToast.getTextOfLatestToast())
        main.findViewById<View>(R.id.mainSearchView).performClick()
        // Once unlocked, the search box opens.
        assertTrue(main.findViewById<EditText>(R.id.mainEditText).isShown)
        idle(1000)
        spinner.setSelection(1)
        // Once unlocked, choosing a category reaches the backend.
        waitUntil { backend.requests.any { "category=Animals" in it } }
    }

    @Test
    fun searchFromTheMainScreenShowsResultsThatOpen() {
        unlock()
        val main = launch(MainActivity::class.java)
        // The first tap opens the search box, and the second tap, with text entered, starts
        // SearchActivity.
        main.findViewById<View>(R.id.mainSearchView).performClick()
        main.findViewById<EditText>(R.id.mainEditText).setText("cat")
        main.findViewById<View>(R.id.mainSearchView).performClick()
        val intent = started()!!
        assertEquals(SearchActivity::class.java.name, intent.component!!.className)
        val search = launch(SearchActivity::class.java, intent)
        val grid = search.findViewById<RecyclerView>(R.id.searchRecyclerView)
        // Item clicks wait until no page is loading.
        waitUntil { grid.childCount == 1 && search.findViewById<View>(R.id.videoLoader).visibility == View.GONE }
        assertEquals(listOf("Cat knocks everything off the table"), titles(grid))
        // The first search page runs from 0 to 40, and with no category the phrase is followed
        // directly by no_warns.
        assertTrue(backend.requests.any { "start_id=0&end_id=40&search=cat&no_warns=false&likes_required=false&country_code=" in it })
        grid.getChildAt(0).findViewById<View>(R.id.thumbnail).performClick()
        val watch = started()!!
        assertEquals(WatchActivity::class.java.name, watch.component!!.className)
        // Search results come from the server, so the flag is false and the watch screen does not
        // fetch counts.
        assertFalse(watch.getBooleanExtra("INTENT_IS_FROM_LOCAL_DATABASE", true))
    }

    @Test
    fun eachDrawerItemDoesItsJob() {
        val main = launch(MainActivity::class.java)
        val menu = main.findViewById<NavigationView>(R.id.mainNavigationView).menu
        fun pick(id: Int): Intent? {
            // Preferences are cleared before each item so it runs locked. started() also clears
            // the previous item's intent.
            prefs.edit().clear().commit()
            menu.performIdentifierAction(id, 0)
            return started()
        }
        // Favourites and Liked both open FavoriteActivity and differ only in this extra.
        assertEquals(true, pick(R.id.draw_fav)!!.getBooleanExtra("INTENT_IS_FAVOURITE", false))
        assertEquals(false, pick(R.id.draw_like)!!.also { assertEquals(FavoriteActivity::class.java.name, it.component!!.className) }
            .getBooleanExtra("INTENT_IS_FAVOURITE", true))
        assertEquals(HistoryActivity::class.java.name, pick(R.id.draw_history)!!.component!!.className)
        assertEquals(SettingsActivity::class.java.name, pick(R.id.draw_settings)!!.component!!.className)
        assertEquals("https://play.google.com/store/apps/developer?id=Example+Developer", pick(R.id.draw_more)!!.dataString)
        assertEquals("market://details?id=com.quanoria.android.apps.funny.videos.tntl", pick(R.id.draw_rate)!!.dataString)
        val share = pick(R.id.draw_share)!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("details?id=com.quanoria.android.apps.funny.videos.tntl"))
        // Search starts nothing and shows the lock dialog, because preferences were just cleared.
        assertNull(pick(R.id.draw_search))
        assertEquals(main.getString(R.string.locked), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
        waitUntil { main.findViewById<RecyclerView>(R.id.mainRecyclerView).adapter!!.itemCount == 12 }
        val reads = backend.requests.count { "videos/get" in it }
        // The categories item starts nothing but sends exactly one more list read.
        assertNull(pick(R.id.draw_categories))
        waitUntil { backend.requests.count { "videos/get" in it } == reads + 1 }
    }

    @Test
    fun settingsChangeTheRequestsAndReloadTheMainList() {
        // The controller is kept so the same activity can be paused and resumed around the
        // settings screen.
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val grid = controller.get().findViewById<RecyclerView>(R.id.mainRecyclerView)
        waitUntil { grid.adapter!!.itemCount == 12 }
        controller.pause()
        val settings = launch(SettingsActivity::class.java)
        val list = settings.findViewById<ListView>(android.R.id.list)
        // The settings list has four entries; the last one shows the version toast.
        waitUntil { list.childCount == 4 }
        list.performItemClick(list.getChildAt(3), 3, 0)
        assertEquals("Version: 1.03 (6)", ShadowToast.getTextOfLatestToast())
        list.performItemClick(list.getChildAt(1), 1, 0)
        // With FILTER_KEY set to 2, the reload on resume asks for start_id=0 to end_id=60 with
        // no_warns=true and gets 9 rows.
        prefs.edit().putString("FILTER_KEY", "2").commit()
        controller.resume()
        waitUntil { grid.adapter!!.itemCount == 9 }
        assertTrue(backend.requests.last { "videos/get" in it }.contains("start_id=0&end_id=60&no_warns=true&likes_required=false"))
        val reads = backend.requests.size
        // A pause and resume with unchanged settings sends no request.
        controller.pause().resume()
        idle(1000)
        assertEquals(reads, backend.requests.size)
    }

    @Test
    fun theRatePromptComesOnTheFourthLaunchAfterTwoDays() {
        // The install date is three days back and two launches are already counted, so the first
        // launch below shows nothing and the second shows the prompt.
        app.getSharedPreferences("RateThisApp", 0).edit()
            .putLong("install_date", ShadowSystem.currentTimeMillis() - 3 * 24 * 3600 * 1000L).putInt("launch_times", 2).commit()
        launch(MainActivity::class.java)
        assertNull(ShadowDialog.getLatestDialog())
        launch(MainActivity::class.java)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // Accepting the prompt opens the app's market page.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle(10)
        assertEquals("market://details?id=com.quanoria.android.apps.funny.videos.tntl", started()!!.dataString)
    }

    @Test
    fun backClosesTheAppThroughCoolApps() {
        val main = launch(MainActivity::class.java)
        // Back finishes the main activity.
        main.onBackPressed()
        assertTrue(main.isFinishing)
    }

    @Test
    fun everyFifthCountedClickShowsAnInterstitialInsteadOfActing() {
        val main = launch(MainActivity::class.java)
        val menu = main.findViewById<NavigationView>(R.id.mainNavigationView).menu
        // Settings is chosen seven times. The first six open it, and the seventh starts nothing
        // because the interstitial takes the click.
        val opened = (1..7).map { menu.performIdentifierAction(R.id.draw_settings, 0); started() != null }
        assertEquals(listOf(true, true, true, true, true, true, false), opened)
        val loader = ShadowDialog.getLatestDialog() as ProgressDialog
        // The loader shows the loadingAd text that AdvertViewer passes to InterstitialHelper.
        assertEquals(main.getString(R.string.loadingAd), shadowOf(loader).message)
        // The test ends only once the loader has been dismissed.
        waitUntil { !loader.isShowing }
    }
}
