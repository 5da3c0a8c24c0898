package bike.x.admin.shared.axa.utils

object AxaLockManagerWritePassKeyClosure5 : () -> String {
    override fun invoke(): String = "Passkey has been written"
}
