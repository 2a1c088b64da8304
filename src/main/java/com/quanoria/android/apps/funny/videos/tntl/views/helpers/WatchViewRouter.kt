/*
 * Starts the share and watch screens used by the video view. Image sharing runs shareImage, then
 * preLoadThumbnail, which checks storage write permission and creates the temporary file, then
 * ThumbnailHelper renders the thumbnail and calls back into openShareIntent. Without the
 * permission, the request is made and nothing is shared, so the user has to share again after
 * granting it. If the file cannot be created, nothing happens. Text sharing and openVideo build
 * their intents directly.
 */
package com.quanoria.android.apps.funny.videos.tntl.views.helpers

import android.Manifest
import android.app.Activity
import android.content.Intent
import com.quanoria.android.apps.funny.videos.tntl.R
import com.quanoria.android.apps.funny.videos.tntl.models.MainModel
import com.quanoria.android.apps.funny.videos.tntl.presenters.objects.FileTools
import com.quanoria.android.apps.funny.videos.tntl.presenters.objects.PermissionUtils
import com.quanoria.android.apps.funny.videos.tntl.presenters.objects.ThumbnailHelper
import com.quanoria.android.apps.funny.videos.tntl.views.WatchActivity

class WatchViewRouter(private val context : Activity){

    private fun openShareIntent(mainModel: MainModel){

        val sendIntent: Intent = Intent().apply {
            action = Intent.ACTION_SEND
            // The stream is a shareable URI for the temporary file that the thumbnail step filled,
            // and the read grant below lets the receiving app open it.
            putExtra(Intent.EXTRA_STREAM, FileTools.parseUriToShare(FileTools.getPathUri(FileTools.TMP_FILE_NAME),context))
            type = "image/png"
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            // The message is the snapshot label, the video name, a YouTube watch link built from
            // videoId, a blank line and the promote text.
            putExtra(Intent.EXTRA_TEXT,context.getString(R.string.snapshotFrom) + ": " + mainModel.videoName + "\n" + "https://www.youtube.com/watch?v=" + mainModel.videoId + "\n\n" + MainViewRouter.getPromoteText(context))
            putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name) + " | " + context.getString(R.string.snapshot))
        }

        context.startActivity(Intent.createChooser(sendIntent, context.getString(R.string.share)))

    }

    fun shareText(title: String,desc : String){

        val sendIntent: Intent = Intent().apply {
            action = Intent.ACTION_SEND
            type = "text/plain"
            // The description comes first, then a blank line, then the promote text.
            putExtra(Intent.EXTRA_TEXT,desc+"\n\n"+MainViewRouter.getPromoteText(context))
            putExtra(Intent.EXTRA_SUBJECT, title)
        }

        context.startActivity(Intent.createChooser(sendIntent, context.getString(R.string.share)))

    }

    fun shareImage(mainModel: MainModel){
        preLoadThumbnail(mainModel) {
            openShareIntent(mainModel)
        }
    }

    private fun preLoadThumbnail(mainModel: MainModel, callback: () -> Unit){
        if(PermissionUtils.checkPermissions(context, arrayListOf(Manifest.permission.WRITE_EXTERNAL_STORAGE))){
            if(FileTools.createFile(FileTools.TMP_FILE_NAME)){
                ThumbnailHelper.createThumbnailBitmap(context,mainModel,callback)
            }
        }else{
            // The request uses the STORAGE_PERMISSION code, and the callback is not kept, so no
            // share follows the grant.
            PermissionUtils.askForPermissions(context, PermissionUtils.STORAGE_PERMISSION, arrayListOf(Manifest.permission.WRITE_EXTERNAL_STORAGE))
        }
    }

    fun openVideo(mainModel: MainModel?){
        // A null model opens nothing.
        if(mainModel != null){
            val intent = Intent(context, WatchActivity::class.java)
            // WatchActivity receives the model under these keys, and this path always marks it as
            // not coming from the local database.
            intent.putExtra("INTENT_PARCELABLE", mainModel)
            intent.putExtra("INTENT_IS_FROM_LOCAL_DATABASE", false)
            context.startActivity(intent)
        }
    }

}
