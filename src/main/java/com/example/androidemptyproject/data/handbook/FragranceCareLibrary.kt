/*
 * Holds a fixed in-memory list of plant care profiles tagged with four category keys, and answers
 * lookups over it. suggest returns one best match, search returns a capped list of matches,
 * byCategory filters by key, and detailSections turns one profile into six display sections. Every
 * lookup scans profiles in declaration order, so the list order decides which entry wins when
 * several match. Nothing is modified after initialization.
 */
package com.example.androidemptyproject.data.handbook

/**
 * 本地花卉护理模板库。
 */
object FragranceCareLibrary {

    /**
     * byCategory compares with exact equality, so a profile is only found by category if it
     * carries one of these exact strings.
     */
    const val CAT_FRAGRANCE = "fragrance"
    const val CAT_FOLIAGE = "foliage"
    const val CAT_SUCCULENT = "succulent"
    const val CAT_HERB = "herb"

    /**
     * The order is significant because suggest takes the first hit. For example, the query "月季"
     * matches the alias "月季香氛" of 玫瑰花 before it reaches the later 月季 entry. The third argument is
     * the watering interval in days, which detailSections uses to pick its hint.
     */
    val profiles: List<CareCardProfile> = listOf(
        // ---------- 香花 ----------
        p("茉莉花", listOf("茉莉"), 4, CAT_FRAGRANCE, "全日照", "花期历高温档清晨浇透", "越冬历缩到半月摸土", "黄叶查碱；落蕾多为骤浇"),
        p("栀子花", listOf("栀子"), 4, CAT_FRAGRANCE, "散射光", "酸水周浇透记历", "低温历停磷钾叶面", "黄叶：补铁调酸后校准间隔"),
        p("桂花", emptyList(), 5, CAT_FRAGRANCE, "全日照", "花前历拉磷钾档", "盆栽越冬历几乎停表浇", "叶焦：历里误设高频浇"),
        p("白兰花", listOf("白玉兰"), 5, CAT_FRAGRANCE, "明亮散射", "夏季早晚两格浇", "冬日历极干才点水滴", "落叶：换盆后历暂停一周"),
        p("含笑", emptyList(), 6, CAT_FRAGRANCE, "散射光", "历定微潮不涝", "保温周减浇次", "焦边：加湿器+降浇频"),
        p("夜来香", emptyList(), 4, CAT_FRAGRANCE, "全日照", "夕开前补水一格", "入室历改周检", "徒长：历内关氮改为短周期"),
        p("瑞香", emptyList(), 7, CAT_FRAGRANCE, "散射光", "花后修剪并复位历", "低温历改十天", "垂头：底托积水未清"),
        p("晚香玉", emptyList(), 5, CAT_FRAGRANCE, "全日照", "球根历避连阴雨", "掘球入库停浇", "腐烂：雨季忘延历"),
        p("薰衣草", emptyList(), 10, CAT_FRAGRANCE, "全日照通风", "砂土历拉长间隔", "防寒覆土停表", "徒长：历应加全日照备注"),
        p("丁香", emptyList(), 7, CAT_FRAGRANCE, "全日照", "花后疏枝调下个水点", "盆栽防寒少浇", "萎蔫：逾期未勾浇"),
        p("九里香", emptyList(), 5, CAT_FRAGRANCE, "明亮温暖", "夏季薄肥与浇同日", "室内历冬季缩频", "落叶：冷风+误高频浇"),
        p("米兰", emptyList(), 5, CAT_FRAGRANCE, "全日照", "促花历锁磷钾", "保温10℃+减半浇", "只长叶：历缺磷钾提醒"),
        p("橙花", listOf("苦橙花"), 6, CAT_FRAGRANCE, "明亮", "花果期历微潮", "越冬室内周浇", "落蕾：搬盆日勿误点浇透"),
        p("玫瑰花", listOf("月季香氛"), 4, CAT_FRAGRANCE, "全日照6小时+", "花期历薄肥勤浇", "休眠历月检即可", "白粉：通风+降叶面喷"),
        // ---------- 观叶 ----------
        p("绿萝", listOf("黄金葛"), 5, CAT_FOLIAGE, "明亮散射光", "喷雾不代替历上根部浇", "冬季历减频", "黄叶：涝；徒长：历加转盆提醒"),
        p("龟背竹", emptyList(), 6, CAT_FOLIAGE, "散射光", "土微润历", "冬日历偏干", "叶尖枯：加湿并延浇点"),
        p("琴叶榕", emptyList(), 7, CAT_FOLIAGE, "明亮散射", "擦尘日配一次浇透", "保温期低频次", "落叶：挪动后历暂停三天"),
        p("虎皮兰", listOf("虎尾兰"), 14, CAT_FOLIAGE, "耐阴明亮", "历忌短周期误设", "十天点一次水", "烂根：立即停历通风"),
        p("橡皮树", emptyList(), 7, CAT_FOLIAGE, "明亮散射", "擦叶周正常浇档", "低温历半月", "落叶：冷风直吹+误浇"),
        p("吊兰", emptyList(), 5, CAT_FOLIAGE, "明亮耐阴", "分盆日单开短历", "控水过冬", "叶尖焦：肥浓叠浇"),
        p("常春藤", emptyList(), 5, CAT_FOLIAGE, "散射光", "攀援盆保持均匀浇", "室内越冬历", "红蜘蛛：加湿并检查浇频"),
        p("发财树", emptyList(), 7, CAT_FOLIAGE, "明亮室内", "见干见湿写入模板", "半月浇一格", "落叶：积水或冷风"),
        p("白掌", emptyList(), 5, CAT_FOLIAGE, "散射光", "湿润历但防正午晒", "减浇过冬", "萎蔫：根满另排换盆历"),
        p("散尾葵", emptyList(), 5, CAT_FOLIAGE, "明亮散射", "叶面喷+根浇分记", "保温减浇", "叶尖枯：干燥调高喷频次"),
        p("文竹", emptyList(), 5, CAT_FOLIAGE, "散射光", "加湿日不自动触发浇", "少浇过冬", "黄叶：强光或叠肥浇"),
        // ---------- 多肉（较耐旱）----------
        p("多肉组合", listOf("玉露", "桃蛋"), 10, CAT_SUCCULENT, "全日照或南窗", "历遮晨昏+延雨后天数", "控水保温", "化水：历未关雨季档"),
        p("仙人掌", listOf("仙人球"), 21, CAT_SUCCULENT, "强光", "春秋历短、夏遮雨档", "几乎零浇", "烂根：梅雨季忘锁历"),
        p("虎皮兰棒叶", listOf("佛肚树"), 14, CAT_SUCCULENT, "明亮耐旱", "历偏干", "极少点水滴", "软腐：底托久留水"),
        p("芦荟", emptyList(), 14, CAT_SUCCULENT, "明亮", "夏季傍晚历一格", "冬控水", "叶软：连雨季误浇"),
        p("生石花", emptyList(), 21, CAT_SUCCULENT, "强光通风", "休眠历全停", "保温防淋", "皱裂：休眠仍勾浇"),
        p("长寿花", emptyList(), 7, CAT_SUCCULENT, "全日照", "花后修剪复位历", "休眠少浇", "烂根：休眠期误点浇透"),
        // ---------- 香草 ----------
        p("薄荷", emptyList(), 2, CAT_HERB, "全日照", "摘心日可同步短历浇", "室内续水高频", "徒长：历应联动补光"),
        p("罗勒", listOf("九层塔"), 3, CAT_HERB, "全日照", "勤摘叶配三日浇", "室内补光+低频", "发黑：闷湿叠浇"),
        p("铜钱草", emptyList(), 2, CAT_HERB, "全日照", "半水养护单独历", "可室内续水", "叶小：光照弱非浇少"),
        p("月季", listOf("蔷薇"), 3, CAT_HERB, "全日照", "花期历薄肥同浇", "休眠大幅减浇", "白粉：通风降叶面水"),
        p("三角梅", emptyList(), 4, CAT_HERB, "全日照", "缺水促花可控旱历", "停肥越冬", "只长叶：历内关氮改磷钾")
    )

    /**
     * Passes every argument positionally to CareCardProfile, so each table row above stays on a
     * single line.
     */
    private fun p(
        name: String,
        aliases: List<String>,
        waterIntervalDays: Int,
        category: String,
        light: String,
        summer: String,
        winter: String,
        issues: String
    ) = CareCardProfile(name, aliases, waterIntervalDays, category, light, summer, winter, issues)

    /**
     * Returns null for a blank or whitespace-only query. A profile matches if its name or any
     * alias contains the query, ignoring case. It also matches if the query contains the full
     * name, so "我的桂花盆" resolves to 桂花. Aliases are not checked in that reverse direction.
     */
    fun suggest(query: String): CareCardProfile? {
        val q = query.trim()
        if (q.isEmpty()) return null
        return profiles.firstOrNull { prof ->
            prof.name.contains(q, ignoreCase = true) ||
                prof.aliases.any { it.contains(q, ignoreCase = true) } ||
                q.contains(prof.name, ignoreCase = true)
        }
    }

    /**
     * Unlike suggest, there is no check for a query that contains a name, so a long phrase that
     * suggest resolves can return an empty list here. A limit of zero yields an empty list, and a
     * negative limit makes take throw.
     */
    fun search(query: String, limit: Int = 8): List<CareCardProfile> {
        val q = query.trim()
        // An empty query returns the first limit profiles in list order.
        if (q.isEmpty()) return profiles.take(limit)
        return profiles
            .filter { prof ->
                prof.name.contains(q, ignoreCase = true) ||
                    prof.aliases.any { it.contains(q, ignoreCase = true) }
            }
            .take(limit)
    }

    /**
     * A blank category returns the whole list rather than an empty one.
     */
    fun byCategory(category: String): List<CareCardProfile> =
        if (category.isBlank()) profiles else profiles.filter { it.category == category }

    /** 详情分段（标题 + 正文 + 样式） */
    data class CareDetailSection(
        val title: String,
        val body: String,
        val style: Int = 0
    )

    /**
     * Builds the six sections in a fixed order, each with a title, a body and a style number that
     * is passed through as is. The watering hint bands are: up to 3 days, 4 to 7, 8 to 14, and
     * above 14. For example, 薰衣草 at 10 falls in the third band and 仙人掌 at 21 in the last.
     */
    fun detailSections(profile: CareCardProfile): List<CareDetailSection> {
        /**
         * An empty alias string makes the intro skip the parenthesised alias part.
         */
        val alias = if (profile.aliases.isEmpty()) "" else profile.aliases.joinToString("、")
        val waterHint = when {
            profile.waterIntervalDays <= 3 -> "偏湿养，表土一干就补水，夏季可叶面喷雾。"
            profile.waterIntervalDays <= 7 -> "见干见湿，干透浇透，盆底见水即停。"
            profile.waterIntervalDays <= 14 -> "耐旱节奏，宁干勿涝，浇前竹签探土。"
            else -> "极耐旱，盆土全干再少量补水。"
        }
        val intro = buildString {
            append("「${profile.name}」")
            if (alias.isNotEmpty()) append("（$alias）")
            append("——已纳入浇水花期历模板，建档后按间隔推花事待浇。")
        }
        /**
         * The interval number is shown as given, followed by the band hint chosen above.
         */
        val wateringBody = "花期历建议每 ${profile.waterIntervalDays} 天复核。$waterHint\n浇完打勾会写入花盆档案并刷新看板。"
        return listOf(
            CareDetailSection("品种速览", intro, style = 0),
            CareDetailSection("光照", "${profile.light}。每两周转盆 90° 均匀受光。", style = 3),
            CareDetailSection("浇水", wateringBody, style = 1),
            CareDetailSection("夏季", "${profile.summerTip} 避开正午浇水，早晚通风。", style = 1),
            CareDetailSection("冬季", "${profile.winterTip} 控水停重肥，远离空调直吹。", style = 2),
            CareDetailSection("常见问题", "${profile.commonIssues}\n可用花事·叶片对照排查并记入观察。", style = 2)
        )
    }
}
