/*
 * Parcelable holder of a title, program title and optional analytics; createFromParcel must read
 * fields in exactly the order writeToParcel writes them.
 */
package ch.rts.domain.model

import android.os.Parcel
import android.os.Parcelable

data class PlayerAnalytics(
    val title: String?,
    val programTitle: String?,
    val analytics: Analytics?
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(programTitle)
        // A 1/0 flag precedes the nested analytics so createFromParcel knows whether to read an
        // Analytics or return null.
        if (analytics != null) {
            parcel.writeInt(1)
            analytics.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<PlayerAnalytics> {
        override fun createFromParcel(parcel: Parcel): PlayerAnalytics = PlayerAnalytics(
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt() != 0) Analytics.CREATOR.createFromParcel(parcel) else null
        )

        override fun newArray(size: Int): Array<PlayerAnalytics?> = arrayOfNulls(size)
    }
}
