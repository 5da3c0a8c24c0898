package bike.x.admin.shared.axa.utils

internal object AxaLockManagerWriteEKeyIfNeededClosure2 : () -> String {
    override operator fun invoke() = "Will write EKey"
}
