/*
 * Describes a weather location with its current conditions and forecasts; gps and editable are the
 * only mutable fields.
 */
package ch.rts.domain.model.weather

data class WeatherLocation(
    val id: String,
    val postalCode: String?,
    val displayName: String,
    val currentIconUrl: String,
    val currentTemp: Double? = null,
    val forecasts: List<Forecast> = mutableListOf(),
    val sortable: Boolean? = null,
    val lastUpdate: Long,
    var gps: Boolean = false,
    var editable: Boolean = true
)
