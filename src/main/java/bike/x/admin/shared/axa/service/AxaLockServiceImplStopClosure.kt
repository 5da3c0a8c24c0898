package bike.x.admin.shared.axa.service

internal object AxaLockServiceImplStopClosure : () -> String {
    override fun invoke(): String = "Stop scanning"
}
