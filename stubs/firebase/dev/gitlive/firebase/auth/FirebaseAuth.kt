// Stand-in for Firebase Auth (dev.gitlive.firebase.auth): email/password sign-in against the accounts in
// firebase-accounts.json; the ID token is an unsigned JWT whose payload carries the account's email.
package dev.gitlive.firebase.auth

import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException
import com.google.firebase.auth.FirebaseAuthInvalidUserException
import dev.gitlive.firebase.Firebase
import java.util.Base64
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

@Serializable
internal class Account(val email: String, val password: String, val displayName: String)

private val accounts: List<Account> by lazy {
    Json.decodeFromString(FirebaseAuth::class.java.getResource("/firebase-accounts.json")!!.readText())
}

private var instance: FirebaseAuth? = null

val Firebase.auth: FirebaseAuth
    get() = instance ?: FirebaseAuth().also { instance = it }

internal fun resetAuth() {
    instance = FirebaseAuth()
}

class AuthResult(val user: FirebaseUser?)

class FirebaseAuth internal constructor() {
    private val user = MutableStateFlow<FirebaseUser?>(null)

    val authStateChanged: Flow<FirebaseUser?> = user

    val currentUser: FirebaseUser?
        get() = user.value

    suspend fun signInWithEmailAndPassword(email: String, password: String): AuthResult {
        val account = accounts.firstOrNull { it.email.equals(email, ignoreCase = true) }
            ?: throw FirebaseAuthInvalidUserException("There is no user record corresponding to this identifier.")
        if (account.password != password) {
            throw FirebaseAuthInvalidCredentialsException("The password is invalid.")
        }
        return AuthResult(FirebaseUser(account).also { user.value = it })
    }

    suspend fun signOut() {
        user.value = null
    }
}

class FirebaseUser internal constructor(private var account: Account) {
    private var token: String? = null

    val displayName: String?
        get() = account.displayName

    val email: String?
        get() = account.email

    suspend fun getIdToken(forceRefresh: Boolean): String? {
        // Firebase refreshes a cached ID token once it expires, but this stub keeps reusing the
        // first token until forceRefresh is set.
        if (forceRefresh || token == null) {
            val encoder = Base64.getUrlEncoder().withoutPadding()
            val header = buildJsonObject { put("alg", "none"); put("typ", "JWT") }
            val payload = buildJsonObject {
                put("email", account.email)
                put("name", account.displayName)
                put("iat", System.currentTimeMillis() / 1000)
            }
            token = listOf(header, payload).joinToString(".", postfix = ".") {
                encoder.encodeToString(it.toString().toByteArray())
            }
        }
        return token
    }

    suspend fun reload() {
        // Re-reads the bundled list and matches the email case-sensitively, unlike sign-in here;
        // Firebase reloads the user's profile from its servers.
        account = accounts.firstOrNull { it.email == account.email } ?: account
    }
}
