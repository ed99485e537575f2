/*
 * Holds the analytics labels of an item and makes them Parcelable by hand. writeToParcel and
 * CREATOR must read and write the same fields in the same order, or later fields are read wrongly.
 */
package ch.rts.domain.model

import android.os.Parcel
import android.os.Parcelable

data class Analytics(
        val analyticsTitle: String? = null,
        val tagCommanderLabels: Map<String, String>? = null,
        val chartBeatViewId: String? = null,
        val chartBeatSections: List<String>? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(analyticsTitle)
        // A map {"a":"b"} is written as 1, 1, "a", "b", with pairs in iteration order; a null map
        // is written as a single 0.
        if (tagCommanderLabels != null) parcel.writeInt(1).let { parcel.writeInt(tagCommanderLabels.size).let { tagCommanderLabels.forEach { (key, value) -> parcel.writeString(key); parcel.writeString(value) } } } else parcel.writeInt(0)
        parcel.writeString(chartBeatViewId)
        // Writes the marker 1 before the list so that the reader can tell a null list from an
        // empty one.
        if (chartBeatSections != null) parcel.writeInt(1).let { parcel.writeStringList(chartBeatSections) } else parcel.writeInt(0)
    }

    override fun describeContents() = 0

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which is where Android looks for it when it
         * unparcels the object.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<Analytics> = object : Parcelable.Creator<Analytics> {
            // Reads in the order of writeToParcel; an int marker (0 means null) precedes the map and the list.
            override fun createFromParcel(parcel: Parcel): Analytics = Analytics(
                analyticsTitle = parcel.readString(),
                tagCommanderLabels = if (parcel.readInt() == 0) null else LinkedHashMap<String, String>().also { map ->
                    repeat(parcel.readInt()) { map[parcel.readString()!!] = parcel.readString()!! }
                },
                chartBeatViewId = parcel.readString(),
                chartBeatSections = if (parcel.readInt() == 0) null else parcel.createStringArrayList()
            )

            override fun newArray(size: Int) = arrayOfNulls<Analytics>(size)
        }
    }
}
