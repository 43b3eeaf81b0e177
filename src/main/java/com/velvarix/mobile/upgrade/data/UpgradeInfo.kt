/*
 * Holds one offered app version and passes it between components as a Parcelable, writing and
 * reading its fields in one fixed order.
 */
package com.velvarix.mobile.upgrade.data

import android.os.Parcel
import android.os.Parcelable

/**
 * A new version offered to the user, handed to UpgradeActivity. version says an upgrade exists;
 * a forced update closes the app when declined; a web update downloads in the browser.
 */
class UpgradeInfo(
    val id: Int,
    val title: String,
    val summary: String,
    val type: Int,
    val versionName: String,
    val url: String,
    val versionInfo: String,
    val publishTime: String,
    val fileSize: String,
    val md5: String,
    val versionCode: Int,
    val version: Boolean,
    val isForcedUpdate: Boolean,
    val webUpdate: Boolean
) : Parcelable {

    /**
     * These are read-only aliases that return constructor values under other names.
     */
    val force: Boolean get() = isForcedUpdate
    val message: String get() = versionInfo
    val forceDownload: Boolean get() = webUpdate
    val fileName: String get() = versionName

    /**
     * Reads in exactly the order writeToParcel writes. A null string becomes "", and each flag is
     * an int read as true when non-zero.
     */
    private constructor(p: Parcel) : this(
        p.readInt(), p.readString() ?: "", p.readString() ?: "", p.readInt(), p.readString() ?: "",
        p.readString() ?: "", p.readString() ?: "", p.readString() ?: "", p.readString() ?: "",
        p.readString() ?: "", p.readInt(), p.readInt() != 0, p.readInt() != 0, p.readInt() != 0
    )

    override fun writeToParcel(p: Parcel, flags: Int) {
        p.writeInt(id); p.writeString(title); p.writeString(summary); p.writeInt(type)
        p.writeString(versionName); p.writeString(url); p.writeString(versionInfo)
        p.writeString(publishTime); p.writeString(fileSize); p.writeString(md5); p.writeInt(versionCode)
        // Booleans are written as 1 or 0, the form the constructor reads back.
        p.writeInt(if (version) 1 else 0); p.writeInt(if (isForcedUpdate) 1 else 0); p.writeInt(if (webUpdate) 1 else 0)
    }

    override fun describeContents(): Int = 0

    /**
     * Android looks up the static CREATOR field to rebuild instances, and naming the companion
     * CREATOR provides that field.
     */
    companion object CREATOR : Parcelable.Creator<UpgradeInfo> {
        override fun createFromParcel(p: Parcel): UpgradeInfo = UpgradeInfo(p)
        override fun newArray(size: Int): Array<UpgradeInfo?> = arrayOfNulls(size)
    }
}
