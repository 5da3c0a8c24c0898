package bike.x.admin.shared.axa.utils

/**
 * Supplies a fixed log text announcing the start of the eKey write.
 */
internal object AxaLockManagerWriteEKeyStartMessage : () -> String {
    override operator fun invoke() = "Will write EKey"
}
