// Stand-in for Kaluga's CommonUUID (com.splendo.kaluga.bluetooth): parses a Bluetooth UUID.
package com.splendo.kaluga.bluetooth

import java.util.UUID

object CommonUUID {
    fun uuidFrom(uuidString: String): UUID = UUID.fromString(uuidString)
}
