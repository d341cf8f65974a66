/*
 * Wraps the send-code and login calls of AuthApiService in Result values, running each call on
 * Dispatchers.IO. Both calls treat only codes accepted by ApiConfig.isSuccessV2Strict as success.
 * Both fill in a default message when the server's message is blank. Exceptions that are not
 * ApiException are turned into one through friendlyMessage, so callers only ever see ApiException
 * failures.
 */
package com.example.androidemptyproject.ui.login

import com.example.androidemptyproject.net.api.ApiConfig
import com.example.androidemptyproject.net.api.ApiException
import com.example.androidemptyproject.net.api.AuthApiService
import com.example.androidemptyproject.net.api.LoginData
import com.example.androidemptyproject.net.api.LoginReq
import com.example.androidemptyproject.net.api.SendCodeReq
import com.example.androidemptyproject.net.http.NetworkManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AuthRepository {

    /**
     * One service instance is created per repository and shared by both calls.
     */
    private val api = NetworkManager.createService(AuthApiService::class.java)

    suspend fun sendCode(phone: String): Result<Unit> = withContext(Dispatchers.IO) {
        try {
            val resp = api.sendCode(SendCodeReq(phone, "com.example.gardenapp"))
            if (ApiConfig.isSuccessV2Strict(resp.code)) Result.success(Unit)
            else Result.failure(ApiException(resp.code, resp.message.ifBlank { "发送验证码失败" }))
        } catch (e: ApiException) {
            Result.failure(e)
        } catch (e: Throwable) {
            Result.failure(ApiException(friendlyMessage(e)))
        }
    }

    suspend fun login(phone: String, code: String): Result<LoginData> = withContext(Dispatchers.IO) {
        try {
            val resp = api.login(LoginReq(phone, code, "com.example.gardenapp"))
            // Extract nullable data before the success check so smart cast works for the success path.
            val data = resp.data
            // Success needs both an accepted code and non-null data. An accepted code with null
            // data still fails, carrying resp.code.
            if (ApiConfig.isSuccessV2Strict(resp.code) && data != null) {
                Result.success(data)
            } else {
                Result.failure(ApiException(resp.code, resp.message.ifBlank { "登录失败" }))
            }
        } catch (e: ApiException) {
            Result.failure(e)
        } catch (e: Throwable) {
            Result.failure(ApiException(friendlyMessage(e)))
        }
    }

    /**
     * A null or blank message gives the generic network text. Otherwise the first matching
     * substring wins, so a message that contains both "connect timed out" and "JSON" maps to the
     * timeout text. An unmatched message is returned as it is.
     */
    private fun friendlyMessage(e: Throwable): String {
        val raw = e.message?.takeIf { it.isNotBlank() } ?: return "网络请求失败"
        return when {
            raw.contains("argument type mismatch", ignoreCase = true) -> "请求参数类型错误"
            raw.contains("connect timed out", ignoreCase = true) -> "网络连接超时"
            raw.contains("Failed to connect", ignoreCase = true) -> "网络连接失败"
            raw.contains("Unable to resolve host", ignoreCase = true) -> "无法解析服务器地址"
            raw.contains("JSON", ignoreCase = true) -> "服务器返回数据异常"
            else -> raw
        }
    }
}
