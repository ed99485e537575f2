/*
 * Application shortcuts that run the connectivity checks on the application context.
 */
package ch.rts.shared.extensions

import android.app.Application

fun Application.isInternetAvailable(): Boolean = applicationContext.isInternetAvailable()

fun Application.isConnectedToWifi(): Boolean = applicationContext.isConnectedToWifi()
