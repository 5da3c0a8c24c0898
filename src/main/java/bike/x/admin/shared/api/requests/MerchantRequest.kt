/*
 * Defines the admin API's merchant URL tree as typed Ktor resources, where each nested class adds
 * one path segment to its parent's path. Instances are built from the outside in: a
 * MerchantRequest.Id wraps a MerchantRequest, and each deeper class takes its parent instance. The
 * full path therefore comes from the chain of parent fields.
 */
package bike.x.admin.shared.api.requests

import io.ktor.resources.Resource
import kotlinx.serialization.Serializable

@Serializable
@Resource("/merchants")
class MerchantRequest {
    @Serializable
    @Resource("{merchantId}")
    class Id(val parent: MerchantRequest = MerchantRequest(), val merchantId: String){

        @Serializable
        @Resource("users")
        class UserRequest(val parent: MerchantRequest.Id){
            @Serializable
            @Resource("{userId}")
            class Id(val parent: UserRequest, val userId: String){
                @Serializable
                @Resource("subscriptions")
                class UserSubscriptions(val parent: UserRequest.Id){
                    @Serializable
                    @Resource("{subscriptionId}")
                    class Id(val parent: UserSubscriptions, val subscriptionId: String){
                        /**
                         * The deepest chain resolves to
                         * /merchants/{merchantId}/users/{userId}/subscriptions/{subscriptionId}/parkingSpots,
                         * so every id along the way must be supplied.
                         */
                        @Serializable
                        @Resource("parkingSpots")
                        class SubscriptionParkingSpots (val parent: UserSubscriptions.Id)
                    }
                }
            }
        }

        @Resource("parkingSpots")
        @Serializable
        class ParkingSpotRequest (val parent: MerchantRequest.Id){
            @Resource("{parkingSpotId}")
            @Serializable
            class Id(val parent: ParkingSpotRequest, val parkingSpotId: String)
        }

        /**
         * statusIn, pageSize and pageToken do not appear in the path template, so Ktor Resources
         * treats them as query parameters rather than path segments.
         */
        @Resource("bikes")
        @Serializable
        class BikeRequest(
            val parent: MerchantRequest.Id,
            val statusIn: List<String>? = null,
            val pageSize: Int = 50,
            val pageToken: String? = null,
            ){
            @Serializable
            @Resource("{bikeId}")
            class Id(val parent: BikeRequest, val bikeId: String)
        }

        @Resource("locks")
        @Serializable
        class LockRequest(val parent: MerchantRequest.Id){
            @Resource("{lockId}")
            @Serializable
            class Id(val parent: LockRequest, val lockId: String){
                /**
                 * Addresses /merchants/{merchantId}/locks/{lockId}/keys and takes no extra
                 * parameters.
                 */
                @Serializable
                @Resource("keys")
                class Key (val parent: LockRequest.Id)
            }
        }

        @Resource("journeys")
        @Serializable
        class JourneyRequest(val parent: MerchantRequest.Id){
            @Serializable
            @Resource("{journeyId}")
            class Id(
                val parent: JourneyRequest,
                val journeyId: String,
            )
        }

    }
}
