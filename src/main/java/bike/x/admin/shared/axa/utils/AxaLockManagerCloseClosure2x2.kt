package bike.x.admin.shared.axa.utils

internal object AxaLockManagerCloseClosure2x2 : () -> String {
    override fun invoke(): String {
        return "Will start closing"
    }
}
