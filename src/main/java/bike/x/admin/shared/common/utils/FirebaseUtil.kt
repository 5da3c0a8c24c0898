/*
 * Sets up the Firebase SDK for the app from an Android Context.
 */
package bike.x.admin.shared.common.utils

import android.content.Context
import dev.gitlive.firebase.Firebase
import dev.gitlive.firebase.initialize

fun initializeFirebase(context: Context) {
    Firebase.initialize(context)
}
