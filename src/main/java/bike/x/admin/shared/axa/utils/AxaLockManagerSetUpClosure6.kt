package bike.x.admin.shared.axa.utils

internal object AxaLockManagerSetUpClosure6 : () -> String {
    override fun invoke(): String {
        return "All done"
    }
}
