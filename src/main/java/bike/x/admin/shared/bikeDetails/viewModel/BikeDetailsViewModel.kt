/*
 * Drives a bike details screen: it loads one bike by id and exposes bike, journey and lock details
 * as observable states that each start as Loading. The init block starts the bike fetch and two
 * collectors on the view model's coroutine scope. Every bike state is handed to
 * BikeStateCollector, and fetchJourneyState and fetchLock are never called from inside this class.
 * Lock details are rebuilt from the loaded lock, its AXA state, Bluetooth permission and
 * enablement, and the journey state. User actions either navigate to bike action routes or call
 * services, and a failed bike update is reported in an alert.
 */
package bike.x.admin.shared.bikeDetails.viewModel

import bike.x.admin.shared.api.apiResponseErrorToDialogText
import bike.x.admin.shared.api.responses.ApiResponse
import bike.x.admin.shared.api.services.BikeService
import bike.x.admin.shared.api.services.JourneyService
import bike.x.admin.shared.api.services.LockService
import bike.x.admin.shared.api.services.MerchantService
import bike.x.admin.shared.axa.service.AxaLockService
import bike.x.admin.shared.axa.state.AxaLockState
import bike.x.admin.shared.bikeActions.model.BikeAction
import bike.x.admin.shared.bikeDetails.state.BikeDetailsState
import bike.x.admin.shared.bikeDetails.state.JourneyDetailsState
import bike.x.admin.shared.bikeDetails.state.LockDetailsState
import bike.x.admin.shared.common.model.Journey
import bike.x.admin.shared.common.model.Lock
import bike.x.admin.shared.common.model.bike.Bike
import bike.x.admin.shared.common.model.bike.BikeStatus
import bike.x.admin.shared.common.model.ui.ToolBarItem
import bike.x.admin.shared.common.services.AuthService
import bike.x.admin.shared.common.services.AuthState
import bike.x.admin.shared.common.utils.navigation.MainRoutingNavigator
import bike.x.admin.shared.common.utils.resources.Colors
import bike.x.admin.shared.common.utils.resources.Images
import bike.x.admin.shared.monitor.PermissionsMonitor
import bike.x.admin.shared.monitor.SystemServicesMonitor

import com.splendo.kaluga.alerts.Alert
import com.splendo.kaluga.alerts.AlertActions
import com.splendo.kaluga.alerts.BaseAlertPresenter
import com.splendo.kaluga.alerts.buildActionSheet
import com.splendo.kaluga.alerts.buildAlert
import com.splendo.kaluga.architecture.observable.toInitializedObservable
import com.splendo.kaluga.architecture.viewmodel.BaseLifecycleViewModel
import com.splendo.kaluga.base.text.DateFormatStyle
import com.splendo.kaluga.base.text.KalugaDateFormatter
import com.splendo.kaluga.hud.BaseHUD
import com.splendo.kaluga.permissions.bluetooth.BluetoothPermission
import com.splendo.kaluga.resources.tinted

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

/**
 * bikeId is used both as the toolbar title and as the id fetched at start. Both builders go to
 * BaseLifecycleViewModel, and alertBuilder is also used directly for the status update error
 * alert.
 */
class BikeDetailsViewModel(
    bikeId: String,
    internal val alertBuilder: BaseAlertPresenter.Builder,
    private val hudBuilder: BaseHUD.Builder
) :
    BaseLifecycleViewModel(alertBuilder, hudBuilder), KoinComponent {

    private val colors: Colors by inject()
    private val navigator: MainRoutingNavigator by inject()
    private val permissionsMonitor: PermissionsMonitor by inject()
    private val systemServicesMonitor: SystemServicesMonitor by inject()
    /**
     * Unlike the lazy inject() delegates around it, get() resolves this service eagerly when the
     * view model is constructed.
     */
    internal val axaLockService: AxaLockService = get()
    internal val authService: AuthService by inject()
    private val bikeService: BikeService by inject()
    private val lockService: LockService by inject()
    private val journeyService: JourneyService by inject()
    internal val merchantService: MerchantService by inject()

    /**
     * Both icons are tinted with !!, so construction throws if tinting returns null. Each click
     * listener receives this view model.
     */
    val toolbarItem = ToolBarItem(
        title = bikeId,
        startText = "Back",
        startIcon = Images.back.tinted(colors.blue)!!,
        startItemClickListener = BikeDetailsViewModelNavBackAction(this),
        endText = "Profile",
        endIcon = Images.profile.tinted(colors.onBackground)!!,
        endItemClickListener = BikeDetailsViewModelNavToProfileAction(this)
    )

    private val btPermissionGranted = permissionsMonitor.blueToothPermissionGranted
    private val btEnabled = systemServicesMonitor.bluetoothEnabled

    /**
     * Holds null while no lock is loaded, during a reload and after a failed fetch. observeLock
     * drops those nulls through filterNotNull.
     */
    private val lock = MutableStateFlow<Lock?>(null)

    // Follows the state of whichever lock is currently loaded
    private val axaLockState: Flow<AxaLockState?> = lock.transformLatest(BikeDetailsViewModelAxaLockStateTransform(this))

    /**
     * _journeyState and _lockState are internal and can be written from outside this class.
     * _bikeState is private and is written only by fetchBikeState and setBikeStatus.
     */
    internal val _journeyState = MutableStateFlow<JourneyDetailsState>(JourneyDetailsState.Loading)
    private val _bikeState = MutableStateFlow<BikeDetailsState>(BikeDetailsState.Loading)
    internal val _lockState = MutableStateFlow<LockDetailsState>(LockDetailsState.Loading)

    /**
     * Each observable is bound to coroutineScope, so it stops following its flow when that scope
     * ends.
     */
    val bikeState = _bikeState.toInitializedObservable(coroutineScope)
    val journeyState = _journeyState.toInitializedObservable(coroutineScope)
    val lockState = _lockState.toInitializedObservable(coroutineScope)

    /**
     * fetchBikeState writes Loading synchronously before either collector is launched. All three
     * calls start coroutines, so init returns without waiting for any request.
     */
    init {
        fetchBikeState(bikeId)
        observeBikeState()
        observeLock()
    }

    /**
     * Only the lock currently held in the lock flow is removed from axaLockService.
     */
    override fun onCleared() {
        super.onCleared()
        lock.value?.let { axaLockService.removeLock(it) }
    }

    /**
     * Navigates to the SelectBike route instead of relying on a back stack.
     */
    internal fun navBack() {
        navigator.navigate(MainRoutingNavigator.RoutingState.SelectBike)
    }

    internal fun navToProfile() {
        navigator.navigate(MainRoutingNavigator.RoutingState.Profile)
    }

    /**
     * The collector runs until coroutineScope is cancelled. It receives every bike state,
     * including Loading and BikeLoadingError.
     */
    private fun observeBikeState() {
        coroutineScope.launch {
            _bikeState.collect(BikeStateCollector(this@BikeDetailsViewModel))
        }
    }

    /**
     * combine emits only after all five inputs have emitted at least once, and again on every
     * later change. Until a lock loads, the lock state stays at whatever fetchLock last set.
     * collect() with no action only drives the flow, so all work happens in the transform passed
     * as the last argument.
     */
    private fun observeLock() {
        coroutineScope.launch {
            combine(
                lock.filterNotNull(),
                axaLockState,
                btPermissionGranted,
                btEnabled,
                BikeDetailsViewModelIsOnJourneyFlow(_journeyState),
                BikeDetailsViewModelUpdateLockStateAction(this@BikeDetailsViewModel)
            ).collect()
        }
    }

    /**
     * The when is used as an expression, so the state is written exactly once through also,
     * whichever response arrives.
     */
    private fun fetchBikeState(bikeId: String) {
        _bikeState.value = BikeDetailsState.Loading

        coroutineScope.launch {
            when (val bike = bikeService.getBike(bikeId)) {
                is ApiResponse.Error -> {
                    // errorBody may be null, which gives a null message.
                    BikeDetailsState.BikeLoadingError(bike.errorBody?.message)
                }

                is ApiResponse.Success -> {
                    BikeDetailsState.BikeFound(
                        bike.body,
                        BikeDetailsViewModelFetchBikeStateChangeParkingSpotAction(this@BikeDetailsViewModel),
                        BikeDetailsViewModelFetchBikeStateChangeStatusAction(this@BikeDetailsViewModel)
                    )
                }
            }.also { _bikeState.value = it }
        }
    }

    /**
     * Although this function is suspend, it does not wait for the request. With a journey id it
     * launches a coroutine and returns at once. Without one it sets NotOnJourney synchronously,
     * with a lambda that starts a journey for this bike.
     */
    internal suspend fun fetchJourneyState(journeyId: String?, bike: Bike) {
        if (journeyId == null) {
            _journeyState.value = JourneyDetailsState.NotOnJourney { startJourney(bike) }
        } else {
            coroutineScope.launch {
                _journeyState.value = JourneyDetailsState.Loading

                // Suspends until the auth state is SignedIn. If that never happens, the journey
                // state stays Loading.
                val authState: AuthState.SignedIn =
                    authService.authState.filterIsInstance<AuthState.SignedIn>().first()
                val userEmail = authState.user.email

                when (val journey = journeyService.getJourney(journeyId)) {
                    is ApiResponse.Error -> {
                        JourneyDetailsState.JourneyLoadingError(journey.errorBody?.message)
                    }

                    is ApiResponse.Success -> {
                        JourneyDetailsState.OnJourney(
                            journey.body,
                            bike,
                            userEmail,
                            KalugaDateFormatter.dateTimeFormat(
                                DateFormatStyle.Medium,
                                DateFormatStyle.Short
                            )
                                .format(journey.body.startDateTime),
                            BikeDetailsViewModelEndJourneyAction(this@BikeDetailsViewModel)
                        )
                    }
                }.also {
                    _journeyState.value = it
                }

            }
        }
    }

    /**
     * Clearing lock and writing Loading first means a stale lock cannot feed observeLock while the
     * new request runs. On success only lock is set and the lock is registered with
     * axaLockService, so the details state is left to observeLock's transform. On error lock stays
     * null, so combine does not emit and LockLoadingError stays in place.
     */
    internal fun fetchLock(lockId: String) {
        lock.value = null
        _lockState.value = LockDetailsState.Loading

        coroutineScope.launch {
            when (val api = lockService.getLock(lockId)) {
                is ApiResponse.Success -> {
                    lock.value = api.body
                    axaLockService.addLock(api.body)
                }

                is ApiResponse.Error -> {
                    lock.value = null
                    _lockState.value = LockDetailsState.LockLoadingError(api.errorBody?.message)
                }
            }
        }
    }

    private fun startJourney(bike: Bike) {
        navigator
            .navigate(MainRoutingNavigator.RoutingState.BikeActions(BikeAction.StartJourney(bike)))
    }

    /**
     * first() takes just the first value of the permission flow for the currently selected
     * merchant. That value is passed into the EndJourney action.
     */
    internal fun endJourney(bike: Bike, journey: Journey) {
        coroutineScope.launch {
            val hasPermission = authService.hasDamageReportPermission(
                merchantService.selectedMerchant
            ).first()
            navigator.navigate(
                MainRoutingNavigator.RoutingState.BikeActions(
                    BikeAction.EndJourney(
                        bike,
                        journey,
                        hasPermission
                    )
                )
            )
        }
    }

    internal fun changeParkingSpot(bike: Bike) {
        navigator
            .navigate(MainRoutingNavigator.RoutingState.BikeActions(BikeAction.ChangeParkingSpot(bike)))
    }

    /**
     * Fire and forget: nothing here reads the outcome, so any change has to come back through the
     * AXA lock state flow.
     */
    internal fun unlock(id: String) {
        coroutineScope.launch {
            axaLockService.unlockBlocking(id)
        }
    }

    internal fun lock(id: String) {
        coroutineScope.launch {
            axaLockService.lockBlocking(id)
        }
    }

    /**
     * The coroutine body is a separate task object that receives the bike and this view model.
     */
    internal fun changeBikeStatus(bike: Bike) {
        coroutineScope.launch(block = BikeDetailsViewModelChangeBikeStatusTask(bike, this))
    }

    /**
     * Sends the bike's status, its parking spot id (null when it has no parking spot) and its
     * defect. On success the returned bike replaces the state, with fresh action objects. On error
     * the current bike state is kept and only an alert is shown.
     */
    internal fun setBikeStatus(bike: Bike) {
        coroutineScope.launch {
            val status = bike.status
            val parkingSpotId = bike.parkingSpot?.id
            val damageReport = bike.defect

            when (val response =
                bikeService.updateBike(bike.id, status, parkingSpotId, damageReport)) {
                is ApiResponse.Success -> {
                    _bikeState.value = BikeDetailsState.BikeFound(
                        response.body,
                        BikeDetailsViewModelSetBikeStatusChangeParkingSpotAction(this@BikeDetailsViewModel),
                        BikeDetailsViewModelSetBikeStatusChangeStatusAction(this@BikeDetailsViewModel)
                    )
                }

                is ApiResponse.Error -> {
                    alertBuilder.buildAlert(coroutineScope, BikeDetailsViewModelSetBikeStatusErrorAlert(apiResponseErrorToDialogText(response))).show()
                }
            }
        }
    }

    /**
     * Only issues the request; nothing here reads the result.
     */
    internal fun requestPermission() {
        coroutineScope.launch {
            permissionsMonitor.request(BluetoothPermission)
        }
    }

    /**
     * null, and any state not matched above, falls through to the else text.
     */
    internal fun toStatusText(state: AxaLockState?): String =
        when (state) {
            is AxaLockState.Connected.Locked -> "Locked"
            is AxaLockState.Connected.Locking -> "Locking"
            is AxaLockState.Connected.Pending -> "Pending"
            is AxaLockState.Connected.Unlocked -> "Unlocked"
            is AxaLockState.Connected.Unlocking -> "Unlocking"
            is AxaLockState.Connected.WaitingForUser -> "Free to lock"
            is AxaLockState.Connecting -> "Connecting"
            is AxaLockState.Disconnected.Idle -> "Idle"
            is AxaLockState.Disconnected.Lost -> "Lost"
            is AxaLockState.Disconnecting -> "Disconnecting"
            else -> "Uknown"
        }

    /**
     * Only the two settled connected states offer an action, and it is the opposite of the current
     * state: Locked gives "Unlock" and Unlocked gives "Lock".
     */
    internal fun toActionText(state: AxaLockState?): String =
        when (state) {
            is AxaLockState.Connected.Locked -> "Unlock"
            is AxaLockState.Connected.Unlocked -> "Lock"
            else -> "Please wait"
        }
}
