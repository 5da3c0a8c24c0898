package bike.x.admin.shared.axa.utils

internal object AxaLockManagerOpenClosure2x2 : () -> String {
    override fun invoke(): String {
        return "Will start opening"
    }
}
