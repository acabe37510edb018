/*
 * Declares the exam server's endpoints as Retrofit suspend calls that all POST to one script and
 * pick the operation with the action query parameter. Each action has a default, so callers pass
 * only the body. Replies come back as ApiResponse inside a Retrofit Response, so the HTTP status
 * and the server's status field must be checked separately.
 */
package com.veldeza.secureexam.data.api

import com.veldeza.secureexam.data.model.ApiResponse
import com.veldeza.secureexam.data.model.HeartbeatData
import com.veldeza.secureexam.data.model.HeartbeatRequest
import com.veldeza.secureexam.data.model.IncidentData
import com.veldeza.secureexam.data.model.IncidentRequest
import com.veldeza.secureexam.data.model.LoginData
import com.veldeza.secureexam.data.model.LoginRequest
import com.veldeza.secureexam.data.model.StudentLoginRequest
import com.veldeza.secureexam.data.model.StudentProfile
import com.veldeza.secureexam.data.model.VerifyPinRequest
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Query

interface ExamApiService {

    @POST("api/index.php")
    suspend fun tokenLogin(
        @Query("action") action: String = "token-login",
        @Body request: LoginRequest
    ): Response<ApiResponse<LoginData>>

    @POST("api/index.php")
    suspend fun studentLogin(
        @Query("action") action: String = "student-login",
        @Body request: StudentLoginRequest
    ): Response<ApiResponse<StudentProfile>>

    @POST("api/index.php")
    suspend fun verifyPin(
        @Query("action") action: String = "verify-pin",
        @Body request: VerifyPinRequest
    ): Response<ApiResponse<Unit>>

    @POST("api/index.php")
    suspend fun sendHeartbeat(
        @Query("action") action: String = "heartbeat",
        @Body request: HeartbeatRequest
    ): Response<ApiResponse<HeartbeatData>>

    /**
     * The body is a plain map from string keys to integers rather than a model class, so the
     * caller chooses the key names.
     */
    @POST("api/index.php")
    suspend fun finishExam(
        @Query("action") action: String = "finish-exam",
        @Body body: Map<String, Int>
    ): Response<ApiResponse<Unit>>

    @POST("api/index.php")
    suspend fun reportIncident(
        @Query("action") action: String = "report-incident",
        @Body request: IncidentRequest
    ): Response<ApiResponse<IncidentData>>
}
