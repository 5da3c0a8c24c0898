/*
 * A no-argument function whose invocation does nothing and returns Unit.
 */
package bike.x.admin.shared.bikeDetails.viewModel

internal object AlertOkAction : () -> Unit {
    override fun invoke() = Unit
}
