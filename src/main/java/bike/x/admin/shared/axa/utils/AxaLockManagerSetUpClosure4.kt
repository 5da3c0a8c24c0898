package bike.x.admin.shared.axa.utils

internal object AxaLockManagerSetUpClosure4 : () -> String {
    override fun invoke(): String {
        return "Notifications already set"
    }
}
