// Stand-in for the Firebase Auth exceptions of com.google.firebase.auth that the sign-in code tells apart.
package com.google.firebase.auth

class FirebaseAuthInvalidCredentialsException(message: String) : Exception(message)

class FirebaseAuthInvalidUserException(message: String) : Exception(message)

class FirebaseAuthUserCollisionException(message: String) : Exception(message)
