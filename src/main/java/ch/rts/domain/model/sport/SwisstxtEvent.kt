package ch.rts.domain.model.sport

import android.os.Parcel
import android.os.Parcelable

/**
 * A sport event as the content server sends it inside elements and articles
 * (GET swisstxtevent/{id}): its competitors and its live ticker.
 */
data class SwisstxtEvent(
    val id: String? = null,
    val competitors: List<SwisstxtCompetitor>? = null,
    val tickers: List<Ticker>? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeTypedList(competitors)
        parcel.writeTypedList(tickers)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SwisstxtEvent> = object : Parcelable.Creator<SwisstxtEvent> {
            // Reads in the order of writeToParcel; a null list comes back null.
            override fun createFromParcel(parcel: Parcel): SwisstxtEvent = SwisstxtEvent(
                parcel.readString(),
                parcel.createTypedArrayList(SwisstxtCompetitor.CREATOR),
                parcel.createTypedArrayList(Ticker.CREATOR)
            )

            override fun newArray(size: Int) = arrayOfNulls<SwisstxtEvent>(size)
        }
    }
}
