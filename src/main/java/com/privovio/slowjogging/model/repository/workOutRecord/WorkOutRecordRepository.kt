/*
 * Contract for sending and reading workout records; both calls suspend and report failure through
 * the returned Result, so callers must inspect it for errors.
 */
package com.privovio.slowjogging.model.repository.workOutRecord

import com.privovio.slowjogging.model.service.request.RequestCreateWorkOutRecordRequest

interface WorkOutRecordRepository {
    /**
     * 更新運動記錄
     */
    suspend fun updateWorkOutRecord(requestCreateWorkOutRecordRequest: RequestCreateWorkOutRecordRequest): Result<Unit>

    /**
     * 取得運動記錄
     */
    suspend fun getWorkOutRecord(
        frontEndId: String,
        from: Long,
        to: Long
    ): Result<RepositoryWorkOutStatistic>
}
