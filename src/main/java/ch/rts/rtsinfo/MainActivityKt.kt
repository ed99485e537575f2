/*
 * Returns the fragment's host as MainActivity, throwing when detached or hosted elsewhere.
 */
package ch.rts.rtsinfo

import androidx.fragment.app.Fragment

fun Fragment.requireMainActivity(): MainActivity {
    return requireActivity() as MainActivity
}
