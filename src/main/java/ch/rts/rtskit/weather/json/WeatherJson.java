/*
 * Plain public-field holders shaped like a weather JSON payload: one city with its identifiers and
 * coordinates, and an array of forecast entries, each a time span with temperature, sunshine and
 * rain ranges plus a weather symbol.
 */
package ch.rts.rtskit.weather.json;

public class WeatherJson {

  public class city {
    public long id;
    public String name;
    public int npa4;
    public int npa6;
    public String countryCode;
    public float latitude;
    public float longitude;
  }

  public class forecast {
    public String forecastStart;
    public String forecastEnd;
    public int temperatureMin;
    public int temperatureMax;
    public int sunshinePercentMin;
    public int sunshinePercentMax;
    public float rainMin;
    public float rainMax;
    public int rainProbability;
    public int symbolId;
    public String symbol;
  }

  public city city;
  public forecast[] forecasts;
}
