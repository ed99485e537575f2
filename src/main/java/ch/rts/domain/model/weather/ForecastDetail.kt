/*
 * Immutable value for one detailed forecast entry, where windDirection may be absent.
 */
package ch.rts.domain.model.weather

data class ForecastDetail(
    val dateTime: Long,
    val iconUrl: String,
    val temp: Double,
    val wind: Double,
    val windDirection: Int? = null,
    val rain: Double,
)
