/*
 * Runs the main screen: a grid of videos, a category spinner, a navigation drawer, a search field
 * and an ad container. The activity acts as the presenter's MainViewer. The presenter calls back
 * to show or hide the loader, show the empty or error state and refresh the grid. The activity
 * passes spinner selections, clicks and scroll-to-end events to the presenter. The presenter and
 * the grid adapter share mainList, so the presenter's changes appear after notifyDataSetChanged.
 * Search and non-default categories are allowed only when LockedHelper's date check passes;
 * otherwise a locked advert is shown.
 */
package com.quanoria.android.apps.funny.videos.tntl.views

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.support.constraint.ConstraintLayout
import android.support.v4.view.GravityCompat
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.TextView
import com.quanoria.android.apps.funny.videos.tntl.R
import com.quanoria.android.apps.funny.videos.tntl.advert.AdvertViewer
import com.quanoria.android.apps.funny.videos.tntl.advert.LockedHelper
import com.quanoria.android.apps.funny.videos.tntl.models.MainModel
import com.quanoria.android.apps.funny.videos.tntl.presenters.MainPresenter
import com.quanoria.android.apps.funny.videos.tntl.presenters.handlers.MainHandler
import com.quanoria.android.apps.funny.videos.tntl.presenters.helpers.OneClickHelper
import com.quanoria.android.apps.funny.videos.tntl.presenters.objects.ThumbnailHelper
import com.quanoria.android.apps.funny.videos.tntl.views.handlers.MainViewer
import com.quanoria.android.apps.funny.videos.tntl.views.helpers.MainViewHelper
import com.quanoria.android.apps.funny.videos.tntl.views.helpers.MainViewRouter
import com.quanoria.android.apps.funny.videos.tntl.views.helpers.SearchClickHelper
import com.quanoria.android.apps.funny.videos.tntl.views.programically.DrawerHeader
import com.quanoria.android.apps.funny.videos.tntl.views.recycle.MainAdapter
import kotlinx.android.synthetic.main.activity_main.*
import java.util.ArrayList
import java.util.Date

class MainActivity : AppCompatActivity(), MainViewer, AdapterView.OnItemSelectedListener {

	/**
	 * Created when the activity is constructed, before onCreate has inflated any view.
	 */
	private val presenter: MainHandler = MainPresenter(this)

	private val mainViewRouter = MainViewRouter(this)

	private var recycleAdapter: MainAdapter? = null

	private lateinit var spinnerAdapter: ArrayAdapter<String>

	private lateinit var gridLayoutManager: GridLayoutManager

	private val mainList: ArrayList<MainModel> = arrayListOf()

	private lateinit var mainViewHelper: MainViewHelper

	private lateinit var searchClickHelper: SearchClickHelper

	private lateinit var lockedHelper: LockedHelper

	/**
	 * Layout clicks reach handleClick only through this helper, by way of onClick.
	 */
	private val oneClickHelper = OneClickHelper { handleClick(it) }

	private lateinit var advertViewer: AdvertViewer

	override fun onCreate(savedInstanceState: Bundle?) {
		setTheme(R.style.AppTheme_NoActionBar)
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_main)

		// The column count comes from ThumbnailHelper; the scroll listener later reads this same
		// manager to detect the end of the list.
		gridLayoutManager = GridLayoutManager(this, ThumbnailHelper.getNumberInRow(this))

		setSupportActionBar(mainToolbar)

		initSpinner()

		// The presenter receives this same list instance. notifyDataSetChanged then refreshes the
		// adapter built on it, and the empty and error checks read it.
		presenter.setList(mainList)

		searchClickHelper = SearchClickHelper(mainEditText, mainIconsContainer, getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)

		// advertViewer must exist before MainViewHelper, LockedHelper and the grid adapter are
		// built, because all three take it.
		advertViewer = AdvertViewer(this, R.id.adContainer)
		mainViewHelper = MainViewHelper(spinnerAdapter, presenter, mainViewRouter, advertViewer, this)
		lockedHelper = LockedHelper(this, advertViewer)

		mainViewHelper.setUpDrawer(supportActionBar)
		mainViewHelper.setUpSpinner(getString(R.string.allCategories))

		// The listener is attached only after setUpSpinner has filled the spinner.
		mainSpinner.onItemSelectedListener = this

		initRecycleView()
		setUpEditText()

		mainViewRouter.initRateThisApp()
		mainViewRouter.initCoolApps()

		DrawerHeader.setHeight(
			mainNavigationView.getHeaderView(0) as ConstraintLayout,
			mainToolbar,
			mainSpinner
		)
	}

	/**
	 * Must run before MainViewHelper is built, which receives spinnerAdapter; the adapter starts
	 * with no items.
	 */
	private fun initSpinner() {
		spinnerAdapter = object : ArrayAdapter<String>(
				this,
				R.layout.spinner_title,
				arrayListOf()
		) {
			private val light = Typeface.create(getString(R.string.fontFamilyLight), Typeface.NORMAL)
			private val medium = Typeface.create(getString(R.string.fontFamilyMedium), Typeface.BOLD)

			// The selected row gets the medium bold font and every other row the light one; both
			// branches set the typeface because dropdown rows can be reused views.
			override fun getDropDownView(
					position: Int,
					convertView: View?,
					parent: ViewGroup
			): View {
				val view = super.getDropDownView(position, convertView, parent)

				if (position == mainSpinner.selectedItemPosition)
					view.findViewById<TextView>(android.R.id.text1).typeface = medium
				else
					view.findViewById<TextView>(android.R.id.text1).typeface = light

				return view
			}
		}
	}

	override fun invalidateSpinner() {
		mainSpinner.invalidate()
	}

	override fun onOptionsItemSelected(item: MenuItem): Boolean {
		return when (item.itemId) {
			android.R.id.home -> {
				mainDrawerLayout.openDrawer(GravityCompat.START)
				true
			}
			else              -> super.onOptionsItemSelected(item)
		}
	}

	fun onClick(view: View?) {
		oneClickHelper.click(view)
	}

	private fun handleClick(v: View?) {
		// When the interstitial counter check returns true, the click is dropped entirely.
		if (advertViewer.getInterstitialHelper().checkInterstitialCounter())
			return

		when (v?.id) {
			R.id.spinnerMargin -> mainSpinner.performClick()
			R.id.spinnerIco -> mainSpinner.performClick()
			R.id.mainSearchView -> handleSearchClick()
			R.id.errorButton -> presenter.reloadData(spinnerAdapter)
		}
	}

	private fun handleSearchClick() {
		if (!lockedHelper.checkLockedDate(Date())) {
			lockedHelper.initLockedAvert()
			return
		}

		// The open state is read before click() toggles it. If the field was already open and
		// holds text, this click submits the query with the current category and clears the field;
		// otherwise it only opens or closes the field.
		val isOpen = searchClickHelper.searchClick
		searchClickHelper.click()

		if (isOpen && mainEditText.text.isNotEmpty()) {
			mainViewRouter.openSearch(
				getCategory(),
				mainEditText.text.toString()
			)
			mainEditText.text.clear()
		}
	}

	override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
		// Position 0 (all categories) always reloads; any other position reloads only if the lock
		// date check passes.
		if (position == 0 || lockedHelper.checkLockedDate(Date())) {
			presenter.reloadData(spinnerAdapter)
		} else {
			// if category locked, reset the selection
			lockedHelper.initLockedAvert()
			// The listener is detached so that resetting to 0 does not re-enter this method and
			// reload. It is reattached 500 ms later, because the spinner can report the selection
			// change after setSelection returns.
			mainSpinner.onItemSelectedListener = null
			mainSpinner.setSelection(0)
			Handler().postDelayed(object : Runnable {
				override fun run() {
					mainSpinner.onItemSelectedListener = this@MainActivity
				}
			}, 500)
		}
	}

	override fun onNothingSelected(parent: AdapterView<*>?) {}

	override fun getCategory(): String {
		return parsePositionToCategory(spinnerAdapter, mainSpinner.selectedItemPosition)
	}

	/**
	 * Position 0 maps to an empty category, and a null item also gives an empty string; for
	 * example, position 3 returns adapter.getItem(3).
	 */
	private fun parsePositionToCategory(adapter: ArrayAdapter<String>, position: Int): String {
		return when (position) {
			0    -> ""
			else -> adapter.getItem(position) ?: ""
		}
	}

	private fun initRecycleView() {
		mainRecyclerView.apply {
			layoutManager = gridLayoutManager
			recycleAdapter = MainAdapter(mainList, mainViewRouter, advertViewer)
			adapter = recycleAdapter
		}
		addOnScrollListener()
	}

	private fun addOnScrollListener() {
		mainRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
			override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
				// With 20 items, a last visible index of 19 triggers readMoreData. This check runs
				// on every scroll callback while the last item is visible, so the call can repeat.
				if (gridLayoutManager.findLastVisibleItemPosition() == gridLayoutManager.itemCount - 1)
					presenter.readMoreData()
				super.onScrolled(recyclerView, dx, dy)
			}
		})
	}

	/**
	 * Grid clicks and the spinner stay disabled until hideLoader; hideLoader does not bring back
	 * the empty or error layout.
	 */
	override fun displayLoader() {
		errorLayout.visibility = View.GONE
		emptyLayout.visibility = View.GONE
		mainSpinner.isEnabled = false
		mainSpinner.isClickable = false
		recycleAdapter?.clickable = false
		videoLoader.visibility = View.VISIBLE
	}

	override fun notifyDataSetChanged() {
		recycleAdapter?.notifyDataSetChanged()
	}

	override fun hideLoader() {
		mainSpinner.isEnabled = true
		mainSpinner.isClickable = true
		recycleAdapter?.clickable = true
		videoLoader.visibility = View.GONE
	}

	/**
	 * Shown only when nothing is loaded, so an existing list stays visible.
	 */
	override fun showEmptyListInfo() {
		if (mainList.isEmpty()) {
			errorLayout.visibility = View.GONE
			emptyLayout.visibility = View.VISIBLE
		}
	}

	/**
	 * If items are already present, an error leaves them on screen without the error layout.
	 */
	override fun displayErrorMessage() {
		if (mainList.isEmpty()) {
			emptyLayout.visibility = View.GONE
			errorLayout.visibility = View.VISIBLE
		}
	}

	override fun onResume() {
		super.onResume()
		presenter.onResume()
		// The ad view may be absent; its resume, pause and destroy follow the activity lifecycle.
		advertViewer.getAdView()?.resume()
	}

	override fun onPause() {
		advertViewer.getAdView()?.pause()
		super.onPause()
	}

	override fun onDestroy() {
		advertViewer.getAdView()?.destroy()
		super.onDestroy()
	}

	override fun onBackPressed() {
		// super is not called, so Back never closes the activity directly; mainViewRouter handles
		// it with the drawer.
		mainViewRouter.openCoolApps(mainDrawerLayout)
	}

	private fun setUpEditText() {
		mainEditText.setOnEditorActionListener { _, actionId, _ ->
			when (actionId) {
				// The keyboard's search action performs the same click as tapping the search view
				// and consumes the event; other actions return false.
				EditorInfo.IME_ACTION_SEARCH -> {
					mainSearchView.performClick()
					return@setOnEditorActionListener true
				}
				else                         -> false
			}
		}
	}
}
