package bike.x.admin.shared.api.services

import bike.x.admin.shared.api.responses.ApiResponse
import bike.x.admin.shared.api.responses.UsersResponse
import bike.x.admin.shared.common.model.User

/**
 * User service is designed to fetch the users of the selected merchant.
 */
interface UserService {
    /**
     * Both calls resolve against whichever merchant is selected when they run.
     */
    suspend fun getUsers(): ApiResponse<UsersResponse>
    suspend fun getUser(userId: String): ApiResponse<User>
}
