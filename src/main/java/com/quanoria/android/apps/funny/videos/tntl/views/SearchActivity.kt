/*
 * Shows search results in a grid for a category and phrase taken from the Intent and asks the
 * presenter for more when the grid is scrolled to its last item. The presenter fills the shared
 * searchList and drives the screen through displayLoader, hideLoader, notifyDataSetChanged,
 * showEmptyListInfo and displayErrorMessage. In onCreate the layout manager and ad viewer must
 * exist before initRecycleView, because the adapter and scroll listener use them.
 */
package com.quanoria.android.apps.funny.videos.tntl.views

import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.View

import com.quanoria.android.apps.funny.videos.tntl.R
import com.quanoria.android.apps.funny.videos.tntl.advert.AdvertViewer
import com.quanoria.android.apps.funny.videos.tntl.models.MainModel
import com.quanoria.android.apps.funny.videos.tntl.presenters.SearchPresenter
import com.quanoria.android.apps.funny.videos.tntl.presenters.handlers.SearchHandler
import com.quanoria.android.apps.funny.videos.tntl.presenters.objects.ThumbnailHelper
import com.quanoria.android.apps.funny.videos.tntl.views.handlers.SearchViewer
import com.quanoria.android.apps.funny.videos.tntl.views.recycle.SearchAdapter

import java.util.ArrayList

class SearchActivity : AppCompatActivity(), SearchViewer {
    private val presenter: SearchHandler = SearchPresenter(this)
    /**
     * The adapter keeps this same instance, so it must be changed in place and never replaced.
     */
    private val searchList: ArrayList<MainModel> = arrayListOf()
    /**
     * Nullable, so presenter callbacks that arrive before initRecycleView do nothing.
     */
    private var recycleAdapter: SearchAdapter? = null
    private lateinit var advertViewer: AdvertViewer
    private lateinit var gridLayoutManager: GridLayoutManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search)
        // The column count comes from ThumbnailHelper for this context.
        gridLayoutManager = GridLayoutManager(this, ThumbnailHelper.getNumberInRow(this))
        setActionBar(findViewById<Toolbar>(R.id.searchToolbar))
        advertViewer = AdvertViewer(this, R.id.adContainer)
        initRecycleView()
        // getStringExtra returns null when an extra is missing, and both values go to the
        // presenter as they are.
        val category = intent.getStringExtra("INTENT_SEARCH_CATEGORY")
        val phrase = intent.getStringExtra("INTENT_SEARCH_PHRASE")
        // The same searchList instance is shared with the adapter; the presenter fills it, and
        // notifyDataSetChanged refreshes the grid.
        presenter.onCreate(searchList, category, phrase)
    }

    private fun setActionBar(toolbar: Toolbar?) {
        toolbar?.let {
            setSupportActionBar(toolbar)
            toolbar.setNavigationIcon(R.drawable.baseline_arrow_back_white_24)
            toolbar.setNavigationOnClickListener {
                onBackPressed()
            }
        }
    }

    private fun initRecycleView() {
        findViewById<RecyclerView>(R.id.searchRecyclerView).layoutManager =
            gridLayoutManager
        recycleAdapter =
            SearchAdapter(this, searchList, advertViewer)
        findViewById<RecyclerView>(R.id.searchRecyclerView).adapter =
            recycleAdapter
        addOnScrollListener()
    }

    private fun addOnScrollListener() {
        findViewById<RecyclerView>(R.id.searchRecyclerView).addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // With 20 items, showing index 19 triggers a load. This runs on every scroll event
                // while the end is visible, so readMoreData can be called many times. With no
                // items, NO_POSITION (-1) equals 0 - 1 and also triggers a load.
                if (gridLayoutManager.findLastVisibleItemPosition() == gridLayoutManager.itemCount - 1)
                    presenter.readMoreData()
                super.onScrolled(recyclerView, dx, dy)
            }
        })
    }

    /**
     * Clicks on results are blocked while loading, and the empty and error panels are hidden so
     * only the loader shows.
     */
    override fun displayLoader() {
        findViewById<ConstraintLayout>(R.id.errorLayout).visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.emptyLayout).visibility = View.GONE
        recycleAdapter?.clickable = false
        findViewById<ConstraintLayout>(R.id.videoLoader).visibility = View.VISIBLE
    }

    override fun notifyDataSetChanged() {
        recycleAdapter?.notifyDataSetChanged()
    }

    override fun hideLoader() {
        recycleAdapter?.clickable = true
        findViewById<ConstraintLayout>(R.id.videoLoader).visibility = View.GONE
    }

    /**
     * The empty panel shows only when no results exist at all, so an empty later page leaves
     * earlier results visible; only displayLoader hides it again.
     */
    override fun showEmptyListInfo() {
        if (searchList.isEmpty())
            findViewById<ConstraintLayout>(R.id.emptyLayout).visibility = View.VISIBLE

    }

    /**
     * As with the empty panel, an error after some results were loaded keeps the grid and shows
     * nothing.
     */
    override fun displayErrorMessage() {
        if (searchList.isEmpty())
            findViewById<ConstraintLayout>(R.id.errorLayout).visibility = View.VISIBLE
    }

    override fun onResume() {
        super.onResume()
        advertViewer.adView?.resume()
    }

    override fun onPause() {
        advertViewer.adView?.pause()
        super.onPause()
    }

    /**
     * Only the ad view is released here, and the presenter gets no teardown call.
     */
    override fun onDestroy() {
        advertViewer.adView?.destroy()
        super.onDestroy()
    }
}
