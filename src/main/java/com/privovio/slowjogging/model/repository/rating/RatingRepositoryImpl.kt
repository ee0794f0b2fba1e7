/*
 * Sends a user's review text or star rating to the server through SlowJoggingService, switching to
 * the IO dispatcher for each call. Each request runs inside runCatching, so any exception becomes
 * a Result.failure for the caller instead of being thrown.
 */
package com.privovio.slowjogging.model.repository.rating

import com.privovio.slowjogging.ext.handleNoContent
import com.privovio.slowjogging.model.service.SlowJoggingService
import com.privovio.slowjogging.model.service.request.RequestReview
import com.privovio.slowjogging.model.service.request.RequestStar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RatingRepositoryImpl(
    private val slowJoggingService: SlowJoggingService,
) : RatingRepository {

    override suspend fun sendReview(review: String, id: String): Result<Unit> {
        return withContext(Dispatchers.IO) {
            runCatching {
                val response = slowJoggingService.sendReview(
                    RequestReview(
                        review,
                        id
                    )
                )
                // Whatever handleNoContent returns or throws decides the outcome: a thrown
                // exception ends up in Result.failure.
                response.handleNoContent()
            }
        }
    }

    override suspend fun sendStar(star: Int, id: String): Result<Unit> {
        return withContext(Dispatchers.IO) {
            runCatching {
                // The star count goes into the request as decimal text, so a rating of 4 is sent
                // as "4".
                val response = slowJoggingService.sendStar(
                    RequestStar(
                        star.toString(),
                        id
                    )
                )
                response.handleNoContent()
            }
        }
    }
}
