package bike.x.admin.shared.axa.service

internal object AxaLockServiceImplStartClosure : () -> String {
    override fun invoke(): String = "Start scanning"
}
