package bike.x.admin.shared.axa.utils

internal object AxaLockManagerWriteEKeyIfNeededClosure6 : () -> String {
    override operator fun invoke() = "All chunks have been written"
}
