/*
 * Serializable lock record holding string id, MAC address and uid.
 */
package bike.x.admin.shared.common.model

import kotlinx.serialization.Serializable

@Serializable
data class Lock(val id: String, val macAddress: String, val uid: String)
