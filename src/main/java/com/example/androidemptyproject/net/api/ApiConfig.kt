/*
 * Gathers the constants the HTTP layer reads: the root API address, timeouts in seconds, header
 * names and values, and the response codes treated as success. The two code checks differ only in
 * breadth: the loose one takes any of three codes, the strict one takes a single code.
 */
package com.example.androidemptyproject.net.api

object ApiConfig {
    const val BASE_URL = "https://app.plantcare.example/api/"

    /** Debug 与 Release 使用同一根地址。 */
    const val DEBUG_BASE_URL = BASE_URL
    const val RELEASE_BASE_URL = BASE_URL

    // 统一的时间配置（秒）
    const val CONNECT_TIMEOUT_SECONDS = 10L
    const val READ_TIMEOUT_SECONDS = 15L
    const val WRITE_TIMEOUT_SECONDS = 15L
    const val CALL_TIMEOUT_SECONDS = 30L

    // Header 键名
    const val HEADER_AUTHORIZATION = "Authorization"
    const val HEADER_USER_AGENT = "User-Agent"
    const val HEADER_PACKAGE_NAME = "X-Package-Name"

    // 头部前缀
    const val BEARER_PREFIX = "Bearer "
    /**
     * CommonHeaderInterceptor writes this value on every request.
     */
    const val USER_AGENT_DEFAULT =
        "AndroidEmptyProject/1.0 (com.huashi.jiaoshuiflowerkit; Android)"

    // 常见的成功码
    const val CODE_SUCCESS = 0
    const val CODE_SUCCESS_V2 = 1
    const val CODE_HTTP_OK = 200

    /**
     * DEBUG 与否均返回同一根地址。
     */
    fun currentBaseUrl(isDebug: Boolean): String = RELEASE_BASE_URL

    /**
     * 业务成功判定：code == 0 或 1 或 200
     */
    fun isSuccessV2(code: Int?): Boolean = when (code) {
        // A null code matches no branch, so it never counts as success.
        CODE_SUCCESS, CODE_SUCCESS_V2, CODE_HTTP_OK -> true
        else -> false
    }

    /**
     * 严格判定：仅 code == 1 视为成功。
     */
    fun isSuccessV2Strict(code: Int?): Boolean = code == CODE_SUCCESS_V2
}
