/*
 * Base for the Robolectric tests. Before each test it starts a new Backend and registers Picasso's
 * content provider, and after each test it closes the backend. The helpers drive the main looper
 * until a condition holds or for a fixed time, and launch activities through their full lifecycle.
 * They also switch the connectivity that ApplicationContext.isNetworkAvailable reads and write the
 * unlock preference that LockedHelper checks. Rows are read and written in the same video_db
 * database the app opens, using raw SQL instead of the DAO.
 */
package com.quanoria.android.apps.funny.videos.tntl

import android.app.Activity
import android.app.Application
import android.arch.persistence.room.Room
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import android.preference.PreferenceManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import backend.Backend
import com.quanoria.android.apps.funny.videos.tntl.database.VideoDatabase
import com.quanoria.android.apps.funny.videos.tntl.views.MainActivity
import com.squareup.picasso.PicassoProvider
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo
import java.time.Duration

/** Runs each test against a fresh backend replacement, with Picasso's provider installed as Android would. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTestBase {
    lateinit var backend: Backend
    val app: Application get() = RuntimeEnvironment.getApplication()
    val prefs get() = PreferenceManager.getDefaultSharedPreferences(app)!!

    @Before
    fun startBackend() {
        // A new Backend for each test means its recorded requests start empty.
        backend = Backend().useAsProxy()
        // The provider is registered under the package name followed by .com.squareup.picasso, so
        // Picasso has a context when adapters load thumbnails.
        Robolectric.setupContentProvider(PicassoProvider::class.java, app.packageName + ".com.squareup.picasso")
    }

    @After
    fun stopBackend() = backend.close()

    /** Runs the main looper (and its clock) until the condition holds. */
    fun waitUntil(condition: () -> Boolean) {
        // The limit is 20 seconds of real time, not looper time. Each pass moves the looper clock
        // 50 ms and sleeps 10 ms so background threads such as network reads and Room queries can
        // finish.
        val end = System.currentTimeMillis() + 20000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
    }

    /** Runs the main looper for that much of its clock. */
    fun idle(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /**
     * setup() takes the activity through create, start and resume, so its views are laid out when
     * this returns.
     */
    fun <T : Activity> launch(type: Class<T>, intent: Intent? = null): T = Robolectric.buildActivity(type, intent).setup().get()

    fun setOnline(online: Boolean) {
        val manager = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // A null active network makes isNetworkAvailable return false, and a connected Wi-Fi entry
        // makes it return true.
        shadowOf(manager).setActiveNetworkInfo(if (!online) null else ShadowNetworkInfo.newInstance(
            NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
    }

    /** The test's own stand-in for having watched the locked advert. */
    fun unlock() = prefs.edit().putLong("locked_helper_unlocked_until", Long.MAX_VALUE).commit()

    /**
     * Each call removes one recorded start, and it returns null when no activity was started since
     * the last call.
     */
    fun started(): Intent? = shadowOf(app).nextStartedActivity

    /** Opens the main screen and taps the grid's thumbnail at the position; gives the intent it starts. */
    fun openFromMain(position: Int): Intent {
        val main = launch(MainActivity::class.java)
        val grid = main.findViewById<RecyclerView>(R.id.mainRecyclerView)
        waitUntil { grid.childCount > position && main.findViewById<View>(R.id.videoLoader).visibility == View.GONE }
        grid.getChildAt(position).findViewById<View>(R.id.thumbnail).performClick()
        return started()!!
    }

    /** The titles of a list's shown items. */
    fun titles(list: RecyclerView) = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.watchTitle).text.toString() }

    /**
     * Main-thread queries are allowed because tests run on the main thread. Each call opens a new
     * instance that the caller must close.
     */
    fun database(): VideoDatabase =
        Room.databaseBuilder(app, VideoDatabase::class.java, "video_db").allowMainThreadQueries().build()

    fun insert(id: String, name: String, category: String, seen: Long, favorite: Boolean = false, liked: Boolean = false, dangerous: Boolean = false) {
        val db = database()
        // uid and video_id both get the id, so the row is found by either, and seek_time starts at
        // 0.
        db.openHelper.writableDatabase.execSQL(
            "INSERT INTO Video (uid, video_id, video_name, category_name, seen_date, seek_time, is_favorite, is_liked, is_dangerous) VALUES (?, ?, ?, ?, ?, 0, ?, ?, ?)",
            arrayOf<Any>(id, id, name, category, seen, favorite, liked, dangerous))
        db.close()
    }

    /** One column of a video's row, or null without a row. */
    fun column(id: String, name: String): String? = database().let { db ->
        db.openHelper.readableDatabase.query("SELECT $name FROM Video WHERE video_id = ?", arrayOf(id))
            .use { if (it.moveToFirst()) it.getString(0) else null }.also { db.close() }
    }

    /**
     * getDeclaredField sees only fields declared by that exact class, so the search climbs
     * superclasses. It throws once it passes the top of the hierarchy without a match.
     */
    fun field(target: Any, name: String): Any? {
        var type: Class<*>? = target.javaClass
        while (type != null) {
            try {
                return type.getDeclaredField(name).apply { isAccessible = true }.get(target)
            } catch (e: NoSuchFieldException) {
                type = type.superclass
            }
        }
        throw NoSuchFieldException(name)
    }
}
