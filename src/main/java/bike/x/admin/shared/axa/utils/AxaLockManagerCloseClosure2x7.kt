package bike.x.admin.shared.axa.utils

internal object AxaLockManagerCloseClosure2x7 : () -> String {
    override fun invoke(): String {
        return "Time outed!"
    }
}
