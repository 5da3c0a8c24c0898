// Stand-in for Kaluga's com.splendo.kaluga.logging.debug: debug messages to android.util.Log.
package com.splendo.kaluga.logging

import android.util.Log

private const val DEFAULT_TAG = "Kaluga"

fun debug(message: String) {
    Log.d(DEFAULT_TAG, message)
}

fun debug(tag: String, message: String) {
    Log.d(tag, message)
}

fun debug(tag: String, message: () -> String) {
    Log.d(tag, message())
}
