/*
 * Lists history videos supplied by a HistoryPresenter and lets the user filter them by typing or
 * clear them all through a confirmation dialog. The activity builds its ad viewer, helpers, list
 * and text listeners in onCreate, then hands itself to the presenter, which reports results back
 * through updateList. Typed text goes through afterTextChanged to presenter.filterList, and the
 * presenter answers with a new list. Taps on the delete and search views pass through
 * OneClickHelper and then handleClick, where interstitial and locked-date checks can stop them.
 */
package com.quanoria.android.apps.funny.videos.tntl.views

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.quanoria.android.apps.funny.videos.tntl.R
import com.quanoria.android.apps.funny.videos.tntl.advert.AdvertViewer
import com.quanoria.android.apps.funny.videos.tntl.advert.LockedHelper
import com.quanoria.android.apps.funny.videos.tntl.database.Video
import com.quanoria.android.apps.funny.videos.tntl.presenters.HistoryPresenter
import com.quanoria.android.apps.funny.videos.tntl.presenters.handlers.HistoryHandler
import com.quanoria.android.apps.funny.videos.tntl.presenters.helpers.OneClickHelper
import com.quanoria.android.apps.funny.videos.tntl.views.handlers.HistoryViewer
import com.quanoria.android.apps.funny.videos.tntl.views.helpers.SearchClickHelper
import com.quanoria.android.apps.funny.videos.tntl.views.recycle.HistoryAdapter

import java.util.ArrayList
import java.util.Date

class HistoryActivity : AppCompatActivity(), HistoryViewer, TextWatcher {
    override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
        //not used
    }

    override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
        //not used
    }

    /**
     * Each edit sends the whole field text, lowercased, to the presenter, so "Cat" is filtered as
     * "cat". Clearing the field in the delete dialog also arrives here, and the filter then gets
     * an empty string.
     */
    override fun afterTextChanged(editable: Editable?) {
        if (editable != null)
            presenter.filterList(
                editable
                    .toString()
                    .toLowerCase()
            )
    }

    /**
     * This is built while the activity is constructed, before onCreate has run, so the presenter
     * gets a reference to an activity whose lateinit fields are not yet set.
     */
    private val presenter: HistoryHandler = HistoryPresenter(this)
    private lateinit var advertViewer: AdvertViewer
    private lateinit var lockedHelper: LockedHelper
    private lateinit var recyclerView: RecyclerView
    private lateinit var recycleAdapter: HistoryAdapter
    private lateinit var searchClickHelper: SearchClickHelper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_history)
        setActionBar(findViewById<Toolbar>(R.id.historyToolbar))
        advertViewer = AdvertViewer(this, R.id.adContainer)
        lockedHelper = LockedHelper(this, advertViewer)
        val mgr = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        searchClickHelper =
            SearchClickHelper(
                findViewById(R.id.historyEditText),
                findViewById(R.id.historyIconsContainer),
                mgr
            )
        // initRecycleView must run before presenter.onCreate, because updateList uses the lateinit
        // recycleAdapter and would throw if the presenter reported a list first.
        initRecycleView()
        setUpEditText()
        presenter.onCreate(this)
    }

    /**
     * handleClick is passed as a function reference, so the helper decides when a click reaches
     * it.
     */
    private val oneClickHelper = OneClickHelper(::handleClick)

    private fun setActionBar(toolbar: Toolbar?) {
        toolbar?.let {
            setSupportActionBar(toolbar)
            toolbar.setNavigationIcon(R.drawable.baseline_arrow_back_white_24)
            toolbar.setNavigationOnClickListener {
                onBackPressed()
            }
        }
    }

    override fun getActivity(): Activity? = this

    /**
     * Public entry point for clicks on this screen, including the performClick from the keyboard
     * search action; it only forwards to oneClickHelper.
     */
    fun onClick(view: View?) {
        oneClickHelper.click(view)
    }

    private fun handleClick(view: View?) {
        // When the interstitial counter check returns true, the click is consumed and neither
        // delete nor search runs.
        if (advertViewer.interstitialHelper.checkInterstitialCounter()) return
        when (view?.id) {
            R.id.delete -> showDeleteDialog()
            R.id.historySearchView -> {
                // With the current time, a false result starts the locked advert and leaves the
                // search bar untouched; only a true result toggles it.
                if (!lockedHelper.checkLockedDate(Date())) {
                    lockedHelper.initLockedAvert()
                    return
                } else
                    searchClickHelper.click()
            }
        }
    }

    private fun setUpEditText() {
        findViewById<EditText>(R.id.historyEditText).addTextChangedListener(this)
        // The keyboard's search action is turned into a tap on the search icon, so it goes through
        // the same click handling; returning false for other actions leaves them to default
        // handling.
        findViewById<EditText>(R.id.historyEditText).setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                findViewById<ImageView>(R.id.historySearchView)
                    .performClick()
                true
            } else false
        }
    }

    override fun onResume() {
        super.onResume()
        advertViewer.adView?.resume()
    }

    override fun onPause() {
        // The ad is paused before super.onPause, and on destroy it is released before the
        // presenter is told.
        advertViewer.adView?.pause()
        super.onPause()
    }

    override fun onDestroy() {
        advertViewer.adView?.destroy()
        presenter.onDestroy()
        super.onDestroy()
    }

    /**
     * In the confirm action, the field is emptied first, which resets the filter through
     * afterTextChanged, then the history is cleared and the search bar hidden.
     */
    private fun showDeleteDialog() {
        AlertDialog.Builder(this)
            .setMessage(R.string.deleteVideo)
            .setPositiveButton(R.string.delete) { _, _ ->
                findViewById<EditText>(R.id.historyEditText).setText("")
                presenter.clearHistory()
                searchClickHelper.hide()
            }
            .setNegativeButton(R.string.cancel) { _, _ -> }
            .show()
    }

    private fun initRecycleView() {
        recyclerView = findViewById(R.id.historyRecyclerView)
        recyclerView.setHasFixedSize(false)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recycleAdapter =
            HistoryAdapter(presenter, advertViewer)
        recyclerView.adapter = recycleAdapter
    }

    /**
     * The list can arrive from a background thread, so all view work is posted to the UI thread.
     * An empty result shows noHistory when the field is empty and noDataMatchSimple when text is
     * present.
     */
    override fun updateList(list: ArrayList<Video>) {
        runOnUiThread {
            recycleAdapter.updateList(list)
            if (list.isEmpty()) {
                if (findViewById<EditText>(R.id.historyEditText).text.isEmpty())
                    findViewById<TextView>(R.id.emptyText).text = getString(R.string.noHistory)
                else
                    findViewById<TextView>(R.id.emptyText).text =
                        getString(R.string.noDataMatchSimple)
                findViewById<ConstraintLayout>(R.id.emptyLayout).visibility = View.VISIBLE
            } else
                findViewById<ConstraintLayout>(R.id.emptyLayout).visibility = View.GONE
        }
    }
}
