/*
 * Wraps UserRepository for updating, fetching and deleting users, and UserIdDataStore for the
 * front-end id. Only getUser reshapes data, turning the repository's user into a UseCaseUser; the
 * other methods pass their results straight through.
 */
package com.privovio.slowjogging.model.useCase.user

import com.privovio.slowjogging.model.datastore.UserIdDataStore
import com.privovio.slowjogging.model.repository.user.UserRepository
import com.privovio.slowjogging.model.service.request.RequestUpdateUser
import kotlinx.coroutines.flow.Flow

class UserUseCase(
    private val userRepository: UserRepository,
    private val userIdDataStore: UserIdDataStore
) {
    suspend fun updateUser(
        requestUpdateUser: RequestUpdateUser
    ) = userRepository.updateUser(requestUpdateUser)

    /**
     * Runs on each call and returns the data store's flow.
     */
    fun getFrontEndId(): Flow<String> = userIdDataStore.frontEndId

    suspend fun updateFrontEndId(id: String) {
        userIdDataStore.updatedFrontEndId(id)
    }

    suspend fun getUser(frontEndId: String): Result<UseCaseUser> {
        // Result.map transforms only a success. A failure passes through unchanged with its
        // exception, so a failed fetch reaches the caller as that same failure.
        return userRepository.getUser(frontEndId).map {
            UseCaseUser(
                birthTimestamp = it.birthTimestamp,
                exerciseFrequency = it.exerciseFrequency,
                frontEndId = it.frontEndId,
                gender = it.gender,
                height = it.height,
                name = it.name,
                weight = it.weight
            )
        }
    }

    /**
     * The return type follows UserRepository.deleteUser, since it is inferred from that call.
     */
    suspend fun deleteUser(frontEndId: String) = userRepository.deleteUser(frontEndId)
}
