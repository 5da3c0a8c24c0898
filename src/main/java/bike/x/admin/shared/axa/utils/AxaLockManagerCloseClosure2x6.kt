package bike.x.admin.shared.axa.utils

internal object AxaLockManagerCloseClosure2x6 : () -> String {
    override fun invoke(): String {
        return "Waiting to close..."
    }
}
