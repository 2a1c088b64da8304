/*
 * Helpers for runtime permissions that treat any API level below 23 as already granted.
 * askForPermissions requests only the missing permissions under the given request code. The
 * activity's result callback then receives a grant array that checkTableWithPermissions can test.
 */
package com.quanoria.android.apps.funny.videos.tntl.presenters.objects

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat

object PermissionUtils {

    const val STORAGE_PERMISSION = 6
    fun askForPermissions(context: Activity, key: Int, list: ArrayList<String>) {
        val permissionState = Build.VERSION.SDK_INT >= 23
        val array = ArrayList<String>()
        if (!permissionState) return
        for (i in list) {
            if (ContextCompat.checkSelfPermission(context, i) != PackageManager.PERMISSION_GRANTED)
                array.add(i)
        }

        // When everything is already granted no request is made, so this call triggers no result
        // callback.
        if (array.isNotEmpty())
            ActivityCompat.requestPermissions(
                    context,
                    array.toTypedArray(),
                    key
            )
    }

    fun checkPermissions(context: Context, list: ArrayList<String>): Boolean {
        val permissionState = Build.VERSION.SDK_INT >= 23
        if (!permissionState) return true
        for (i in list) {
            if (ContextCompat.checkSelfPermission(context, i) != PackageManager.PERMISSION_GRANTED)
                return false
        }
        return true
    }

    /**
     * True only when no entry differs from PERMISSION_GRANTED, so an empty array also yields true.
     */
    fun checkTableWithPermissions(grantResults: IntArray) = !grantResults.any { i -> i != PackageManager.PERMISSION_GRANTED }
}
