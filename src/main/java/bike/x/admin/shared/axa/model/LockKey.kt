/*
 * Lock key made of a list of eKey chunks and a list of pass keys.
 */
package bike.x.admin.shared.axa.model

import kotlinx.serialization.Serializable

@Serializable
data class LockKey(
    val eKeyChunkList: List<String>,
    val passKeys: List<String>,
)
