/*
 * Keeps one fixed folder under external storage for the app's files. It creates that folder one
 * level at a time and builds file URIs for names inside it. On API 24 or later it swaps such a URI
 * for a FileProvider content URI before sharing.
 */
package com.quanoria.android.apps.funny.videos.tntl.presenters.objects

import android.app.Activity
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.support.v4.content.FileProvider

import java.io.File

object FileTools {

    const val TMP_FILE_NAME = "tmp.jpg"

    private fun createFolders(path: String): Boolean {
        // Empty pieces from the leading slash or doubled slashes are skipped, so each mkdir adds
        // one level; the first level that cannot be made ends the walk with false.
        val folders = path.split("/".toRegex()).dropLastWhile { it.isEmpty() }
        var fullPath = "/"
        for (folder in folders){
            if (folder.isNotEmpty()){
                fullPath += "$folder/"
                val file = File(fullPath)
                if (!file.exists()){
                    if (!file.mkdir())
                        return false
                }
            }
        }
        return true
    }

    fun createFile(fileName: String): Boolean {
        if (createFolders(path)) {
            File(path, fileName)
            return true
        }
        return false
    }

    private val path: String
        get() = Environment.getExternalStorageDirectory().toString() + "/Android/data/com.quanoria.android.apps.funny.videos.tntl/data/"

    /**
     * path already ends with a slash, so the name is appended directly after it.
     */
    fun getPathUri(fileName: String) = Uri.parse("file://$path$fileName")

    fun parseUriToShare(pathUri: Uri, context: Activity): Uri {
        var uri = pathUri
        if (Build.VERSION.SDK_INT >= 24) {
            val pkg = context.applicationContext.packageName
            uri = FileProvider.getUriForFile(context, "$pkg.application.GenericFileProvider", File(pathUri.path))
        }
        return uri
    }
}
