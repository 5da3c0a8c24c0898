package bike.x.admin.shared.axa.utils

/**
 * Supplies a fixed log text reporting a failed eKey write.
 */
internal object AxaLockManagerWriteEKeyFailedMessage : () -> String {
    override operator fun invoke() = "eKey write failed"
}
