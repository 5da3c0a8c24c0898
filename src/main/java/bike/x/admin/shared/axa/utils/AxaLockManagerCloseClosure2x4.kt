package bike.x.admin.shared.axa.utils

internal object AxaLockManagerCloseClosure2x4 : () -> String {
    override fun invoke(): String {
        return "Waiting for user..."
    }
}
