/*
 * Covers the screens that list stored videos, search, and a watch screen for a video the backend
 * does not know. seed writes three rows with distinct seen dates: two are favourites and one of
 * those is also liked. Tests that use the stored lists call unlock first. The favourites and liked
 * lists are filtered by text, and an item is opened. History loses one row at a time and is then
 * cleared. Search shows the empty notice and, when offline, the error.
 */
package com.quanoria.android.apps.funny.videos.tntl

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.quanoria.android.apps.funny.videos.tntl.models.MainModel
import com.quanoria.android.apps.funny.videos.tntl.views.FavoriteActivity
import com.quanoria.android.apps.funny.videos.tntl.views.HistoryActivity
import com.quanoria.android.apps.funny.videos.tntl.views.SearchActivity
import com.quanoria.android.apps.funny.videos.tntl.views.WatchActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

class ListsTest : AppTestBase() {

    /**
     * The seen dates 3000, 2000 and 1000 put history in the order cat, skateboard, spider.
     * Favourites are cat and skateboard, and only skateboard is liked.
     */
    private fun seed() {
        insert("U8JZpDE0iGX", "Cat knocks everything off the table", "Animals", 3000, favorite = true)
        insert("ISaJiHkTj0r", "Skateboard trick goes wrong", "Fails", 2000, favorite = true, liked = true)
        insert("l7dXTPyLsxP", "Fake spider in the lunch box", "Pranks", 1000)
    }

    @Test
    fun favouritesAndLikedListsFilterAndOpenWithFreshCounts() {
        unlock()
        seed()
        val favourites = launch(FavoriteActivity::class.java, Intent().putExtra("INTENT_IS_FAVOURITE", true))
        val grid = favourites.findViewById<RecyclerView>(R.id.favouriteRecyclerView)
        // Only the two favourite rows appear.
        waitUntil { grid.childCount == 2 }
        assertEquals("Favourites", favourites.title)
        favourites.findViewById<View>(R.id.favouriteSearchView).performClick()
        favourites.findViewById<EditText>(R.id.favouriteEditText).setText("Skate")
        // The text filter leaves the one favourite whose title contains Skate.
        waitUntil { titles(grid) == listOf("Skateboard trick goes wrong") }
        favourites.findViewById<EditText>(R.id.favouriteEditText).setText("zzz")
        // No title matches zzz, so the grid empties and the filtered empty notice shows.
        waitUntil { grid.childCount == 0 }
        assertEquals("No videos found", favourites.findViewById<TextView>(R.id.emptyText).text)

        val liked = launch(FavoriteActivity::class.java, Intent().putExtra("INTENT_IS_FAVOURITE", false))
        val likedGrid = liked.findViewById<RecyclerView>(R.id.favouriteRecyclerView)
        // Only the skateboard row is liked.
        waitUntil { likedGrid.childCount == 1 }
        assertEquals("Liked", liked.title)
        likedGrid.getChildAt(0).findViewById<View>(R.id.thumbnail).performClick()
        // Robolectric records the started intent without starting anything, so the watch screen is
        // launched from that intent by hand.
        val watch = launch(WatchActivity::class.java, started()!!)
        // A local list carries no counts: they are fetched, alongside the view being counted.
        val views = watch.findViewById<TextView>(R.id.watchViewsCounter)
        waitUntil { views.visibility == View.VISIBLE }
        // Either value passes, because the counts may be read before or after the view sent in
        // onCreate is counted.
        assertTrue(views.text in setOf("1200 views", "1201 views"))
    }

    @Test
    fun historyRemovesOneAndClearsAll() {
        unlock()
        seed()
        val history = launch(HistoryActivity::class.java)
        val list = history.findViewById<RecyclerView>(R.id.historyRecyclerView)
        waitUntil { list.childCount == 3 }
        history.findViewById<View>(R.id.historySearchView).performClick()
        history.findViewById<EditText>(R.id.historyEditText).setText("cat")
        // The lower-case cat matches the title that starts with Cat.
        waitUntil { titles(list) == listOf("Cat knocks everything off the table") }
        list.getChildAt(0).findViewById<View>(R.id.trash).performClick()
        // Removing the cat row, which is a favourite, keeps it in the table with seen_date reset
        // to 0.
        waitUntil { list.childCount == 0 && column("U8JZpDE0iGX", "seen_date") == "0" }
        // The filter still reads cat and nothing matches, so the filtered empty notice shows.
        assertEquals(View.VISIBLE, history.findViewById<View>(R.id.emptyLayout).visibility)
        assertEquals("No videos found", history.findViewById<TextView>(R.id.emptyText).text)
        history.findViewById<EditText>(R.id.historyEditText).setText("")
        // With the filter cleared, the two rows left are listed newest seen first.
        waitUntil { titles(list) == listOf("Skateboard trick goes wrong", "Fake spider in the lunch box") }
        // Position 1 is the spider row, which is not a favourite, so its whole row is deleted.
        list.getChildAt(1).findViewById<View>(R.id.trash).performClick()
        waitUntil { list.childCount == 1 && column("l7dXTPyLsxP", "uid") == null }
        assertEquals("Video removed from history", ShadowToast.getTextOfLatestToast())
        history.findViewById<View>(R.id.delete).performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Clearing empties the list. With no filter active, the notice reads differently from the
        // filtered one.
        waitUntil { list.childCount == 0 && column("U8JZpDE0iGX", "seen_date") == "0" }
        assertEquals("No watched videos yet", history.findViewById<TextView>(R.id.emptyText).text)
        assertEquals("History cleared", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun searchShowsTheEmptyNoticeAndTheErrorWhenOffline() {
        // The backend has nothing for cat in Kids, so the first page comes back empty.
        val intent = Intent().putExtra("INTENT_SEARCH_CATEGORY", "Kids").putExtra("INTENT_SEARCH_PHRASE", "cat")
        val empty = launch(SearchActivity::class.java, intent)
        waitUntil { empty.findViewById<View>(R.id.emptyLayout).visibility == View.VISIBLE }
        // The request carries the search, then the category, then no_warns, in that order.
        assertTrue(backend.requests.any { "search=cat&category=Kids&no_warns" in it })
        // Offline, the error appears right after launch, because the network check comes before
        // any request.
        setOnline(false)
        val offline = launch(SearchActivity::class.java, intent)
        assertEquals(View.VISIBLE, offline.findViewById<View>(R.id.errorLayout).visibility)
    }

    @Test
    fun aVideoTheBackendDoesNotKnowRefusesLikesUntilItsDataLoads() {
        // The backend has no data for this id, and the local-list flag makes the screen fetch
        // counts, so the fetch fails with the connection toast.
        val intent = Intent().putExtra("INTENT_PARCELABLE", MainModel("gone0000000", "Gone", "Animals", 0, 0, false))
            .putExtra("INTENT_IS_FROM_LOCAL_DATABASE", true)
        val watch = launch(WatchActivity::class.java, intent)
        waitUntil { watch.findViewById<View>(R.id.watchLikeLoader).visibility == View.GONE }
        assertEquals("Connection error", ShadowToast.getTextOfLatestToast())
        // Requests are counted before the tap, so the wait below sees the reload it triggers.
        val likes = backend.requests.size
        watch.findViewById<View>(R.id.watchLike).performClick()
        // A like tapped while the counts are missing reloads them and shows the loader instead of
        // sending the like.
        assertEquals("The video's data is not loaded yet, loading it again", ShadowToast.getTextOfLatestToast())
        assertEquals(View.VISIBLE, watch.findViewById<View>(R.id.watchLikeLoader).visibility)
        waitUntil { backend.requests.size > likes }
        // No like request was sent at any point.
        assertNull(backend.requests.find { "/video/like/" in it })
    }
}
