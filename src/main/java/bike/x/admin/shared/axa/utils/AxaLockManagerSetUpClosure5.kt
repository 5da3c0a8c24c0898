package bike.x.admin.shared.axa.utils

internal object AxaLockManagerSetUpClosure5 : () -> String {
    override fun invoke(): String {
        return "Loading initial key"
    }
}
