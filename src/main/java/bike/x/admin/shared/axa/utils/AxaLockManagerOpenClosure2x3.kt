package bike.x.admin.shared.axa.utils

internal object AxaLockManagerOpenClosure2x3 : () -> String {
    override fun invoke(): String {
        return "Failed to open!"
    }
}
