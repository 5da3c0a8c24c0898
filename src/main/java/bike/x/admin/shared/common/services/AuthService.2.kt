package bike.x.admin.shared.common.services

import bike.x.admin.shared.auth.model.FbUser

import dev.gitlive.firebase.auth.FirebaseUser

fun FirebaseUser.toUser() = FbUser(displayName, email!!)
