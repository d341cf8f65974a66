/*
 * Both suspend calls pause, then read SeasonBriefs.monthNews.
 */
package com.example.androidemptyproject.data.handbook

import kotlinx.coroutines.delay
import kotlin.random.Random

// 养护手册数据层：本月资讯（模拟延迟后返回内置内容）。
object HandbookRepository {
    suspend fun loadMonthNews(): List<HandbookArticle> {
        // Pauses 400 to 799 ms, because nextLong(400) yields 0 through 399.
        delay(400L + Random.nextLong(400L))
        return SeasonBriefs.monthNews
    }

    suspend fun findArticle(id: String): HandbookArticle? {
        delay(200L)
        // Null when no article matches; otherwise the first match.
        return SeasonBriefs.monthNews.find { it.id == id }
    }
}
