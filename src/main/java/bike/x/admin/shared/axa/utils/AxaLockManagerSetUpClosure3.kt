package bike.x.admin.shared.axa.utils

internal object AxaLockManagerSetUpClosure3 : () -> String {
    override fun invoke(): String {
        return "Setting up notifications"
    }
}
