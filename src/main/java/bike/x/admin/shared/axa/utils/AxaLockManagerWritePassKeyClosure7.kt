package bike.x.admin.shared.axa.utils

object AxaLockManagerWritePassKeyClosure7 : () -> String {
    override fun invoke(): String = "Run out of keys"
}
