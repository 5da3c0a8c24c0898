/*
 * Builds the state for the profile screen: a toolbar with back navigation, fixed name and email
 * captions, the signed-in user's name and email as observable labels, and a sign-out button. User
 * data comes from the auth service's state flow, narrowed to signed-in states. That flow feeds two
 * label flows, which show empty labels until a user arrives.
 */
package bike.x.admin.shared.profile.viewModel

import bike.x.admin.shared.auth.model.FbUser
import bike.x.admin.shared.common.model.ui.ButtonItem
import bike.x.admin.shared.common.model.ui.ToolBarItem
import bike.x.admin.shared.common.services.AuthService
import bike.x.admin.shared.common.services.AuthState
import bike.x.admin.shared.common.utils.navigation.MainRoutingNavigator
import bike.x.admin.shared.common.utils.resources.Colors
import bike.x.admin.shared.common.utils.resources.Images
import bike.x.admin.shared.common.utils.resources.TextStyles

import com.splendo.kaluga.architecture.observable.FlowInitializedObservable
import com.splendo.kaluga.architecture.observable.toInitializedObservable
import com.splendo.kaluga.architecture.viewmodel.BaseLifecycleViewModel
import com.splendo.kaluga.resources.tinted
import com.splendo.kaluga.resources.view.KalugaLabel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ProfileViewModel : BaseLifecycleViewModel(), KoinComponent {
    /**
     * Koin injects these lazily; colors is first read while toolbarItem is built during
     * construction.
     */
    private val colors: Colors by inject()
    private val navigator: MainRoutingNavigator by inject()
    private val authRepo: AuthService by inject()

    // Goes to the previous route, or to bike selection when there is none
    internal fun navBack() {
        navigator.previousRoutingState.value
            ?.let {
                navigator.navigate(it)
            }
            ?: navigator.navigate(MainRoutingNavigator.RoutingState.SelectBike)
    }
    val toolbarItem = ToolBarItem(
        "Profile",
        "Back",
        Images.back.tinted(colors.blue)!!,
        ::navBack
    )

    val nameLabel = KalugaLabel.Plain("Name:", TextStyles.default)

    val emailLabel = KalugaLabel.Plain("Email:", TextStyles.default)

    /**
     * Only SignedIn states pass the filter, so signing out emits nothing new for the labels.
     */
    private val _user: Flow<FbUser> = authRepo.authState
        .filter{ it is AuthState.SignedIn }.map { (it as AuthState.SignedIn).user }

    /**
     * Property initializers run top to bottom, so _user must be declared above this line. The
     * label starts empty and is updated from _user, collected in coroutineScope.
     */
    val userName: FlowInitializedObservable<KalugaLabel.Plain> = ProfileViewModelNameLabelFlow(_user).toInitializedObservable(KalugaLabel.Plain("", TextStyles.default), coroutineScope)

    val userEmail: FlowInitializedObservable<KalugaLabel.Plain> = ProfileViewModelEmailLabelFlow(_user).toInitializedObservable(KalugaLabel.Plain("", TextStyles.default), coroutineScope)

    /**
     * Launched in coroutineScope so the suspending signOut runs there while the click handler
     * returns at once.
     */
    private fun signOut() {
        coroutineScope.launch {
            authRepo.signOut()
        }
    }

    val signOutButton = ButtonItem(KalugaLabel.Plain("Sign out", TextStyles.button), onClick = ::signOut)
}
