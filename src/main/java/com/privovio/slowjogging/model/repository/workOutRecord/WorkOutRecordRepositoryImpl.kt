/*
 * Implements the workout record repository on top of SlowJoggingService, turning HTTP calls into
 * Result values. Updates pass the request straight through and leave the outcome to
 * handleNoContent. Reads convert millisecond bounds to seconds and map the response into
 * repository types, scaling dates back by 1000. Empty bodies and error codes are thrown as
 * exceptions, which runCatching captures as failed Results.
 */
package com.privovio.slowjogging.model.repository.workOutRecord

import com.privovio.slowjogging.ext.EmptyBodyException
import com.privovio.slowjogging.ext.handleNoContent
import com.privovio.slowjogging.model.HttpErrorBodyException
import com.privovio.slowjogging.model.service.SlowJoggingService
import com.privovio.slowjogging.model.service.request.RequestCreateWorkOutRecordRequest

class WorkOutRecordRepositoryImpl(
    private val slowJoggingService: SlowJoggingService
) : WorkOutRecordRepository {
    /**
     * 更新運動記錄
     */
    override suspend fun updateWorkOutRecord(
        requestCreateWorkOutRecordRequest: RequestCreateWorkOutRecordRequest
    ): Result<Unit> {
        // Any exception from the call or from handleNoContent becomes a failed Result; on success
        // the Result holds what handleNoContent returns.
        return runCatching {
            val response =
                slowJoggingService.updateWorkOutRecord(requestCreateWorkOutRecordRequest)
            response.handleNoContent()
        }
    }

    /**
     * 取得運動記錄
     */
    override suspend fun getWorkOutRecord(
        frontEndId: String,
        from: Long,
        to: Long
    ): Result<RepositoryWorkOutStatistic> {
        // The division is integer division, so sub-second parts are dropped: a bound of 1999 ms is
        // sent as 1.
        return runCatching {
            // The service takes seconds, callers pass milliseconds
            val response = slowJoggingService.getWorkOutRecord(
                frontEndId,
                from/1000,
                to/1000
            )
            // Only successful responses are parsed; any other status becomes
            // HttpErrorBodyException, which runCatching wraps as a failure.
            if (response.isSuccessful) {
                // A successful response with a null body fails with EmptyBodyException rather than
                // producing a partial statistic.
                val workOutRecordStatisticResponse = response.body() ?: throw EmptyBodyException()
                // Each date is multiplied by 1000 to match the unit callers pass in; for example,
                // 1700000000 becomes 1700000000000. The other fields are copied as they are.
                val repositoryRecords: List<RepositoryRecord> =
                    workOutRecordStatisticResponse.records.map { responseRecord ->
                        RepositoryRecord(
                            step = responseRecord.step,
                            workOutDate = responseRecord.workOutDate*1000,
                            distance = responseRecord.distance,
                            kCal = responseRecord.kCal,
                            secondTime = responseRecord.secondTime
                        )
                    }
                // secondTime is copied into time without unit conversion.
                val repositoryToday = RepositoryToday(
                    distance = workOutRecordStatisticResponse.today.distance,
                    kCal = workOutRecordStatisticResponse.today.kCal,
                    step = workOutRecordStatisticResponse.today.step,
                    time = workOutRecordStatisticResponse.today.secondTime
                )
                RepositoryWorkOutStatistic(repositoryRecords,repositoryToday)
            } else {
                // The exception keeps the response together with its error body text, read once
                // here; a missing error body is passed as an empty string.
                throw HttpErrorBodyException(
                    response,
                    response.errorBody()?.string().orEmpty()
                )
            }
        }
    }
}
