package bike.x.admin.shared.axa.utils

internal object AxaLockManagerLoadNewEKeyIfNeededClosure2 : () -> String {
    override fun invoke(): String {
        return "Will request new key!"
    }
}
