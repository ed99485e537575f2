/*
 * Immutable value holding a time, icon URL, min/max temperatures and optional detailed forecasts.
 */
package ch.rts.domain.model.weather

data class Forecast(
    val dateTime: Long,
    val iconUrl: String,
    val tempMin: Double,
    val tempMax: Double,
    val hourlyForecasts: List<ForecastDetail>?,
)
