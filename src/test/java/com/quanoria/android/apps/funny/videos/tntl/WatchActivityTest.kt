/*
 * Drives WatchActivity under Robolectric against the loopback backend, then checks the screen
 * text, the toasts, the started intents, the database columns and the backend counters.
 * backend.counts gives likes, views and warns at indexes 0, 1 and 2. The player and view helper
 * are reached through reflection with field. Each test opens the first video from openFromMain(0),
 * whose id is cat, and waits with waitUntil for asynchronous results before asserting.
 */
package com.quanoria.android.apps.funny.videos.tntl

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import com.google.android.youtube.player.YouTubePlayer
import com.google.android.youtube.player.YouTubePlayerFragment
import com.quanoria.android.apps.funny.videos.tntl.models.MainModel
import com.quanoria.android.apps.funny.videos.tntl.presenters.helpers.YouTubeHelper
import com.quanoria.android.apps.funny.videos.tntl.views.FavoriteActivity
import com.quanoria.android.apps.funny.videos.tntl.views.WatchActivity
import com.quanoria.android.apps.funny.videos.tntl.views.helpers.WatchViewHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

class WatchActivityTest : AppTestBase() {
    private val cat = "U8JZpDE0iGX"

    /**
     * Follows presenter, then youTubeHelper, then player; the !! throws if the player has not been
     * created yet.
     */
    private fun player(watch: WatchActivity) = (field(field(watch, "presenter")!!, "youTubeHelper") as YouTubeHelper).player!!

    private fun helper(watch: WatchActivity) = field(watch, "watchViewHelper") as WatchViewHelper

    private fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    @Test
    fun playsAtTheSavedPositionRecordsTheHistoryAndCountsAView() {
        val intent = openFromMain(0)
        val controller = Robolectric.buildActivity(WatchActivity::class.java, intent).setup()
        val watch = controller.get()
        assertEquals("Cat knocks everything off the table", text(watch, R.id.watchTitle))
        assertEquals("Animals", watch.supportActionBar!!.title)
        assertEquals("341 views", text(watch, R.id.watchViewsCounter))
        assertEquals("12", text(watch, R.id.watchLikeCounter))
        // Waits until both the backend's view counter and the local seen_date show the view,
        // because each is written asynchronously.
        waitUntil { backend.counts(cat)[1] == 341 && column(cat, "seen_date") != null }
        assertEquals(cat, field(player(watch), "videoId"))
        player(watch).seekToMillis(42000)
        // Tearing the activity down is what stores the position; the test then waits until
        // seek_time reads 42000.
        controller.pause().stop().destroy()
        waitUntil { column(cat, "seek_time") == "42000" }

        // Relaunching with the same intent must resume the player at the stored 42000 ms.
        val again = launch(WatchActivity::class.java, intent)
        waitUntil { player(again).currentTimeMillis == 42000 }
        assertEquals(cat, field(player(again), "videoId"))
    }

    @Test
    fun likeThenUnlike() {
        val watch = launch(WatchActivity::class.java, openFromMain(0))
        watch.findViewById<View>(R.id.watchLike).performClick()
        waitUntil { text(watch, R.id.watchLikeCounter) == "13" }
        // The backend adds the posted amount to likes, so 12 becomes 13 here and then 12 again
        // below; the removal must therefore post -1.
        assertEquals(13, backend.counts(cat)[0])
        assertEquals("You like this video", ShadowToast.getTextOfLatestToast())
        waitUntil { column(cat, "is_liked") == "1" }
        watch.findViewById<View>(R.id.watchLike).performClick()
        waitUntil { text(watch, R.id.watchLikeCounter) == "12" }
        assertEquals(12, backend.counts(cat)[0])
        assertEquals("Like removed", ShadowToast.getTextOfLatestToast())
        waitUntil { column(cat, "is_liked") == "0" }
    }

    @Test
    fun reportUnreportAndAlreadyReported() {
        val watch = launch(WatchActivity::class.java, openFromMain(0))
        watch.findViewById<View>(R.id.watchReport).performClick()
        // The warn count goes from 0 to 1 and the helper marks the video as set dangerous; the
        // second click takes the count back to 0.
        waitUntil { backend.counts(cat)[2] == 1 && helper(watch).isSetAsDangerous }
        assertEquals("Video reported", ShadowToast.getTextOfLatestToast())
        waitUntil { column(cat, "is_dangerous") == "1" }
        watch.findViewById<View>(R.id.watchReport).performClick()
        waitUntil { backend.counts(cat)[2] == 0 && !helper(watch).isDangerous }
        assertEquals("Report withdrawn", ShadowToast.getTextOfLatestToast())

        // The fourth video (l8DklZDOCj2) already has warns in the backend, so clicking report only
        // shows a toast and its count stays at 2.
        val goat = launch(WatchActivity::class.java, openFromMain(3))
        waitUntil { helper(goat).isDangerous }
        goat.findViewById<View>(R.id.watchReport).performClick()
        assertEquals("This video has already been reported", ShadowToast.getTextOfLatestToast())
        assertEquals(2, backend.counts("l8DklZDOCj2")[2])
    }

    @Test
    fun favouriteShowsInTheFavourites() {
        val watch = launch(WatchActivity::class.java, openFromMain(0))
        // Waits for the row to read "0" first, so the later "1" can only come from the click.
        waitUntil { column(cat, "is_favorite") == "0" }
        watch.findViewById<View>(R.id.watchFavorite).performClick()
        waitUntil { column(cat, "is_favorite") == "1" }
        // The favourites grid is expected to hold this single video as its only child.
        val favourites = launch(FavoriteActivity::class.java, Intent().putExtra("INTENT_IS_FAVOURITE", true))
        val grid = favourites.findViewById<ViewGroup>(R.id.favouriteRecyclerView)
        waitUntil { grid.childCount == 1 }
        assertEquals("Cat knocks everything off the table", grid.getChildAt(0).findViewById<TextView>(R.id.watchTitle).text)
    }

    @Test
    fun shareLinkSendsTheTitleAndTheWatchLink() {
        val watch = launch(WatchActivity::class.java, openFromMain(0))
        watch.findViewById<View>(R.id.watchShare).performClick()
        // The started intent is a chooser; the share intent it wraps sits in EXTRA_INTENT, and its
        // text starts with the title followed by the YouTube watch link.
        val share = started()!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.startsWith(
            "Check out this video: Cat knocks everything off the table\nhttps://www.youtube.com/watch?v=$cat\n\nHave a laugh with"))
    }

    @Test
    fun shareSnapshotAsksForStorageThenSharesTheThumbnail() {
        val watch = launch(WatchActivity::class.java, openFromMain(0))
        watch.findViewById<View>(R.id.watchPhoto).performClick()
        // The first click only asks for storage permission with request code 6, so nothing is
        // shared yet.
        assertEquals(6, shadowOf(watch).lastRequestedPermission.requestCode)
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, started()!!.action)
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // Robolectric does not deliver the result by itself, so the test grants the permission and
        // calls the callback with the same code 6.
        watch.onRequestPermissionsResult(6, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), intArrayOf(PackageManager.PERMISSION_GRANTED))
        waitUntil { shadowOf(app).peekNextStartedActivity() != null }
        val share = started()!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("image/png", share.type)
        val stream = share.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        // The stream is a file-provider content URI; the file behind it on external storage must
        // be non-empty.
        assertEquals("content://com.quanoria.android.apps.funny.videos.tntl.application.GenericFileProvider/data/tmp.jpg", stream.toString())
        assertTrue(File(Uri.parse("file://" + android.os.Environment.getExternalStorageDirectory() +
            "/Android/data/com.quanoria.android.apps.funny.videos.tntl/data/tmp.jpg").path!!).length() > 0)
        // The image comes from the thumbnail URL, which the backend logged as a request path.
        assertTrue(backend.requests.contains("/vi/$cat/mqdefault.jpg"))
    }

    @Test
    fun relatedVideosComeFromTheCategoryAndOpen() {
        val watch = launch(WatchActivity::class.java, openFromMain(0))
        val list = watch.findViewById<ListView>(R.id.watchListView)
        // The related list holds three videos; opening the second one (index 1) starts the goat
        // video and finishes this activity.
        waitUntil { list.adapter?.count == 3 }
        assertEquals(listOf("Dog discovers the mirror", "Goat climbs a parked car", "Parrot sings in the shower"),
            (0 until 3).map { (list.adapter.getItem(it) as MainModel).videoName })
        list.adapter.getView(1, null, list).performClick()
        assertEquals("l8DklZDOCj2", started()!!.getParcelableExtra<MainModel>("INTENT_PARCELABLE")!!.videoId)
        assertTrue(watch.isFinishing)
    }

    @Test
    fun fullscreenAndBack() {
        val watch = launch(WatchActivity::class.java, openFromMain(0))
        val playerView = (watch.fragmentManager.findFragmentById(R.id.youtube_fragment) as YouTubePlayerFragment).view!!
        // A click on the player goes full height and landscape; the first back press undoes that
        // without finishing, and only the second one finishes.
        playerView.performClick()
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, playerView.layoutParams.height)
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, watch.requestedOrientation)
        watch.onBackPressed()
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, playerView.layoutParams.height)
        assertFalse(watch.isFinishing)
        watch.onBackPressed()
        assertTrue(watch.isFinishing)
    }
}
