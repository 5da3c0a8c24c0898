// Stand-in for the Firebase exceptions of com.google.firebase that the sign-in code tells apart.
package com.google.firebase

class FirebaseNetworkException(message: String) : Exception(message)

class FirebaseTooManyRequestsException(message: String) : Exception(message)
