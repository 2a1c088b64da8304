/*
 * Lists watched videos with the time each was seen, opening a row through HistoryHandler or
 * deleting it via its trash icon. updateList copies in the data, and each bind tags the row
 * container and the trash view with the row position. Taps flow from onClick through
 * OneClickHelper to handleClick, which turns the tag back into a Video. A delete changes the local
 * list first and then notifies the RecyclerView, so the remaining rows rebind with their new
 * positions.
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
import com.quanoria.android.apps.funny.videos.tntl.presenters.handlers.HistoryHandler
import com.quanoria.android.apps.funny.videos.tntl.presenters.helpers.OneClickHelper
import com.quanoria.android.apps.funny.videos.tntl.presenters.objects.ThumbnailHelper

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale

class HistoryAdapter(
    private val presenter: HistoryHandler,
    private val advertViewer: AdvertViewer
) : RecyclerView.Adapter<HistoryAdapter.ViewHolder>(), View.OnClickListener {

    /**
     * kk is the hour from 1 to 24, so a time just after midnight shows as 24 rather than 00.
     */
    private val simpleDateFormat = SimpleDateFormat("dd-MM-yyyy kk:mm:ss", Locale.ENGLISH)

    private val oneClickHelper = OneClickHelper(fun (view: View?) {
        handleClick(view)
    })

    private val videoList = ArrayList<Video>()

    fun updateList(list: ArrayList<Video>) {
        videoList.clear()
        videoList.addAll(list)
        notifyDataSetChanged()
    }

    override fun onClick(view: View?) {
        oneClickHelper.click(view)
    }

    private fun handleClick(view: View?) {
        // A view without a tag is treated as row 0.
        val position = (view?.tag ?: 0) as Int
        if (advertViewer.interstitialHelper.checkInterstitialCounter())
            return
        // Guards against a tag that points past the end of the list, such as one that has not yet
        // been rebound after a delete.
        if (position >= itemCount)
            return
        val video = videoList[position]
        when (view?.id) {
            R.id.mainContainer -> presenter.openVideo(video)
            R.id.trash -> {
                videoList.remove(video)
                presenter.removeVideo(video)
                notifyItemRemoved(position)
                // With 5 rows, deleting row 2 leaves 4; this rebinds rows from 2 onward, so their
                // tags drop by one to match their new positions.
                notifyItemRangeChanged(position, itemCount)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.history_item, parent, false)
        val holder = ViewHolder(view)
        holder.mainContainer.setOnClickListener(this)
        holder.trash.setOnClickListener(this)
        return holder
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val video = videoList[position]
        ThumbnailHelper.loadImage(holder.image, video.mainId)
        holder.title.text = video.videoName
        holder.category.text = video.categoryName
        // seenDate is read as milliseconds since the epoch.
        holder.date.text = simpleDateFormat.format(Date(video.seenDate))
        holder.trash.tag = position
        holder.mainContainer.tag = position
    }

    override fun getItemCount(): Int {
        return videoList.size
    }

    class ViewHolder(view: View): RecyclerView.ViewHolder(view){
        val image: ImageView = view.findViewById(R.id.thumbnail)
        val mainContainer: View = view.findViewById(R.id.mainContainer)
        val title: TextView = view.findViewById(R.id.watchTitle)
        val category : TextView = view.findViewById(R.id.category)
        val date : TextView = view.findViewById(R.id.date)
        val trash : View = view.findViewById(R.id.trash)
    }

}
