package bike.x.admin.shared.axa.utils

internal object AxaLockManagerLockControlClosure2x1 : () -> String {
    override fun invoke(): String {
        return "Lock Control Characteristic is null!"
    }
}
