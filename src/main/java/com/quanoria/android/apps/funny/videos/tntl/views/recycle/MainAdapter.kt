/*
 * Shows the main video list in a RecyclerView and routes a thumbnail tap to MainViewRouter. The
 * adapter keeps the list it was given rather than a copy, so the owner changes it in place and
 * must notify the adapter itself. Taps pass from onClick through OneClickHelper to handleClick.
 * handleClick stops when clickable is false or the interstitial counter check returns true, and
 * otherwise uses the thumbnail's position tag to pick the MainModel.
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
import com.quanoria.android.apps.funny.videos.tntl.models.MainModel
import com.quanoria.android.apps.funny.videos.tntl.presenters.helpers.OneClickHelper
import com.quanoria.android.apps.funny.videos.tntl.presenters.objects.ThumbnailHelper
import com.quanoria.android.apps.funny.videos.tntl.views.helpers.MainViewRouter

import java.util.ArrayList

class MainAdapter(
    private val videoList: ArrayList<MainModel>,
    private val mainViewRouter: MainViewRouter,
    private val advertViewer: AdvertViewer
) : RecyclerView.Adapter<MainAdapter.ViewHolder>(), View.OnClickListener {

    /**
     * Set to false to make handleClick ignore every tap; binding is unaffected.
     */
    var clickable = true

    private val oneClickHelper = OneClickHelper(fun (view: View?) {
        handleClick(view)
    })

    override fun onClick(view: View?) {
        oneClickHelper.click(view)
    }

    private fun handleClick(view: View?) {
        if (!clickable)
            return
        if (advertViewer.interstitialHelper.checkInterstitialCounter())
            return
        when (view?.id) {
            R.id.thumbnail -> mainViewRouter.openVideo(videoList[view.tag as Int])
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.main_item, parent, false)
        val holder = ViewHolder(view)
        holder.image.setOnClickListener(this)
        return holder
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val model = videoList[position]
        ThumbnailHelper.loadImage(holder.image, model.videoId)
        holder.title.text = model.videoName
        holder.category.text = model.categoryName
        // Refreshed on every bind because the holder's view, with its single listener, is reused
        // for other positions.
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
