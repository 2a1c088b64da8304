/*
 * Plays one video passed in the starting intent, shows its title, like count and status icons, and
 * lists other videos below it. onCreate builds the helpers, reads the model and hands it with the
 * player fragment to the presenter. After that the activity acts as the presenter's viewer: the
 * presenter calls updateIcons, updateBottomList, likeCallback, dangerCallback and the failure
 * methods to change the views. Clicks go through oneClickHelper into handleClick, which passes
 * them to the router, the view helper or the presenter. handleFullscreen and onBackPressed share
 * the fullscreen flag, and the ad view follows the activity's pause, resume and destroy.
 */
package com.quanoria.android.apps.funny.videos.tntl.views

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.view.View
import android.view.ViewGroup

import com.quanoria.android.apps.funny.videos.tntl.R
import com.quanoria.android.apps.funny.videos.tntl.advert.AdvertViewer
import com.quanoria.android.apps.funny.videos.tntl.models.MainModel
import com.quanoria.android.apps.funny.videos.tntl.presenters.WatchPresenter
import com.quanoria.android.apps.funny.videos.tntl.presenters.handlers.WatchHandler
import com.quanoria.android.apps.funny.videos.tntl.presenters.helpers.OneClickHelper
import com.quanoria.android.apps.funny.videos.tntl.presenters.objects.OneToast
import com.quanoria.android.apps.funny.videos.tntl.presenters.objects.PermissionUtils
import com.quanoria.android.apps.funny.videos.tntl.views.handlers.WatchViewer
import com.quanoria.android.apps.funny.videos.tntl.views.helpers.WatchViewHelper
import com.quanoria.android.apps.funny.videos.tntl.views.helpers.WatchViewRouter
import com.quanoria.android.apps.funny.videos.tntl.views.programically.ListViewMatchParent
import com.quanoria.android.apps.funny.videos.tntl.views.recycle.BottomListAdapter
import kotlinx.android.synthetic.main.activity_watch.*

class WatchActivity : AppCompatActivity(), WatchViewer, View.OnClickListener {

    // Set once in onCreate from the intent extra; being lateinit, any read before that throws.
    private lateinit var currentModel: MainModel
    private lateinit var watchViewHelper: WatchViewHelper
    private val watchViewRouter = WatchViewRouter(this)
    private val presenter: WatchHandler = WatchPresenter(this)
    // Stays null until updateBottomList runs, so a list row can only open a video once the list
    // has loaded.
    private var bottomList: ArrayList<MainModel>? = null
    // Written only by handleFullscreen, and read by onBackPressed to decide whether back leaves
    // fullscreen or closes the screen.
    private var isFullscreen: Boolean = false
    // onClick hands every click to this helper, which calls handleClick.
    private val oneClickHelper = OneClickHelper { handleClick(it) }
    private lateinit var advertViewer: AdvertViewer

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_watch)
        setActionBar(watchToolbar)
        watchViewHelper = WatchViewHelper(this)
        advertViewer = AdvertViewer(this, R.id.adContainer)
        // The ad starts hidden and is shown only when handleFullscreen(false) runs.
        advertViewer.adView?.visibility = View.GONE
        this.currentModel = intent.getParcelableExtra("INTENT_PARCELABLE")
        // Must come after currentModel is assigned, because updateNames reads it.
        updateNames()
        val isFromLocalDatabase = intent.getBooleanExtra("INTENT_IS_FROM_LOCAL_DATABASE", false)
        // If the helper has no player fragment, presenter.onCreate is never called and nothing
        // loads.
        watchViewHelper.playerFragment?.let {
            presenter.onCreate(this, currentModel, isFromLocalDatabase, it)
        }
    }

    override fun handleFullscreen(fullscreen: Boolean) {
        // If the fragment, its view or its layout params are null, nothing changes, not even
        // isFullscreen.
        watchViewHelper.playerFragment?.let { playerFragment ->
            playerFragment.view?.layoutParams?.let {
                isFullscreen = fullscreen
                // Fullscreen switches to landscape, pauses and hides the ad and lets the player
                // fill its parent. Leaving fullscreen goes back to portrait, shows and resumes the
                // ad and makes the player's height wrap its content.
                if (fullscreen) {
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    advertViewer.adView?.pause()
                    advertViewer.adView?.visibility = View.GONE
                    it.width = ViewGroup.LayoutParams.MATCH_PARENT
                    it.height = ViewGroup.LayoutParams.MATCH_PARENT
                } else {
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    advertViewer.adView?.visibility = View.VISIBLE
                    advertViewer.adView?.resume()
                    it.width = ViewGroup.LayoutParams.MATCH_PARENT
                    it.height = ViewGroup.LayoutParams.WRAP_CONTENT
                }
            }

        }
    }

    override fun onBackPressed() {
        // While fullscreen, back asks the presenter to leave fullscreen instead of closing the
        // activity.
        if (isFullscreen) {
            presenter.setFullscreen(false)
        } else {
            super.onBackPressed()
        }
    }

    private fun updateNames() {
        title = currentModel.categoryName
        watchTitle.text = currentModel.videoName
    }

    // A private overload taking the support Toolbar. Its back arrow calls onBackPressed, so the
    // fullscreen rule applies to it too.
    private fun setActionBar(toolbar: Toolbar?) {
        toolbar?.run {
            setSupportActionBar(this)
            setNavigationIcon(R.drawable.baseline_arrow_back_white_24)
            setNavigationOnClickListener { onBackPressed() }
        }
    }

    override fun updateIcons(favorite: Boolean, liked: Boolean, dangerous: Boolean) {
        // Runs on the UI thread, so the presenter can call this from any thread.
        runOnUiThread {
            // Each call with liked true adds one to the local count, for example 10 becomes 11.
            if (liked) {
                currentModel.likes += 1
            }
            watchLikeCounter.text = currentModel.likes.toString()
            watchViewHelper.updateIcons(favorite, liked, dangerous, currentModel)
        }
    }

    override fun updateChangingData() {
        watchViewHelper.updateChangingData(currentModel)
    }

    override fun updateBottomList(bottomList: ArrayList<MainModel>) {
        // The current video is removed first. Sorting by views, highest first, happens only when
        // more than one item is left; views 5, 20, 12 become 20, 12, 5.
        bottomList.removeAll { it.videoId == currentModel.videoId }
        if (bottomList.size > 1) {
            bottomList.sortByDescending { it.views }
        }
        this.bottomList = bottomList

        watchListLoader.visibility = View.GONE
        // The list stays invisible while the adapter is set and ListViewMatchParent.recycle runs,
        // then shows after the scroll view returns to the top.
        watchListView.visibility = View.INVISIBLE
        watchListView.adapter = BottomListAdapter(this, bottomList)
        ListViewMatchParent.recycle(watchListView)
        watchScrollView.smoothScrollTo(0, 0)
        watchListView.visibility = View.VISIBLE
    }

    override fun bottomListFailure() {
        // The failure view holds the refresh control that handleClick answers by loading again.
        watchListLoader.visibility = View.INVISIBLE
        watchListFail.visibility = View.VISIBLE
    }

    override fun updateChangingDataFailure() {
        watchViewsLoader.visibility = View.GONE
        watchLikeLoader.visibility = View.GONE
    }

    override fun displayAdditionalDataLoaders() {
        watchViewsLoader.visibility = View.VISIBLE
        watchLikeLoader.visibility = View.VISIBLE
    }

    override fun onClick(view: View?) {
        oneClickHelper.click(view)
    }

    private fun handleClick(view: View?) {
        // A null view matches no branch and is ignored.
        when (view?.id) {
            R.id.watchListRefresh -> {
                watchListLoader.visibility = View.VISIBLE
                watchListFail.visibility = View.GONE
                presenter.readBottomList()
            }
            R.id.watchShare -> {
                // Shares the checkOut text and video name, then on a new line a YouTube watch link
                // built from videoId.
                watchViewRouter.shareText(getString(R.string.shareTitle), "${getString(R.string.checkOut)}: ${currentModel.videoName}\n" +
                        "https://www.youtube.com/watch?v=${currentModel.videoId}")
            }
            R.id.watchFavorite -> {
                // The local favorite flag is flipped before the presenter is told, and then the
                // icon is redrawn.
                watchViewHelper.isFavorite = !watchViewHelper.isFavorite
                presenter.addToFavorites(watchViewHelper.isFavorite)
                watchViewHelper.updateFavoriteIcon()
            }
            R.id.watchLike -> {
                // The like state is not changed here; the presenter gets the opposite value and
                // likeCallback sets the result.
                presenter.addLike(!watchViewHelper.isLiked)
            }
            R.id.watchReport -> {
                handleReportClick()
            }
            R.id.watchPhoto -> {
                watchViewRouter.shareImage(currentModel)
            }
            R.id.mainContainer -> {
                // The row's tag holds its index in bottomList. The chosen video opens and this
                // activity finishes.
                watchViewRouter.openVideo(bottomList?.get(view.tag as Int))
                finish()
            }
        }
    }

    override fun likeCallback(like: Boolean) {
        // Only the flag and icon change; the count itself is raised in updateIcons.
        watchViewHelper.isLiked = like
        watchLikeCounter.text = currentModel.likes.toString()
        watchViewHelper.updateLikeIcon()
    }

    override fun dangerCallback(dangerous: Boolean) {
        watchViewHelper.run {
            isSetAsDangerous = dangerous
            isDangerous = dangerous
            updateDangerIcon()
        }

    }

    private fun handleReportClick() {
        // When isDangerous is true but isSetAsDangerous is false, a toast is shown and nothing is
        // sent. Otherwise the presenter is asked to flip isSetAsDangerous.
        if (watchViewHelper.isDangerous && !watchViewHelper.isSetAsDangerous) {
            OneToast.show(R.string.alreadyReported)
            return
        }
        watchViewHelper.run {
            presenter.addDangerous(!this.isSetAsDangerous)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Once storage permission is granted, watchPhoto is clicked again so the image share is
        // tried again.
        if (requestCode == PermissionUtils.STORAGE_PERMISSION && PermissionUtils.checkTableWithPermissions(grantResults)) {
            watchPhoto.performClick()
        }
    }

    override fun onResume() {
        super.onResume()
        advertViewer.adView?.resume()
    }

    override fun onPause() {
        // The ad and the presenter are paused before super.onPause, and in the same way destroyed
        // before super.onDestroy.
        advertViewer.adView?.pause()
        presenter.onPause()
        super.onPause()
    }

    override fun onDestroy() {
        advertViewer.adView?.destroy()
        presenter.onDestroy()
        super.onDestroy()
    }

}
