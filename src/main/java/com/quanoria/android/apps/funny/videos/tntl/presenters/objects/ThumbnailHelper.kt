/*
 * Loads YouTube medium-quality thumbnails with Picasso, either straight into views or, in
 * createThumbnailBitmap, into a detached ImageView. That view's drawable is then saved as JPEG to
 * FileTools' temporary file, and the callback runs only after a successful write. A progress
 * dialog is dismissed on every outcome, and getNumberInRow picks grid columns from the screen
 * diagonal.
 */
package com.quanoria.android.apps.funny.videos.tntl.presenters.objects

import android.app.Activity
import android.app.ProgressDialog
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.DisplayMetrics
import android.widget.ImageView

import com.quanoria.android.apps.funny.videos.tntl.R
import com.quanoria.android.apps.funny.videos.tntl.models.MainModel
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso

import java.io.File
import java.io.FileOutputStream

object ThumbnailHelper {

    fun loadImage(view: ImageView, videoId: String) {
        // Resized to a fixed 160x90 (16:9) before center-cropping, whatever the view's size.
        Picasso.get().load(createThumbnailLink(videoId))
                .error(R.drawable.error_image)
                .resize(160, 90)
                .centerCrop()
                .into(view)
    }

    fun loadImageNoRatio(view: ImageView, videoId: String) {
        // fit() waits until the view is laid out and scales to its measured size, so the crop
        // follows the view's own aspect ratio.
        Picasso.get().load(createThumbnailLink(videoId))
                .error(R.drawable.error_image)
                .fit()
                .centerCrop()
                .into(view)
    }

    private fun createThumbnailLink(videoId: String): String {
        return "https://img.youtube.com/vi/$videoId/mqdefault.jpg"
    }

    fun createThumbnailBitmap(context: Activity, mainModel: MainModel, callback: () -> Unit) {
        val dialog = ProgressDialog.show(context, "", context.getString(R.string.loading), true)

        val view = ImageView(context)
        Picasso.get()
                .load(createThumbnailLink(mainModel.videoId))
                .into(view, object : Callback {
                    override fun onSuccess() = saveDrawableToDisk(dialog, view.drawable, callback)
                    override fun onError(e: Exception) {
                        OneToast.show(R.string.connectionError)
                        dialog.dismiss()
                        e.printStackTrace()
                    }
                })
    }

    // Three items per row on screens with a diagonal of at least 6.5 inches
    fun getNumberInRow(context: Activity): Int {
        val displayMetrics = DisplayMetrics()
        val windowManager = context.windowManager
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        // Each side in inches is pixels over dots per inch; e.g. 1080x2160 at 400 dpi gives 2.7
        // and 5.4 inches, a diagonal of about 6.04, so 2.
        val yinch = displayMetrics.heightPixels / displayMetrics.ydpi
        val xinch = displayMetrics.widthPixels / displayMetrics.xdpi
        val x = Math.sqrt((yinch * yinch + xinch * xinch).toDouble())
        return if (x >= 6.5) 3 else 2
    }

    private fun saveDrawableToDisk(dialog: ProgressDialog,
                                   drawable: Drawable,
                                   callback: () -> Unit) {
        try {
            val bitmap = drawableToBitmap(drawable)
            val file = File(FileTools.getPathUri(FileTools.TMP_FILE_NAME).path)
            FileOutputStream(file).use { out ->
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)
                out.flush()
            }
            // The callback runs inside try, so an exception from it also shows the
            // connection-error toast; finally dismisses the dialog either way.
            callback()
        } catch (exc: Throwable) {
            OneToast.show(R.string.connectionError)
            exc.printStackTrace()
        } finally {
            dialog.dismiss()
        }
    }

    private fun drawableToBitmap(drawable: Drawable): Bitmap {
        val width = drawable.intrinsicWidth
        val height = drawable.intrinsicHeight

        // intrinsicWidth and intrinsicHeight are -1 for drawables without a fixed size, hence the
        // 1x1 fallback.
        val bitmap = if ((width > 0) && (height > 0))
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        else
            Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
        return if (drawable is BitmapDrawable && drawable.bitmap != null) {
            drawable.bitmap
        } else {
            val canvas = Canvas(bitmap)
            drawable.setBounds(0, 0, canvas.width, canvas.height)
            drawable.draw(canvas)
            bitmap
        }
    }

}
