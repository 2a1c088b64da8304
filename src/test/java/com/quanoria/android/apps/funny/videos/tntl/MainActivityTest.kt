package com.quanoria.android.apps.funny.videos.tntl

import android.support.v7.widget.AppCompatSpinner
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import com.quanoria.android.apps.funny.videos.tntl.views.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @Test
    fun opensWithToolbarSpinnerAndGrid() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertEquals("Funny Videos", activity.findViewById<Toolbar>(R.id.mainToolbar).title)
        assertEquals("All categories", activity.findViewById<AppCompatSpinner>(R.id.mainSpinner).selectedItem)
        assertNotNull(activity.findViewById<RecyclerView>(R.id.mainRecyclerView).adapter)
    }
}
