/*
 * Shows a grid of saved videos, either favourites or liked ones depending on an intent extra, with
 * a search box that filters the list. The presenter receives the activity and the favourite flag
 * in onCreate and sends lists back through updateList, which moves the work onto the UI thread.
 * Each edit to the search text goes to the presenter in lower case. Clicks pass through
 * OneClickHelper into handleClick, where advert checks can take the click before search opens. The
 * banner ad is resumed, paused and destroyed along with the activity.
 */
package com.quanoria.android.apps.funny.videos.tntl.views

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView

import com.quanoria.android.apps.funny.videos.tntl.R
import com.quanoria.android.apps.funny.videos.tntl.advert.AdvertViewer
import com.quanoria.android.apps.funny.videos.tntl.advert.LockedHelper
import com.quanoria.android.apps.funny.videos.tntl.database.Video
import com.quanoria.android.apps.funny.videos.tntl.presenters.FavouritePresenter
import com.quanoria.android.apps.funny.videos.tntl.presenters.handlers.FavouriteHandler
import com.quanoria.android.apps.funny.videos.tntl.presenters.helpers.OneClickHelper
import com.quanoria.android.apps.funny.videos.tntl.presenters.objects.ThumbnailHelper
import com.quanoria.android.apps.funny.videos.tntl.views.handlers.FavouriteViewer
import com.quanoria.android.apps.funny.videos.tntl.views.helpers.SearchClickHelper
import com.quanoria.android.apps.funny.videos.tntl.views.recycle.FavouriteAdapter

import kotlinx.android.synthetic.main.activity_favourite.*

import java.util.ArrayList
import java.util.Date

class FavoriteActivity : AppCompatActivity(), FavouriteViewer, TextWatcher
{

    private val presenter: FavouriteHandler = FavouritePresenter(this)
    private val oneClickHelper: OneClickHelper = OneClickHelper { handleClick(it) }
    private lateinit var recyclerView: RecyclerView
    private lateinit var recycleAdapter: FavouriteAdapter
    private lateinit var searchClickHelper: SearchClickHelper
    private lateinit var advertViewer: AdvertViewer
    private lateinit var lockedHelper: LockedHelper
    // Decides the toolbar title and the empty-list message. It is true until onCreate reads the
    // intent extra, which also falls back to true when absent.
    private var favourite: Boolean = true

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_favourite)

        // Read before setActionBar, because the title is chosen from this flag.
        this.favourite = intent.getBooleanExtra("INTENT_IS_FAVOURITE", true)

        setActionBar(favouriteToolbar)

        // Created before LockedHelper and initRecycleView, because both the helper and the adapter
        // take this viewer.
        this.advertViewer = AdvertViewer(this, R.id.adContainer)
        this.lockedHelper = LockedHelper(this, advertViewer)

        val imManager: InputMethodManager = this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        this.searchClickHelper = SearchClickHelper(this.favouriteEditText, this.favouriteIconsContainer, imManager)

        initRecycleView()

        setUpEditText()

        // Called last because updateList reads the lateinit recycleAdapter, so the adapter must
        // exist before the presenter can deliver a list.
        presenter.onCreate(this, favourite)
    }

    private fun setActionBar(toolbar: Toolbar?)
    {
        // With a null toolbar nothing is installed and the default title stays.
        toolbar?.let {
            super.setSupportActionBar(it)

            it.setNavigationIcon(R.drawable.baseline_arrow_back_white_24)

            it.setNavigationOnClickListener(View.OnClickListener {
                onBackPressed()
            })

            title = if (favourite) getString(R.string.favourite) else getString(R.string.liked)
        }
    }

    //Required function for onClick
    fun onClick(view: View?)
    {
        // Does not act on the view itself: the helper is built with handleClick as its callback.
        this.oneClickHelper.click(view)
    }

    //CLicking on views
    private fun handleClick(v: View?)
    {
        // When the interstitial counter check returns true, the click is used up and no action
        // runs.
        if (advertViewer.interstitialHelper.checkInterstitialCounter())
        {
            return
        }

        when (v?.id)
        {
            R.id.favouriteSearchView ->
            {
                // If the locked-date check fails for the current time, the locked advert starts
                // instead of the search.
                if (!lockedHelper.checkLockedDate(Date()))
                {
                    lockedHelper.initLockedAvert()
                    return
                }

                searchClickHelper.click()
            }
        }
    }

    override fun getActivity(): Activity? = this

    override fun afterTextChanged(editable: Editable?)
    {
        if (editable == null)
        {
            return
        }

        // Lower-cased with the default locale so the presenter gets a case-normalised query; a
        // null editable is ignored.
        presenter.filterList(editable.toString().toLowerCase())
    }

    private fun setUpEditText()
    {
        this.favouriteEditText.addTextChangedListener(this)

        this.favouriteEditText.setOnEditorActionListener(object : TextView.OnEditorActionListener
        {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean
            {
                if (actionId == EditorInfo.IME_ACTION_SEARCH)
                {
                    // The keyboard's search key reuses the same click path as tapping the search
                    // view, including the advert checks.
                    this@FavoriteActivity.favouriteSearchView.performClick()
                    return true
                }

                // Returning false leaves every other editor action to the default handling.
                return false
            }
        })
    }

    override fun onResume()
    {
        super.onResume()

        // adView is nullable, so nothing happens when no banner exists.
        this.advertViewer.adView?.resume()
    }

    override fun onPause()
    {
        // The ad is paused before the superclass pause, the reverse of the order in onResume.
        this.advertViewer.adView?.pause()

        super.onPause()
    }

    override fun onDestroy()
    {
        this.advertViewer.adView?.destroy()

        presenter.onDestroy()

        super.onDestroy()
    }

    private fun initRecycleView()
    {
        this.recyclerView = findViewById(R.id.favouriteRecyclerView)

        // The number of grid columns comes from ThumbnailHelper for this context.
        this.recyclerView.layoutManager = GridLayoutManager(this, ThumbnailHelper.getNumberInRow(this))

        this.recycleAdapter = FavouriteAdapter(presenter, advertViewer)

        this.recyclerView.adapter = this.recycleAdapter
    }

    override fun updateList(list: ArrayList<Video>)
    {
        runOnUiThread(object : Runnable
        {
            override fun run()
            {
                recycleAdapter.updateList(list)

                // An empty result shows the empty layout. A blank query gives the favourite or
                // liked message; a query such as "cat" with no matches gives noDataMatchSimple
                // instead.
                if (list.isEmpty())
                {
                    val editText = findViewById<EditText>(R.id.favouriteEditText)

                    if (editText.text.isEmpty())
                    {
                        setEmptyMessage()
                    }
                    else
                    {
                        findViewById<TextView>(R.id.emptyText).text = getString(R.string.noDataMatchSimple)
                    }

                    findViewById<ConstraintLayout>(R.id.emptyLayout).visibility = ConstraintLayout.VISIBLE
                }
                else
                {
                    // Any non-empty list hides the empty layout again, so it never stays visible
                    // over results.
                    findViewById<ConstraintLayout>(R.id.emptyLayout).visibility = ConstraintLayout.GONE
                }
            }
        })
    }

    private fun setEmptyMessage()
    {
        // The same favourite flag that chose the toolbar title picks the text here.
        findViewById<TextView>(R.id.emptyText).text = if (favourite) getString(R.string.noFavourite) else getString(R.string.noLiked)
    }

    // Only afterTextChanged drives filtering, so the query is read once the edit has been applied.
    override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int)
    {
        //Not used
    }

    override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int)
    {
        //Not used
    }
}
