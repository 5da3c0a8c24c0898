/*
 * Supplies the fixed log text for the end of scanning.
 */
package bike.x.admin.shared.axa.service

internal object AxaLockServiceImplStopScanningMessage : () -> String {
    override fun invoke(): String = "Stop scanning"
}
