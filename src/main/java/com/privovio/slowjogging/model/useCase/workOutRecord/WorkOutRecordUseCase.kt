/*
 * Sits between callers and the workout record repository. Uploads go out as a create request, and
 * fetched statistics are converted into use-case data classes: each record and the today summary
 * are copied field by field.
 */
package com.privovio.slowjogging.model.useCase.workOutRecord

import com.privovio.slowjogging.model.repository.workOutRecord.WorkOutRecordRepository
import com.privovio.slowjogging.model.service.request.RequestCreateWorkOutRecordRequest

/**
 * Holds no state of its own, so each call goes straight to the injected repository.
 */
class WorkOutRecordUseCase constructor(
    private val workOutRecordRepository: WorkOutRecordRepository
) {

    /**
     * frontEndId is sent as the request's userFrontEndId. startTime is divided by 1000 using Long
     * integer division, so the remainder is dropped: 12345 becomes 12.
     */
    suspend fun updateWorkOutRecord(
        frontEndId: String,
        distance: Double,
        startTime: Long,
        kCal: Double,
        step: Long,
        totalSecond: Double,
    )
    = workOutRecordRepository.updateWorkOutRecord(
        requestCreateWorkOutRecordRequest = RequestCreateWorkOutRecordRequest(
            userFrontEndId = frontEndId,
            totalSecond = totalSecond,
            timeStamp = startTime /1000,
            distance = distance,
            kCal = kCal,
            step = step
        )
    )

    /**
     * Passes frontEndId, from and to unchanged to the repository and maps its result into a
     * UseCaseWorkOutStatistic. Each record keeps its field names, but the today summary's time
     * field becomes secondTime.
     */
    suspend fun getWorkOutRecord(
        frontEndId: String,
        from: Long,
        to: Long
    ) = workOutRecordRepository.getWorkOutRecord(
        frontEndId, from, to
    ).map { result ->
        UseCaseWorkOutStatistic(
            result.records.map { record ->
                UseCaseRecord(
                    step = record.step,
                    workOutDate = record.workOutDate,
                    distance = record.distance,
                    kCal = record.kCal,
                    secondTime = record.secondTime
                )
            },
            today = UseCaseToday(
                distance = result.today.distance,
                kCal = result.today.kCal,
                step = result.today.step,
                secondTime = result.today.time
            )
        )
    }
}
