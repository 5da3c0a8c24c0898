/*
 * Holds fixed Bluetooth UUIDs and device-name pieces for the lock code; the UUIDs are parsed from
 * strings when the object is first used.
 */
package bike.x.admin.shared.axa.utils

import com.splendo.kaluga.bluetooth.CommonUUID

object AxaLockConstants {
    object UUID {
        val SERVICE: java.util.UUID = CommonUUID.uuidFrom("00001523-E513-11E5-9260-0002A5D5C51B")
        val STATE: java.util.UUID = CommonUUID.uuidFrom("00001524-E513-11E5-9260-0002A5D5C51B")
        val CONTROL: java.util.UUID = CommonUUID.uuidFrom("00001525-E513-11E5-9260-0002A5D5C51B")
        val FIRMWARE: java.util.UUID = CommonUUID.uuidFrom("8EC91523-F315-4F60-9FB8-838830DAEA50")
    }

    /**
     * Compile-time constants, so uses are inlined.
     */
    object Name {
        const val PREFIX = "AXA"
        const val DELIMITER = ":"
    }
}
