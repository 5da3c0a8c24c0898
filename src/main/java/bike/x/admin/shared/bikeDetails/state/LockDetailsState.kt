/*
 * Models the lock section of a bike details screen as a closed set of states, each turning its
 * data into a list of DetailRow entries under a shared "Lock" title. The found, permission and
 * Bluetooth states start with a row showing the lock uid. The error and blocked states show a
 * single error-styled row, and Loading shows none.
 */
package bike.x.admin.shared.bikeDetails.state

import bike.x.admin.shared.common.model.Lock
import bike.x.admin.shared.common.utils.resources.TextStyles
import com.splendo.kaluga.resources.view.KalugaLabel

sealed class LockDetailsState(
) : DetailsState(){

    override val title: KalugaLabel.Plain = KalugaLabel.Plain("Lock", TextStyles.title)
    /**
     * Caption for the uid row that opens the LockFound, NoPermission and BluetoothDisabled lists.
     */
    protected val lockLabel = KalugaLabel.Plain("Lock", TextStyles.default)

    data class LockFound(
        private val lock: Lock,
        private val lockStatus: String = "",
        private val lockButton: String = "",
        private val toggleLock: ((String) -> Unit)? = null
    ) : LockDetailsState(){

        private val statusLabel = KalugaLabel.Plain("Status", TextStyles.default)
        // The rows come in a fixed order: uid, status text, then a button row whose click passes
        // the lock uid to toggleLock; with a null callback the click does nothing.
        override val rowItems: List<DetailRow> = listOf(
            DetailRow(lockLabel, KalugaLabel.Plain(lock.uid, TextStyles.default)),
            DetailRow(statusLabel, KalugaLabel.Plain(lockStatus, TextStyles.default)),
            DetailRow(KalugaLabel.Plain(lockButton, TextStyles.defaultAlt), onClick = { toggleLock?.let { it(lock.uid) }})
        )
    }

    data class NoPermission(
        private val lock: Lock,
        private val onPermissionRequest: () -> Unit,
    ) : LockDetailsState() {

        /**
         * The second row uses onPermissionRequest directly as its click action.
         */
        override val rowItems: List<DetailRow> = listOf(
            DetailRow(lockLabel, KalugaLabel.Plain(lock.uid, TextStyles.default)),
            DetailRow(KalugaLabel.Plain("Grand permissions", TextStyles.defaultAlt), onClick = onPermissionRequest)
        )
    }

    data class BluetoothDisabled(
        private val lock: Lock,
    ) : LockDetailsState() {

        /**
         * The Bluetooth row gets no click action, so it only informs.
         */
        override val rowItems: List<DetailRow> = listOf(
            DetailRow(lockLabel, KalugaLabel.Plain(lock.uid, TextStyles.default)),
            DetailRow(KalugaLabel.Plain("Enable bluetooth", TextStyles.error))
        )
    }

    object Loading: LockDetailsState() {

        override val rowItems: List<DetailRow> = emptyList()

    }

    data class LockLoadingError(
        private val error: String?
    ) : LockDetailsState() {

        /**
         * A null error falls back to a fixed message.
         */
        override val rowItems: List<DetailRow> = listOf(
            DetailRow(KalugaLabel.Plain(error ?: "Uknown error", TextStyles.error))
        )
    }

    data class LockActionBlocked(
        private val reason: String,
    ): LockDetailsState() {

        override val rowItems: List<DetailRow> = listOf(
            DetailRow(KalugaLabel.Plain(reason, TextStyles.error))
        )
    }
}
