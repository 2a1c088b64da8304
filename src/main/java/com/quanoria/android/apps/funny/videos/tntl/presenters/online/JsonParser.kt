/*
 * Converts server response text into app data: a list of MainModel entries, refreshed counters for
 * one model, category names for an adapter, or a verdict for an add request. Each method reports
 * only through its callbacks, and any exception shows the connection-error toast, calls
 * failureCallback, then prints the stack trace.
 */
package com.quanoria.android.apps.funny.videos.tntl.presenters.online

import android.widget.ArrayAdapter
import com.quanoria.android.apps.funny.videos.tntl.R
import com.quanoria.android.apps.funny.videos.tntl.models.MainModel
import com.quanoria.android.apps.funny.videos.tntl.presenters.objects.OneToast
import org.json.JSONArray
import org.json.JSONObject

class JsonParser {

    /**
     * The list is built fully before calling back, so one malformed element, such as a non-numeric
     * likes string, discards every entry. An empty array passes an empty list to successCallback.
     */
    fun parseWholeList(result: String?, successCallback: (list: ArrayList<MainModel>) -> Unit, failureCallback: () -> Unit) {
        try {
            val list = arrayListOf<MainModel>()
            val jsonArray = JSONArray(result)
            val size = jsonArray.length()
            for (i in 0 until size) {
                val obj = jsonArray.getJSONObject(i)
                val id = obj.getString("video_id")
                val name = obj.getString("name")
                val category = obj.getString("category")
                val likes = obj.getString("likes").toInt()
                val views = obj.getString("views").toInt()
                // Warns above zero marks the item dangerous: "0" gives false, "2" gives true.
                val dangerous = obj.getString("warns").toInt() > 0
                list.add(MainModel(id, name, category, likes, views, dangerous))
            }
            successCallback(list)
        } catch (throwable: Throwable) {
            OneToast.show(R.string.connectionError)
            failureCallback()
            throwable.printStackTrace()
        }
    }

    /**
     * Writes into the given model one field at a time, so if views fails after likes was set, the
     * model keeps the new likes while failureCallback runs.
     */
    fun collectAdditionalData(result: String?, mainModel: MainModel, successCallback: () -> Unit, failureCallback: () -> Unit) {
        try {
            val obj = JSONObject(result)
            mainModel.likes = obj.getString("likes").toInt()
            mainModel.views = obj.getString("views").toInt()
            mainModel.isDangerous = obj.getString("warns").toInt() > 0
            successCallback()
        } catch (throwable: Throwable) {
            OneToast.show(R.string.connectionError)
            failureCallback()
            throwable.printStackTrace()
        }
    }

    /**
     * Names go straight into the adapter without clearing it, so names added before a bad element
     * remain there on failure.
     */
    fun parseCategoryList(result: String?, categoryList: ArrayAdapter<String>, successCallback: () -> Unit, failureCallback: () -> Unit) {
        try {
            val jsonArray = JSONArray(result)
            val size = jsonArray.length()
            for (i in 0 until size) {
                val obj = jsonArray.getJSONObject(i)
                val name = obj.getString("name")
                categoryList.add(name)
            }
            successCallback()
        } catch (throwable: Throwable) {
            OneToast.show(R.string.connectionError)
            failureCallback()
            throwable.printStackTrace()
        }
    }

    fun checkAddResult(result: String?, successCallback: () -> Unit, failureCallback: () -> Unit) {
        try {
            val obj = JSONObject(result)
            // Only the exact value "failure" fails. Any other value succeeds, and a missing result
            // key throws into the catch block.
            if (obj.getString("result") == "failure") {
                OneToast.show(R.string.connectionError)
                failureCallback()
            } else {
                successCallback()
            }
        } catch (throwable: Throwable) {
            OneToast.show(R.string.connectionError)
            failureCallback()
            throwable.printStackTrace()
        }
    }

}
