/*
 * Carries the one required navigation argument, a WeatherInfo stored under the key "report", into
 * and out of a Bundle. toBundle picks the put method by checking at runtime which interface
 * WeatherInfo implements. fromBundle reads it back and throws IllegalArgumentException on a
 * missing key or a null value, so a built args object always holds a non-null report.
 */
package ch.rts.rtsinfo.ui.weather

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import ch.rts.domain.model.weather.WeatherInfo
import java.io.Serializable

data class WeatherReportFragmentArgs(
  val report: WeatherInfo
) : NavArgs {
  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toBundle(): Bundle {
    val result = Bundle()
    // Parcelable is tested first, so a type implementing both interfaces is stored as Parcelable;
    // one implementing neither raises UnsupportedOperationException.
    if (Parcelable::class.java.isAssignableFrom(WeatherInfo::class.java)) {
      result.putParcelable("report", this.report as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(WeatherInfo::class.java)) {
      result.putSerializable("report", this.report as Serializable)
    } else {
      throw UnsupportedOperationException(WeatherInfo::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): WeatherReportFragmentArgs {
      // Lets the bundle find the app's classes when it unmarshals the stored report.
      bundle.setClassLoader(WeatherReportFragmentArgs::class.java.classLoader)
      val __report : WeatherInfo?
      if (bundle.containsKey("report")) {
        if (Parcelable::class.java.isAssignableFrom(WeatherInfo::class.java) ||
            Serializable::class.java.isAssignableFrom(WeatherInfo::class.java)) {
          // Bundle.get returns the value in whichever form toBundle stored it, and it is cast back
          // to WeatherInfo.
          __report = bundle.get("report") as WeatherInfo?
        } else {
          throw UnsupportedOperationException(WeatherInfo::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__report == null) {
          throw IllegalArgumentException("Argument \"report\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"report\" is missing and does not have an android:defaultValue")
      }
      return WeatherReportFragmentArgs(__report)
    }
  }
}
