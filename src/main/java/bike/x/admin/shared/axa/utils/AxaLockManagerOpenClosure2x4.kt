package bike.x.admin.shared.axa.utils

internal object AxaLockManagerOpenClosure2x4 : () -> String {
    override fun invoke(): String {
        return "Did unlocked!"
    }
}
