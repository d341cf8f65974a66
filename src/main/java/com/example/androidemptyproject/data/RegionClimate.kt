/*
 * Holds a fixed table of seven regions, each mapped by its Chinese name to a RegionClimateInfo
 * with an emoji, a province subtitle and a one-line calendar note. orderedRegions sets the display
 * order apart from the map, and info looks entries up by the same string key.
 */
package com.example.androidemptyproject.data

object RegionClimate {

    /**
     * Each name here matches a map key one for one, so iterating this list and calling info never
     * yields null.
     */
    val orderedRegions = listOf("华北", "华东", "华中", "华南", "西南", "东北", "西北")

    private val map = mapOf(
        "华北" to RegionClimateInfo(
            district = "华北",
            emoji = "🌳",
            subtitle = "华北：河南、山东、河北、山西、北京、天津、陕西中部",
            bulletLine = "花期历注：秋冬干湿分明，日历默认冬十五天一检、夏三天一浇；宿根露地花期四月叠五月续。"
        ),
        "华东" to RegionClimateInfo(
            district = "华东",
            emoji = "🌧️",
            subtitle = "华东：江苏、安徽、浙江、上海、江西、福建",
            bulletLine = "花期历注：六月标「梅雨停浇档」，七月茉莉、八月晚桂需在历上单独拉花期条。"
        ),
        "华中" to RegionClimateInfo(
            district = "华中",
            emoji = "🔥",
            subtitle = "华中：湖北、湖南、河南南部",
            bulletLine = "花期历注：春播与夏花并行，表内分列「育苗浇」与「花期浇」；伏旱改傍晚滴灌。"
        ),
        "华南" to RegionClimateInfo(
            district = "华南",
            emoji = "🌴",
            subtitle = "华南：广东、广西、海南、港澳",
            bulletLine = "花期历注：全年可花期串联，冬季红掌、春石斛；历中区分热带与温带盆不同水间隔。"
        ),
        "西南" to RegionClimateInfo(
            district = "西南",
            emoji = "⛰️",
            subtitle = "西南：四川、重庆、云南、贵州、西藏",
            bulletLine = "花期历注：垂直带错开花历，盆地湿冷春可延后建兰上花；高原夏短轻刹施肥节奏。"
        ),
        "东北" to RegionClimateInfo(
            district = "东北",
            emoji = "❄️",
            subtitle = "东北：辽宁、吉林、黑龙江",
            bulletLine = "花期历注：短夏集中花期，日历五月至八月密；冬温室绣球、高山杜鹃单独成页控水。"
        ),
        "西北" to RegionClimateInfo(
            district = "西北",
            emoji = "🏜️",
            subtitle = "西北：陕西北部、甘肃、宁夏、青海、新疆",
            bulletLine = "花期历注：花期多挤在春末夏初，滴灌定时与花期薄肥同周；防风与补水写入历首提醒。"
        ),
    )

    /**
     * Exact string match: info("华南") returns its entry, while any unlisted or differently written
     * name returns null.
     */
    fun info(region: String): RegionClimateInfo? = map[region]
}
