/*
 * Keeps the watch screen's like, favorite and report state in four flags and repaints the matching
 * icons and counters from them. updateIcons sets the flags from the caller's values and the video
 * model, then redraws all three icons. updateChangingData writes the like and view counts from a
 * MainModel, hides both loaders, shows the counters and redraws the report icon. The redraw
 * methods read the flags when they run, so a flag change shows only after one of them is called.
 * Every view is looked up on the Activity, so its layout must already be set.
 */
package com.quanoria.android.apps.funny.videos.tntl.views.helpers

import android.app.Activity
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.quanoria.android.apps.funny.videos.tntl.R
import com.quanoria.android.apps.funny.videos.tntl.models.MainModel
import com.google.android.youtube.player.YouTubePlayerFragment

class WatchViewHelper(private val context : Activity){

    /**
     * Flags read by the redraw methods; isSetAsDangerous holds the caller's own report choice,
     * while isDangerous also reflects the model's flag.
     */
    var isLiked = false
    var isFavorite = false
    var isDangerous = false
    var isSetAsDangerous = false

    /**
     * Looked up once, when the helper is constructed, from the Activity's fragment manager.
     */
    val playerFragment : YouTubePlayerFragment? = context.fragmentManager.findFragmentById(R.id.youtube_fragment) as YouTubePlayerFragment

    fun updateFavoriteIcon(){

        // Filled heart when favorite, outlined heart otherwise.
        if(isFavorite){
            context.findViewById<ImageView>(R.id.watchFavorite).setImageDrawable(ContextCompat.getDrawable(context,R.drawable.baseline_favorite_white_24))
        }else{
            context.findViewById<ImageView>(R.id.watchFavorite).setImageDrawable(ContextCompat.getDrawable(context,R.drawable.baseline_favorite_border_white_24))
        }

    }

    fun updateLikeIcon(){

        val color : Int

        // The chosen color tints both the like icon and the like counter text, so the two always
        // match.
        if(isLiked){
            context.findViewById<ImageView>(R.id.watchLike).setBackgroundResource(R.drawable.clicked_background)
            color = ContextCompat.getColor(context, R.color.likeColor)
        }else{
            context.findViewById<ImageView>(R.id.watchLike).setBackgroundResource(R.drawable.not_clicked_background)
            color = ContextCompat.getColor(context, R.color.colorPrimary)
        }

        context.findViewById<ImageView>(R.id.watchLike).setColorFilter(color)
        context.findViewById<TextView>(R.id.watchLikeCounter).setTextColor(color)

    }

    fun updateDangerIcon(){

        val color : Int

        // Either flag highlights the report icon, whether the user reported the video or the model
        // already marks it.
        if(isDangerous or isSetAsDangerous){
            context.findViewById<ImageView>(R.id.watchReport).setBackgroundResource(R.drawable.clicked_background)
            color = ContextCompat.getColor(context, R.color.likeColor)
        }else{
            context.findViewById<ImageView>(R.id.watchReport).setBackgroundResource(R.drawable.not_clicked_background)
            color = ContextCompat.getColor(context, R.color.colorPrimary)
        }

        context.findViewById<ImageView>(R.id.watchReport).setColorFilter(color)
        context.findViewById<TextView>(R.id.watchReportDesc).setTextColor(color)

    }

    fun updateChangingData(currentModel : MainModel){
        context.findViewById<TextView>(R.id.watchLikeCounter).text = currentModel.likes.toString()
        // The count and the views label are joined by one space, so 42 views shows as 42 followed
        // by the label.
        context.findViewById<TextView>(R.id.watchViewsCounter).text = currentModel.views.toString() + " " + context.getString(R.string.views)
        context.findViewById<ProgressBar>(R.id.watchViewsLoader).visibility = View.GONE
        context.findViewById<ProgressBar>(R.id.watchLikeLoader).visibility = View.GONE
        context.findViewById<TextView>(R.id.watchViewsCounter).visibility = View.VISIBLE
        context.findViewById<TextView>(R.id.watchLikeCounter).visibility = View.VISIBLE
        // Only the report icon is redrawn here, from the flags as they currently stand.
        updateDangerIcon()
    }

    fun updateIcons(favorite : Boolean,liked : Boolean,dangerous : Boolean, currentModel : MainModel){

        isFavorite = favorite
        isLiked = liked
        isSetAsDangerous= dangerous

        // A true caller value wins; when it is false the model decides, so dangerous=false with a
        // model marked dangerous still gives isDangerous true and a highlighted icon.
        if(dangerous){
            isDangerous = true
        }else{
            isDangerous = currentModel.isDangerous
        }

        updateFavoriteIcon()
        updateDangerIcon()
        updateLikeIcon()

    }

}
