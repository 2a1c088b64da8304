/*
 * Shows search results as rows with a thumbnail, title and category, and opens WatchActivity for
 * the video whose thumbnail is tapped. onCreateViewHolder sets the adapter as each thumbnail's
 * click listener, and onBindViewHolder stores the row position in the thumbnail's tag. A click
 * goes from onClick through oneClickHelper to handleClick, which reads that tag back as an index
 * into videoList. The adapter uses the caller's list object itself, so it sees any changes the
 * caller makes to that list.
 */
package com.quanoria.android.apps.funny.videos.tntl.views.recycle

import android.content.Context
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.quanoria.android.apps.funny.videos.tntl.R
import com.quanoria.android.apps.funny.videos.tntl.advert.AdvertViewer
import com.quanoria.android.apps.funny.videos.tntl.models.MainModel
import com.quanoria.android.apps.funny.videos.tntl.presenters.helpers.OneClickHelper
import com.quanoria.android.apps.funny.videos.tntl.presenters.objects.ThumbnailHelper
import com.quanoria.android.apps.funny.videos.tntl.views.WatchActivity

class SearchAdapter(
        private val context: Context,
        private val videoList: ArrayList<MainModel>,
        private val advertViewer: AdvertViewer)
    : RecyclerView.Adapter<SearchAdapter.ViewHolder>(), View.OnClickListener {

    /**
     * handleClick is passed as the callback, so clicks reach it only through this helper.
     */
    private val oneClickHelper: OneClickHelper = OneClickHelper(this::handleClick)
    /**
     * Public switch: while it is false, handleClick ignores every click.
     */
    var clickable: Boolean = true

    override fun onClick(view: View?) {
        oneClickHelper.click(view)
    }

    private fun handleClick(view: View?) {
        // The && conditions stop at the first false one, so checkInterstitialCounter is not called
        // while clickable is false. A click opens a video only when that check returns false.
        if (clickable && !advertViewer.interstitialHelper.checkInterstitialCounter() && view != null) {
            when (view.id) {
                // The tag is the Int position stored in onBindViewHolder, for example 3 for the
                // fourth row. Clicks on views with other ids do nothing.
                R.id.thumbnail -> videoList[view.tag as Int].also { openVideo(it) }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchAdapter.ViewHolder {
        // The listener is attached once, when the holder is created, not on every bind.
        return ViewHolder(LayoutInflater.from(parent.context)
                .inflate(R.layout.search_item, parent, false))
                .apply { image.setOnClickListener(this@SearchAdapter) }
    }

    override fun onBindViewHolder(holder: SearchAdapter.ViewHolder, position: Int) {
        val model = videoList[position]
        ThumbnailHelper.loadImage(holder.image, model.videoId)
        holder.title.text = model.videoName
        holder.category.text = model.categoryName
        // Holders are recycled for other positions, so the tag is rewritten on every bind to keep
        // it matching the row shown.
        holder.image.tag = position
    }

    override fun getItemCount(): Int = videoList.size

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.findViewById(R.id.thumbnail)
        val title: TextView = view.findViewById(R.id.watchTitle)
        val category: TextView = view.findViewById(R.id.category)
    }

    /**
     * Starts WatchActivity from the constructor's context, passing the model under
     * INTENT_PARCELABLE and false under INTENT_IS_FROM_LOCAL_DATABASE.
     */
    fun openVideo(mainModel: MainModel) {
        Intent(context, WatchActivity::class.java).also {
            it.putExtra("INTENT_PARCELABLE", mainModel)
            it.putExtra("INTENT_IS_FROM_LOCAL_DATABASE", false)
            context.startActivity(it)
        }
    }
}
