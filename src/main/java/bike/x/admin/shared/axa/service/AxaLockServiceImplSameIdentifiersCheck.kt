package bike.x.admin.shared.axa.service

import com.splendo.kaluga.bluetooth.device.stringValue

// Two lists are considered equal when they hold the same device identifiers in the same order.
internal object AxaLockServiceImplSameIdentifiersCheck :
    (List<Pair<String, String?>>, List<Pair<String, String?>>) -> Boolean {
    override fun invoke(lhs: List<Pair<String, String?>>, rhs: List<Pair<String, String?>>): Boolean {
        // Lock ids are ignored, so lists with the same devices but different ids count as equal.
        return lhs.map { (identifier, _) -> identifier.stringValue } == rhs.map { (identifier, _) -> identifier.stringValue }
    }
}
