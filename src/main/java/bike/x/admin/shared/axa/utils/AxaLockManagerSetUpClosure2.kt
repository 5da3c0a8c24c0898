package bike.x.admin.shared.axa.utils

internal object AxaLockManagerSetUpClosure2 : () -> String {
    override fun invoke(): String {
        return "Reading state"
    }
}
