/*
 * Picks a fertilizing recommendation from a growth-stage code and a plant-type code by joining
 * them into one key and matching it against fixed cases. Each explicit case builds a fresh
 * FertAdvice. Combinations with no case of their own share one fallback.
 */
package com.example.androidemptyproject.data

/** 按生长阶段与植物类型给出施肥建议 */
object FertGuideRules {

    /**
     * Plant-type codes; only foliage and fragrance have their own branches in advice, and
     * succulent is always served by the fallback.
     */
    const val TYPE_FOLIAGE = "foliage"
    const val TYPE_FRAGRANCE = "fragrance"
    const val TYPE_SUCCULENT = "succulent"

    /**
     * Growth-stage codes; advice matches them exactly and case-sensitively, so callers should pass
     * these constants verbatim.
     */
    const val STAGE_BUD = "bud"
    const val STAGE_BLOOM = "bloom"
    const val STAGE_REST = "rest"
    const val STAGE_GROW = "grow"

    /**
     * Always returns an advice and never throws; unknown stages or types get the
     * succulent/drought-tolerant advice.
     */
    fun advice(stage: String, type: String): FertAdvice {
        // The key is "stage|type". For example, STAGE_BUD with TYPE_FRAGRANCE gives
        // "bud|fragrance", which has its own branch. STAGE_REST with TYPE_SUCCULENT gives
        // "rest|succulent", which has no case and falls to else.
        return when ("$stage|$type") {
            "bud|foliage" -> FertAdvice(
                title = "观叶维持",
                formula = "低氮高钾",
                interval = "每月 1 次",
                caution = "氮肥过多叶大但脆",
            )
            "rest|fragrance" -> FertAdvice(
                title = "香花休眠",
                formula = "停肥",
                interval = "整个休眠期不施肥",
                caution = "保温控水即可",
            )
            "grow|fragrance" -> FertAdvice(
                title = "香花展叶期",
                formula = "花乐多 1:800 或腐熟饼肥液",
                interval = "每 15–20 天一次",
                caution = "忌未腐熟有机肥，防烧根",
            )
            "rest|foliage" -> FertAdvice(
                title = "观叶越冬",
                formula = "停肥",
                interval = "冬季不施肥",
                caution = "暖气房可每月极淡肥",
            )
            "bloom|fragrance" -> FertAdvice(
                title = "盛花养护",
                formula = "磷钾为主，镁硼叶面补肥",
                interval = "每周稀薄液肥一次",
                caution = "避免肥沾花瓣",
            )
            "bloom|foliage" -> FertAdvice(
                title = "观叶旺季",
                formula = "缓释肥点缀",
                interval = "每 6–8 周",
                caution = "结合修剪同步施肥",
            )
            "bud|fragrance" -> FertAdvice(
                title = "孕蕾促花",
                formula = "磷酸二氢钾 1:1000",
                interval = "每 7–10 天叶面喷施 2 次",
                caution = "花期停氮肥，防徒长",
            )
            "grow|foliage" -> FertAdvice(
                title = "观叶生长期",
                formula = "均衡液肥 1:1000",
                interval = "每月 1–2 次",
                caution = "肥浓易焦边",
            )
            else -> FertAdvice(
                title = "多肉/耐旱类",
                formula = "生长期极低浓度",
                interval = "1–2 月一次",
                caution = "夏季休眠与冬季务必停肥",
            )
        }
    }
}
