/*
 * Fills each row of a list with one MainModel's title, category, view count and thumbnail, reusing
 * a recycled row view when the list passes one in. Row clicks go to the hosting Activity, which
 * tells the item apart by the row's position tag.
 */
package com.quanoria.android.apps.funny.videos.tntl.views.recycle

import android.app.Activity
import android.support.constraint.ConstraintLayout
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

import com.quanoria.android.apps.funny.videos.tntl.R
import com.quanoria.android.apps.funny.videos.tntl.models.MainModel
import com.quanoria.android.apps.funny.videos.tntl.presenters.objects.ThumbnailHelper

class BottomListAdapter(
    context: Activity,
    videoList: ArrayList<MainModel>
): ArrayAdapter<MainModel>(context, R.layout.bottom_list_adapter_layout, videoList){

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val model = getItem(position)
        val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.bottom_list_adapter_layout , parent, false)

        if (model != null) {
            // The Activity must implement View.OnClickListener, or this cast throws
            // ClassCastException; the position tag set next is how it tells the rows apart.
            view.findViewById<ConstraintLayout>(R.id.mainContainer).setOnClickListener(context as View.OnClickListener)
            view.findViewById<ConstraintLayout>(R.id.mainContainer).tag = position
            view.findViewById<TextView>(R.id.watchTitle).text = model.videoName
            view.findViewById<TextView>(R.id.description).text = model.categoryName
            // For 120 views this shows 120, a space, and then the views string resource.
            view.findViewById<TextView>(R.id.watchViewsCounter).text = "${model.views} ${context.getString(R.string.views)}"
            ThumbnailHelper.loadImageNoRatio(view.findViewById(R.id.thumbnail), model.videoId)
        }
        return view
    }

}
