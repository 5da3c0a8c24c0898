package bike.x.admin.shared.axa.utils

object AxaLockManagerWritePassKeyClosure6 : () -> String {
    override fun invoke(): String = "Passkey failed"
}
