/*
 * Holds fixed in-memory handbook content: six articles built through a private helper, and a short
 * list of weekly action lines built around a given term name. HandbookRepository returns the
 * article list whole or searches it by id with find, which takes the first match, so a duplicated
 * id would make later articles unreachable.
 */
package com.example.androidemptyproject.data.handbook

object SeasonBriefs {
    /**
     * Every entry has exactly two sections, headed 本周浇水 and 花期历, with ids news_1 through news_6.
     */
    val monthNews: List<HandbookArticle> = listOf(
        article(
            id = "news_1",
            title = "转凉周：花期历调水",
            summary = "浇水频次宜比盛夏拉长一档，香花保蕾优先。",
            sections = listOf(
                "本周浇水" to "茉莉、栀子先查土心湿度，磷钾叶面喷每周 1 次最多 2 轮。",
                "花期历" to "在历里标记「现蕾盆」，逾期浇统一排进今日花事。",
            ),
        ),
        article(
            id = "news_2",
            title = "秋雨多肉档",
            summary = "颗粒养护进入「看历少浇」周。",
            sections = listOf(
                "本周浇水" to "多肉组日历改十天复核，雨后 2 小时内撤托盘积水。",
                "花期历" to "上色期不追氮；旧土板结可换表层三分之一。",
            ),
        ),
        article(
            id = "news_3",
            title = "桂香将开：光水同步",
            summary = "花芽分化周，光足与磷钾同更新到历。",
            sections = listOf(
                "本周浇水" to "桂花全日照 6h+ 时，土微潮勿涝；雨天停表浇。",
                "花期历" to "从室内搬出分三天递进，防落叶断档期。",
            ),
        ),
        article(
            id = "news_4",
            title = "观叶除尘补水周",
            summary = "叶面洁净后排进浇水历。",
            sections = listOf(
                "本周浇水" to "龟背竹、琴叶榕擦尘后浇透一次即可，其余摸土。",
                "花期历" to "大叶类单设「叶面喷雾」不代替根部浇水记。",
            ),
        ),
        article(
            id = "news_5",
            title = "香草掐顶与分盆",
            summary = "草本池在历上单独拉短周期水条。",
            sections = listOf(
                "本周浇水" to "薄荷留 4–6 节掐顶，土干 1cm 即浇；分盆后三天不施重肥。",
                "花期历" to "分盆日在历打星，回根后恢复预设间隔。",
            ),
        ),
        article(
            id = "news_6",
            title = "涝转晴：根系复检周",
            summary = "转凉后积水是烂根主因。",
            sections = listOf(
                "本周浇水" to "疏通底孔，浇透后 20 分钟托盘必空。",
                "花期历" to "黄叶盆转入观察历，三周后再调浇水模板。",
            ),
        ),
    )

    /**
     * Returns three lines on each call; only the first embeds termName, placed before the colon,
     * and the other two are fixed text.
     */
    fun currentWeekActions(termName: String): List<String> = listOf(
        "$termName：温差加大，花期历默认关闭傍晚叶面大水。",
        "现蕾香花盆浇水历锁磷钾周，暂停氮肥格。",
        "逾期条目一键记入今日花事，浇完打勾同步看板。",
    )

    /**
     * Passes its named arguments to the constructor in order, so the entries above read as
     * labelled fields.
     */
    private fun article(
        id: String,
        title: String,
        summary: String,
        sections: List<Pair<String, String>>,
    ) = HandbookArticle(id, title, summary, sections)
}
