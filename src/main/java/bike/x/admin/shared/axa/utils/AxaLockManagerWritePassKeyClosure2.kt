package bike.x.admin.shared.axa.utils

internal object AxaLockManagerWritePassKeyClosure2 : () -> String {
    override operator fun invoke() = "Will write PassKey"
}
