/*
 * Fetches the handbook's modules, categories, calendar rows and articles over Retrofit and wraps
 * each answer as a NetworkResult. Every public method hands its API call to one private wrapper.
 * The wrapper moves the call to the IO dispatcher and maps the envelope, or a thrown exception, to
 * Success or Failure, so callers branch on a result rather than catching.
 */
package com.example.androidemptyproject.data

import com.example.androidemptyproject.net.api.ApiConfig
import com.example.androidemptyproject.net.api.ApiResponse
import com.example.androidemptyproject.net.api.FlowerApiService
import com.example.androidemptyproject.net.api.FlowerArticleDto
import com.example.androidemptyproject.net.api.FlowerArticlePageDto
import com.example.androidemptyproject.net.api.FlowerCalendarRowDto
import com.example.androidemptyproject.net.api.FlowerCategoryDto
import com.example.androidemptyproject.net.api.FlowerModuleDto
import com.example.androidemptyproject.net.base.NetworkResult
import com.example.androidemptyproject.net.http.NetworkManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The handbook's remote content, each call turned into a [NetworkResult]. */
class FlowerBaodianRepository {

    /**
     * Built on first use, from the base URL that NetworkManager reports at that moment.
     */
    private val api by lazy { NetworkManager.createService(FlowerApiService::class.java) }

    suspend fun modules(): NetworkResult<List<FlowerModuleDto>> = call { api.modules() }

    suspend fun categories(module: String): NetworkResult<List<FlowerCategoryDto>> =
        call { api.categories(module) }

    suspend fun calendar(module: String, month: Int? = null, region: String? = null): NetworkResult<List<FlowerCalendarRowDto>> =
        call { api.calendar(module, month, region) }

    suspend fun articles(categoryId: Int, page: Int = 1, pageSize: Int = 20): NetworkResult<FlowerArticlePageDto> =
        call { api.articles(categoryId, page, pageSize) }

    suspend fun article(id: Int): NetworkResult<FlowerArticleDto> = call { api.article(id) }

    private suspend fun <T> call(block: suspend () -> ApiResponse<T>): NetworkResult<T> = withContext(Dispatchers.IO) {
        try {
            val resp = block()
            val data = resp.data
            // Success needs both an accepted code and non-null data; a success code with no data
            // still fails, with the server's message or a default text.
            if (ApiConfig.isSuccessV2(resp.code) && data != null) NetworkResult.Success(data)
            else NetworkResult.Failure(resp.message.ifBlank { "加载失败" })
        } catch (e: Exception) {
            // Timeouts, HTTP errors and parse errors land here; a blank exception message gets a
            // default text.
            NetworkResult.Failure(e.message?.takeIf { it.isNotBlank() } ?: "网络请求失败")
        }
    }

    companion object {
        /**
         * Exposes RegionClimate.orderedRegions under this name.
         */
        val REGIONS: List<String> = RegionClimate.orderedRegions
    }
}
