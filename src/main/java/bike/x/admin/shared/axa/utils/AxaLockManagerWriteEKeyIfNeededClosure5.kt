package bike.x.admin.shared.axa.utils

internal object AxaLockManagerWriteEKeyIfNeededClosure5 : () -> String {
    override operator fun invoke() = "eKey write failed"
}
