package bike.x.admin.shared.axa.utils

internal object AxaLockManagerCloseClosure2x3 : () -> String {
    override fun invoke(): String {
        return "Failed to close!"
    }
}
