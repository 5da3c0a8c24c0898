/*
 * Supplies the fixed log text for the start of scanning.
 */
package bike.x.admin.shared.axa.service

internal object AxaLockServiceImplStartScanningMessage : () -> String {
    override fun invoke(): String = "Start scanning"
}
