/*
 * Declares suspend user operations that report errors as a failed Result, so callers branch on the
 * Result.
 */
package com.privovio.slowjogging.model.repository.user

import com.privovio.slowjogging.model.service.request.RequestUpdateUser

interface UserRepository {
    suspend fun updateUser(requestUpdateUser: RequestUpdateUser): Result<Unit>

    suspend fun getUser(frontEndId: String): Result<RepositoryUser>

    suspend fun deleteUser(frontEndId: String): Result<Unit>
}
