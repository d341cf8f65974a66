package com.example.androidemptyproject.net.api

import retrofit2.http.Body
import retrofit2.http.POST

/** Sign-in by phone: an SMS code is sent, then traded for a token. */
interface AuthApiService {
    @POST("auth/send-code")
    suspend fun sendCode(@Body req: SendCodeReq): ApiResponse<Any>

    @POST("auth/login")
    suspend fun login(@Body req: LoginReq): ApiResponse<LoginData>
}

/** The server's envelope: [code] 1 is success (ApiConfig.isSuccessV2Strict). */
data class ApiResponse<T>(val code: Int?, val message: String = "", val data: T? = null)

data class SendCodeReq(val phone: String, val app: String)

data class LoginReq(val phone: String, val code: String, val app: String)

data class LoginData(val token: String, val nickname: String? = null, val phone: String? = null)

class ApiException(val code: Int?, message: String) : Exception(message) {
    constructor(message: String) : this(null, message)
}
