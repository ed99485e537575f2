/*
 * Numeric helpers for dp-to-pixel conversion, debug logging, human-readable byte sizes with French
 * unit labels, and turning a decimal aspect ratio into a width:height string.
 */
package ch.rts.shared.extensions

import android.content.Context
import android.util.TypedValue
import java.text.DecimalFormat
import kotlin.math.abs
import kotlin.math.floor
import kotlin.math.log10
import kotlin.math.pow
import timber.log.Timber

fun Int.dpToPixels(context: Context): Int {
  return TypedValue.applyDimension(
      TypedValue.COMPLEX_UNIT_DIP,
      this.toFloat(),
      context.resources.displayMetrics
  ).toInt()
}

fun Float.dpToPixels(context: Context): Int {
  return TypedValue.applyDimension(
      TypedValue.COMPLEX_UNIT_DIP,
      this,
      context.resources.displayMetrics
  ).toInt()
}

fun Number.timber(prefix: String = "") {
  Timber.d("$prefix:$this")
}

fun Long?.readableFileSize(): String {
  val size = this ?: return "-"
  val units = arrayOf("o", "Ko", "Mo", "Go", "To")
  // The base-1024 exponent picks the unit. 1536 gives 1.06, so group 1 and "1.5 Ko" with the
  // locale's decimal mark. An input of 0 gives a minus-infinity log, which clamps to group 0.
  val digitGroup = (log10(size.toDouble()) / log10(1024.0)).toInt().coerceIn(0, units.lastIndex)
  val decimalFormat = DecimalFormat("#,##0.#")
  val newSize = size / 1024.0.pow(digitGroup.toDouble())
  return "${decimalFormat.format(newSize)} ${units[digitGroup]}"
}

fun Double?.convertDecimalRatioToFraction(): String {
  val ratio = this ?: return "16:9"
  if (ratio < 0) {
    return "16:9"
  }

  // Continued fraction expansion until the approximation is within the relative precision
  val precision: Double = 0.000001
  var x: Double = ratio
  var h1: Double = 1.0
  var h2: Double = 0.0
  var k1: Double = 0.0
  var k2: Double = 1.0
  while (true) {
    val a = floor(x)
    val h = a * h1 + h2
    val k = a * k1 + k2
    x = 1 / (x - a)
    // Returns the denominator first. For example, 0.5625 converges through 0/1, 1/1, 1/2 and 4/7
    // to 9/16 and yields "16:9", so a height/width ratio comes out as width:height.
    if (!(abs(ratio - (h / k)) > (ratio * precision))) {
      return "${k.toInt()}:${h.toInt()}"
    }
    k2 = k1
    k1 = k
    h2 = h1
    h1 = h
  }
}
