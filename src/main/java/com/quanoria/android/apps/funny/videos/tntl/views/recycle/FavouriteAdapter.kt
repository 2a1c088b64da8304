/*
 * Shows favourite videos in a RecyclerView and opens the tapped one through FavouriteHandler.
 * updateList fills the list, and each bind stores the row position on the thumbnail. A thumbnail
 * tap goes from onClick through OneClickHelper to handleClick, which reads that tag back to pick
 * the Video. A counter check on the AdvertViewer's interstitial helper can stop a tap before
 * anything opens.
 */
package com.quanoria.android.apps.funny.videos.tntl.views.recycle

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.quanoria.android.apps.funny.videos.tntl.R
import com.quanoria.android.apps.funny.videos.tntl.advert.AdvertViewer
import com.quanoria.android.apps.funny.videos.tntl.database.Video
import com.quanoria.android.apps.funny.videos.tntl.presenters.handlers.FavouriteHandler
import com.quanoria.android.apps.funny.videos.tntl.presenters.helpers.OneClickHelper
import com.quanoria.android.apps.funny.videos.tntl.presenters.objects.ThumbnailHelper

class FavouriteAdapter(
    private val presenter: FavouriteHandler,
    private val advertViewer: AdvertViewer
) : RecyclerView.Adapter<FavouriteAdapter.ViewHolder>(), View.OnClickListener {

    private val oneClickHelper = OneClickHelper(fun (view: View?) {
        handleClick(view)
    })

    private val videoList = ArrayList<Video>()

    /**
     * Copies the items into the adapter's own list, so later changes to the passed list don't show
     * here, then rebinds every row.
     */
    fun updateList(list: ArrayList<Video>) {
        videoList.clear()
        videoList.addAll(list)
        notifyDataSetChanged()
    }

    override fun onClick(view: View?) {
        oneClickHelper.click(view)
    }

    private fun handleClick(view: View?) {
        // When the counter check returns true the tap is dropped and no video opens.
        if (advertViewer.interstitialHelper.checkInterstitialCounter())
            return
        when (view?.id) {
            R.id.thumbnail -> presenter.openVideo(videoList[view.tag as Int])
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FavouriteAdapter.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.favourite_item, parent, false)
        val holder = ViewHolder(view)
        // The listener is set once per holder; the position it acts on comes from the tag that
        // each bind refreshes.
        holder.image.setOnClickListener(this)
        return holder
    }

    override fun onBindViewHolder(holder: FavouriteAdapter.ViewHolder, position: Int) {
        val video = videoList[position]
        ThumbnailHelper.loadImage(holder.image, video.mainId)
        holder.title.text = video.videoName
        holder.category.text = video.categoryName
        holder.image.tag = position
    }

    override fun getItemCount(): Int {
        return videoList.size
    }

    class ViewHolder(view: View): RecyclerView.ViewHolder(view){
        val image: ImageView = view.findViewById(R.id.thumbnail)
        val title: TextView = view.findViewById(R.id.watchTitle)
        val category : TextView = view.findViewById(R.id.category)
    }

}
