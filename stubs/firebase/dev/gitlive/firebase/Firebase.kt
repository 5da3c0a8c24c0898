// Stand-in for Firebase's app entry point (dev.gitlive.firebase.Firebase, Firebase.initialize): each initialize
// starts a fresh, signed-out sign-in service.
package dev.gitlive.firebase

import android.content.Context
import dev.gitlive.firebase.auth.resetAuth

object Firebase

fun Firebase.initialize(context: Context): Firebase {
    resetAuth()
    return this
}
