/*
 * Adapts the network service to the repository contract. Each method calls one service endpoint
 * inside try/catch and turns any thrown error, including the repository's own checks, into
 * Result.failure. getUser also maps the response body into a RepositoryUser, converting backend
 * integer codes into enums.
 */
package com.privovio.slowjogging.model.repository.user

import com.privovio.slowjogging.ext.EmptyBodyException
import com.privovio.slowjogging.ext.handleNoContent
import com.privovio.slowjogging.model.ExerciseFrequencyType
import com.privovio.slowjogging.model.Gender
import com.privovio.slowjogging.model.HttpErrorBodyException
import com.privovio.slowjogging.model.service.SlowJoggingService
import com.privovio.slowjogging.model.service.request.RequestUpdateUser

class UserRepositoryImpl(
    private val slowJoggingService: SlowJoggingService
) : UserRepository {
    override suspend fun updateUser(requestUpdateUser: RequestUpdateUser): Result<Unit> {
        return try {
            // Any exception from the call or from handleNoContent jumps to the catch. Otherwise
            // success is reported without reading a response body.
            slowJoggingService.updateUser(requestUpdateUser).handleNoContent()
            Result.success(Unit)
        } catch (error: Throwable) {
            Result.failure(error)
        }
    }

    override suspend fun getUser(frontEndId: String): Result<RepositoryUser> {
        return try {
            val response = slowJoggingService.getUser(frontEndId)
            if (response.isSuccessful) {
                // A successful response with no body still counts as a failure, through
                // EmptyBodyException caught below.
                val user = response.body() ?: throw EmptyBodyException()
                // Unknown codes never fail the mapping. Exercise frequency falls back to
                // OverThreePerWeek, and any gender code other than Girl's becomes Boy.
                val repositoryUser = RepositoryUser(
                    birthTimestamp = user.birthTimestamp,
                    exerciseFrequency = when (user.exerciseFrequency) {
                        ExerciseFrequencyType.None.backendIndex -> ExerciseFrequencyType.None
                        ExerciseFrequencyType.OneOrTwoPerWeek.backendIndex -> ExerciseFrequencyType.OneOrTwoPerWeek
                        else -> ExerciseFrequencyType.OverThreePerWeek
                    },
                    frontEndId = user.frontEndId,
                    gender = if (user.gender == Gender.Girl.backendIndex) Gender.Girl else Gender.Boy,
                    height = user.height,
                    name = user.name,
                    weight = user.weight
                )
                Result.success(repositoryUser)
            } else {
                // The error body is read as text, or an empty string when absent, and is carried
                // in the exception that becomes the failure.
                val errorBody = response.errorBody()?.string() ?: ""
                throw HttpErrorBodyException(response, errorBody)
            }
        } catch (error: Throwable) {
            Result.failure(error)
        }
    }

    override suspend fun deleteUser(frontEndId: String): Result<Unit> {
        return try {
            slowJoggingService.deleteUser(frontEndId).handleNoContent()
            Result.success(Unit)
        } catch (error: Throwable) {
            Result.failure(error)
        }
    }
}
