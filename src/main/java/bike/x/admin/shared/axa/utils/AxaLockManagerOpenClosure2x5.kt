package bike.x.admin.shared.axa.utils

internal object AxaLockManagerOpenClosure2x5 : () -> String {
    override fun invoke(): String {
        return "Waiting to unlock..."
    }
}
