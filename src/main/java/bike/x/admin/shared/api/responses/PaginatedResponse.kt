/*
 * Base for paged responses; a nextPageToken missing from the JSON stays null.
 */
package bike.x.admin.shared.api.responses

import kotlinx.serialization.Serializable

@Serializable
abstract class PaginatedResponse {
    val nextPageToken: String? = null
}
