package bike.x.admin.shared.axa.utils

internal object AxaLockManagerCloseClosure2x5 : () -> String {
    override fun invoke(): String {
        return "Locked!?"
    }
}
