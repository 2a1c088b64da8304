/*
 * Parcelable value that carries a video's id, name, category, like and view counts and danger flag
 * between Android components. The Parcel constructor must read fields in exactly the order
 * writeToParcel writes them.
 */
package com.quanoria.android.apps.funny.videos.tntl.models

import android.os.Parcel
import android.os.Parcelable

data class MainModel(
        val videoId: String,
        val videoName: String,
        val categoryName: String,
        var likes: Int,
        var views: Int,
        var isDangerous: Boolean) : Parcelable {
    /**
     * A null string in the parcel becomes the text "null" instead of breaking the non-null type.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString() ?: "null",
            parcel.readString() ?: "null",
            parcel.readString() ?: "null",
            parcel.readInt(),
            parcel.readInt(),
            parcel.readByte() != 0.toByte())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(videoId)
        parcel.writeString(videoName)
        parcel.writeString(categoryName)
        parcel.writeInt(likes)
        parcel.writeInt(views)
        // Writes 1 for true and 0 for false; the reader treats any nonzero byte as true.
        parcel.writeByte(if (isDangerous) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up this static CREATOR to rebuild instances; newArray returns empty slots for
     * the framework to fill.
     */
    companion object CREATOR : Parcelable.Creator<MainModel> {
        override fun createFromParcel(parcel: Parcel): MainModel {
            return MainModel(parcel)
        }

        override fun newArray(size: Int): Array<MainModel?> {
            return arrayOfNulls(size)
        }
    }
}
