package bike.x.admin.shared.axa.utils

internal object AxaLockManagerOpenClosure2x6 : () -> String {
    override fun invoke(): String {
        return "Time outed!"
    }
}
