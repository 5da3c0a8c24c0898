package bike.x.admin.shared.bikeActions.model

import com.splendo.kaluga.base.utils.KalugaDate

/**
 * Describes the result of a step
 */
sealed class StepResult {

    /**
     * Result containing an id
     */
    sealed class IdStepResult : StepResult() {
        /**
         * Returns the unique id contained in this result
         */
        abstract val id: String

        /**
         * The result containing the id of a user
         * @param id - the unique id of the user
         */
        data class UserIdStepResult(override val id: String) : IdStepResult()
        /**
         * The result containing the id of a subscription
         * @param id - the unique id of the subscription
         */
        data class SubscriptionIdStepResult(override val id: String) : IdStepResult()
        /**
         * The result containing the id of a parking spot
         * @param id - the unique id of the parking spot
         */
        data class ParkingSpotIdStepResult(override val id: String) : IdStepResult()
    }

    /**
     * Result containing a date
     * @param date - the selected [KalugaDate]
     */
    data class DateStepResult(val date: KalugaDate) : StepResult()

    /**
     * Result containing the details entered when finishing a journey
     * @param isBroken - is the bike broken?
     * @param damageRemarks - optional remarks about the damage
     */
    data class FinishJourneyDetailsStepResult(val isBroken: Boolean, val damageRemarks: String? = null) : StepResult()
}
