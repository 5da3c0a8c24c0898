package bike.x.admin.shared.axa.utils

/**
 * Supplies a fixed log text marking that all eKey chunks were written.
 */
internal object AxaLockManagerWriteEKeyDoneMessage : () -> String {
    override operator fun invoke() = "All chunks have been written"
}
