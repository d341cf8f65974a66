/*
 * Rebuilds each request from the chain's copy instead of changing it in place, and reads the token
 * again on every call, so a stored login or logout applies from the next request on.
 */
package com.example.androidemptyproject.net.http

import com.example.androidemptyproject.config.AppConfig
import com.example.androidemptyproject.net.api.ApiConfig
import com.example.androidemptyproject.util.UserPrefs
import okhttp3.Interceptor
import okhttp3.Response

/**
 * 公共请求头拦截器：
 * - 注入 User-Agent 与应用/包名标识
 * - 如有Token，注入 Authorization: Bearer
 */
class CommonHeaderInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val builder = chain.request().newBuilder()

        // 统一业务标识与UA
        builder.header(ApiConfig.HEADER_USER_AGENT, ApiConfig.USER_AGENT_DEFAULT)
        builder.header(ApiConfig.HEADER_PACKAGE_NAME, AppConfig.PACKAGE_NAME)

        // 如有Token（从UserPrefs读取），注入Authorization
        val authToken = UserPrefs.getAccessToken()
        // header() replaces any earlier value, so an Authorization header set by the caller stays
        // only when no token is stored; an empty token is handled the same way as null.
        if (!authToken.isNullOrEmpty()) {
            builder.header(ApiConfig.HEADER_AUTHORIZATION, "${ApiConfig.BEARER_PREFIX}$authToken")
        }

        return chain.proceed(builder.build())
    }
}
