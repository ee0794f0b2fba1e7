/*
 * Declares the Retrofit HTTP API that the app calls from coroutines. Rating and review submissions
 * go to absolute external URLs. The user and workout-record endpoints use root-relative paths,
 * which Retrofit resolves against the host of its configured base URL. Every call returns a
 * Retrofit Response, so HTTP error statuses arrive as unsuccessful responses for callers to check
 * rather than as thrown exceptions.
 */
package com.privovio.slowjogging.model.service

import com.privovio.slowjogging.model.service.request.RequestCreateWorkOutRecordRequest
import com.privovio.slowjogging.model.service.request.RequestReview
import com.privovio.slowjogging.model.service.request.RequestStar
import com.privovio.slowjogging.model.service.request.RequestUpdateUser
import com.privovio.slowjogging.model.service.response.ResponseUser
import com.privovio.slowjogging.model.service.response.ResponseWorkOutStatistic
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query

/**
 * User records are keyed by a front-end ID, passed as a query parameter for reads and deletes but
 * inside the body for updates. The statistic query sends From and To as Long values under
 * capitalized parameter names that differ from the frontEndId used by the user endpoints.
 */
interface SlowJoggingService {

    /**
     * 發送評分
     */
    @POST("https://script.google.com/macros/s/STAR_SCRIPT_ID_PLACEHOLDER/exec")
    suspend fun sendStar(
        @Body requestStar: RequestStar
    ): Response<Unit>

    /**
     * 發送回饋
     */
    @POST("https://script.google.com/macros/s/REVIEW_SCRIPT_ID_PLACEHOLDER/exec")
    suspend fun sendReview(
        @Body requestReview: RequestReview
    ): Response<Unit>

    /**
     * 取得注冊使用者資訊
     */
    @GET("/SlowJogging/api/v1/User")
    suspend fun getUser(
        @Query("frontEndId") frontEndId: String
    ): Response<ResponseUser>

    /**
     * 更新使用者資訊
     */
    @PUT("/SlowJogging/api/v1/User")
    suspend fun updateUser(
        @Body requestUpdateUser: RequestUpdateUser
    ): Response<Unit>

    /**
     * 刪除使用者資料
     */
    @DELETE("/SlowJogging/api/v1/User")
    suspend fun deleteUser(
        @Query("frontEndId") frontEndId: String
    ): Response<Unit>

    /**
     * 更新運動資料
     */
    @POST("/SlowJogging/api/v1/User/WorkOutRecord")
    suspend fun updateWorkOutRecord(
        @Body requestCreateWorkOutRecordRequest: RequestCreateWorkOutRecordRequest
    ): Response<Unit>

    /**
     * 取得運動紀錄
     */
    @GET("/SlowJogging/api/v1/User/WorkOutRecord/Statistic")
    suspend fun getWorkOutRecord(
        @Query("UserFrontEndId") userFrontEndId: String,
        @Query("From") from: Long,
        @Query("To") to: Long
    ): Response<ResponseWorkOutStatistic>

}
