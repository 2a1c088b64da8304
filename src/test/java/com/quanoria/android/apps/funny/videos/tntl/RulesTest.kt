/*
 * Checks two storage rules: which videos each database list returns after a row's seen date is
 * reset or the history is cleared, and when the saved unlock end opens the lock. Each list read
 * goes through ids, which opens its own database connection, turns the callback result into the
 * videos' mainId values and closes the connection.
 */
package com.quanoria.android.apps.funny.videos.tntl

import android.app.Activity
import com.quanoria.android.apps.funny.videos.tntl.advert.AdvertViewer
import com.quanoria.android.apps.funny.videos.tntl.advert.LockedHelper
import com.quanoria.android.apps.funny.videos.tntl.database.Video
import com.quanoria.android.apps.funny.videos.tntl.database.VideoDatabase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import java.util.Date
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

class RulesTest : AppTestBase() {

    /**
     * Waits at most five seconds for the callback; if it never fires, the await times out and the
     * empty starting list is returned.
     */
    private fun ids(read: (VideoDatabase, (List<Video>) -> Unit) -> Unit): List<String> {
        val db = database()
        val latch = CountDownLatch(1)
        var ids = listOf<String>()
        read(db) { list -> ids = list.map { it.mainId }; latch.countDown() }
        latch.await(5, TimeUnit.SECONDS)
        db.close()
        return ids
    }

    @Test
    fun removedAndClearedHistoryKeepsOnlyFlaggedRowsForTheirLists() {
        insert("plain000000", "Plain", "Kids", 1000)
        insert("liked000000", "Liked", "Kids", 2000, liked = true)
        insert("danger00000", "Danger", "Kids", 3000, dangerous = true)
        insert("fav00000000", "Favourite", "Kids", 4000, favorite = true)
        val db = database()
        db.resetDate("liked000000")
        // The reset is not awaited directly, so the test polls the column until it reads "0"
        // before reading the lists.
        waitUntil { column("liked000000", "seen_date") == "0" }
        // The expected order follows the fourth insert argument from high to low (4000, 3000,
        // 1000); the liked row drops out once its seen date is "0".
        assertEquals(listOf("fav00000000", "danger00000", "plain000000"), ids { d, c -> d.getVideoList(c) })
        assertEquals(listOf("liked000000"), ids { d, c -> d.getLikedList(c) })
        db.clearHistory()
        // The favourite row is the one polled because its seen_date turning "0" shows the clear
        // has run.
        waitUntil { column("fav00000000", "seen_date") == "0" }
        db.close()
        assertEquals(listOf<String>(), ids { d, c -> d.getVideoList(c) })
        assertEquals(listOf("fav00000000"), ids { d, c -> d.getFavoriteList(c) })
        assertEquals(listOf("liked000000"), ids { d, c -> d.getLikedList(c) })
        // The dangerous row survives the clear with seen date "0", while the plain row is gone, so
        // its uid reads null.
        assertEquals("0", column("danger00000", "seen_date"))
        assertEquals(null, column("plain000000", "uid"))
    }

    @Test
    fun theLockOpensOnlyBeforeTheSavedEnd() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val lock = LockedHelper(activity, AdvertViewer(activity, 0))
        // No unlock end is saved yet, so the lock stays shut.
        assertFalse(lock.checkLockedDate(Date()))
        // commit writes synchronously, so the end (now plus 60 seconds) is stored before the next
        // check; 120 seconds from now lies past it.
        prefs.edit().putLong("locked_helper_unlocked_until", Date().time + 60000).commit()
        assertTrue(lock.checkLockedDate(Date()))
        assertFalse(lock.checkLockedDate(Date(Date().time + 120000)))
    }
}
