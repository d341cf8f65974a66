/*
 * Checks the type-grouping rules of CareParentTypeLabels, then how FlowerBaodianRepository turns
 * stub server replies and a stopped server into NetworkResult values.
 */
package com.example.androidemptyproject.data

import com.example.androidemptyproject.TestSupport
import com.example.androidemptyproject.net.base.NetworkResult
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HandbookRulesTest {

    @Test
    fun typesGroupAndSortKnownFirstUnknownNextOtherLast() {
        // Keys are trimmed and lowercased; null and blank input both group under "other".
        assertEquals("flowering", CareParentTypeLabels.groupKey(" Flowering "))
        assertEquals("other", CareParentTypeLabels.groupKey(null))
        assertEquals("other", CareParentTypeLabels.groupKey("  "))
        // For this set, "other" sorts last and the rest follow the fixed order shown, whatever
        // order the input set had.
        assertEquals(
            listOf("foliage", "succulent", "aquatic", "vine", "other"),
            CareParentTypeLabels.sortKeys(setOf("other", "vine", "succulent", "aquatic", "foliage")),
        )
        assertEquals("观花植物", CareParentTypeLabels.label("flowering"))
        assertEquals("其他", CareParentTypeLabels.label(null))
        // A key with no known label comes back unchanged.
        assertEquals("vine", CareParentTypeLabels.label("vine"))
    }

    @Test
    fun serverErrorsBecomeFailureWithTheirMessage() {
        val server = TestSupport.startServer()
        try {
            val repo = FlowerBaodianRepository()
            runBlocking {
                assertEquals(NetworkResult.Failure("文章不存在或已下架"), repo.article(9999))
                assertEquals(NetworkResult.Failure("未知模块：nope"), repo.categories("nope"))
                // Page 2 of category 101 with one item per page holds exactly the article with id
                // 1002.
                val page = repo.articles(categoryId = 101, page = 2, pageSize = 1)
                assertEquals(1002, (page as NetworkResult.Success).data.items.single().id)
            }
        } finally {
            server.stop()
        }
        // Once the server is stopped, modules() reports a Failure rather than throwing.
        runBlocking { assertTrue(FlowerBaodianRepository().modules() is NetworkResult.Failure) }
    }
}
