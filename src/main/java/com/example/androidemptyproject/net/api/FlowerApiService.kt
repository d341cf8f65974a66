/*
 * Declares the handbook endpoints as suspend Retrofit calls; each answer arrives in the
 * ApiResponse envelope, which FlowerBaodianRepository unwraps.
 */
package com.example.androidemptyproject.net.api

import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/** The handbook's content API: modules, categories, planting calendar and articles. */
interface FlowerApiService {
    @GET("baodian/modules")
    suspend fun modules(): ApiResponse<List<FlowerModuleDto>>

    @GET("baodian/categories")
    suspend fun categories(@Query("module") module: String): ApiResponse<List<FlowerCategoryDto>>

    /**
     * Retrofit leaves a null month or region out of the query string, so both filters are
     * optional.
     */
    @GET("baodian/calendar")
    suspend fun calendar(
        @Query("module") module: String,
        @Query("month") month: Int?,
        @Query("region") region: String?,
    ): ApiResponse<List<FlowerCalendarRowDto>>

    /**
     * Paged: page and pageSize go straight to the server; the repository defaults them to 1 and
     * 20.
     */
    @GET("baodian/articles")
    suspend fun articles(
        @Query("categoryId") categoryId: Int,
        @Query("page") page: Int,
        @Query("pageSize") pageSize: Int,
    ): ApiResponse<FlowerArticlePageDto>

    /**
     * The id fills the {id} path segment, e.g. 42 requests baodian/articles/42.
     */
    @GET("baodian/articles/{id}")
    suspend fun article(@Path("id") id: Int): ApiResponse<FlowerArticleDto>
}

/**
 * BaodianModuleBinder orders modules by sort and shows shortLabel, or label when shortLabel is
 * blank; code becomes each item's view tag.
 */
data class FlowerModuleDto(val code: String, val label: String, val shortLabel: String, val sort: Int)

/**
 * CareParentTypeLabels groups categories by parentTypeValue, and a null value falls into its other
 * group.
 */
data class FlowerCategoryDto(
    val id: Int,
    val name: String,
    val parentTypeValue: String? = null,
    val imageUrl: String? = null,
    val icon: String? = null,
)

/** One month of a planting calendar; each field lists plant names split by 、，,；; */
data class FlowerCalendarRowDto(
    val month: Int,
    val sowing: String? = null,
    val planting: String? = null,
    val cutting: String? = null,
    val transplant: String? = null,
    val harvest: String? = null,
)

data class FlowerArticlePageDto(val items: List<FlowerArticleDto>, val total: Int, val page: Int)

data class FlowerArticleDto(
    val id: Int,
    val categoryId: Int,
    val title: String,
    val viewCount: Int = 0,
    val likeCount: Int = 0,
    val coverUrl: String? = null,
    val contentHtml: String? = null,
)
