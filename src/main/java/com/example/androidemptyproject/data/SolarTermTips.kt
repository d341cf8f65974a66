/*
 * Picks a seasonal tip entry for today's date and builds subtitle lines that start with the month
 * number. currentTerm checks the fixed table of 24 entries against the device clock. The two
 * subtitle functions take that entry and put the current month in front of its subtitle. Nothing
 * is cached, so every call reads the clock again.
 */
package com.example.androidemptyproject.data

import java.util.Calendar

/* 节气提示文案。 */
object SolarTermTips {
    /**
     * One table row holds two subtitle and quote pairs, plus the month (1–12) and day on which the
     * entry starts.
     */
    data class Term(
        val name: String,
        val flowerSubtitle: String,
        val flowerQuote: String,
        val vegSubtitle: String,
        val vegQuote: String,
        val startMonth: Int,
        val startDay: Int
    )

    /**
     * Must stay sorted by start date, because currentTerm keeps the last entry that matches.
     */
    private val terms = listOf(
        Term("小寒", "浇水花历", "土凉周期长，花期历建议七到十天摸一次土。", "花期待办", "温室内记录最低温，写入本月浇水表。", 1, 5),
        Term("大寒", "浇水花历", "寒峰停肥，仅保根系不旱即可。", "花期待办", "检查浇水喷头滤网，防冰堵。", 1, 20),
        Term("立春", "浇水花历", "芽动期，浇水表改五天，次周视雨雪调整。", "花期待办", "月季埋冬肥，日历打勾。", 2, 4),
        Term("雨水", "浇水花历", "雨多期浇水折叠成「只记未浇」，日历留白。", "花期待办", "铁线莲新梢滴灌一次。", 2, 19),
        Term("惊蛰", "浇水花历", "展叶期，红蜘蛛预警入日历。", "花期待办", "防虫与浇水同日提醒。", 3, 6),
        Term("春分", "浇水花历", "平衡日，扦插配浇透日历模板。", "花期待办", "瓜苗出真叶，记定植日。", 3, 21),
        Term("清明", "浇水花历", "细雨期，花期历提醒雨后停浇一两天。", "花期待办", "球根收尾晒土，防烂。", 4, 5),
        Term("谷雨", "浇水花历", "雨水足，浇水频次升到三天一巡。", "花期待办", "追磷钾促花蕾，记入历。", 4, 20),
        Term("立夏", "浇水花历", "长夏表格开启，午晒卉列入半阴组。", "花期待办", "牵牛绑蔓日打卡。", 5, 6),
        Term("小满", "浇水花历", "果期盆水严控，日历标「托盘无积水」。", "花期待办", "疏蕾后三天只喷雾。", 5, 21),
        Term("芒种", "浇水花历", "梅雨图标亮起，通风与浇水并列提醒。", "花期待办", "摘残花后立即减浇。", 6, 6),
        Term("夏至", "浇水花历", "日照峰值，早晚浇列入默认，中午禁用。", "花期待办", "薄液肥隔周，连浇两日停肥。", 6, 21),
        Term("小暑", "浇水花历", "暑热，傍晚浇主、清晨只看土。", "花期待办", "茉莉花期大水大肥，表里加粗。", 7, 7),
        Term("大暑", "浇水花历", "蒸腾顶，多肉日历改十天浇。", "花期待办", "瓜果测重入历，估产玩一下。", 7, 23),
        Term("立秋", "浇水花历", "转凉减频，秋花组浇水三天。", "花期待办", "菊花摘心节计数。", 8, 8),
        Term("处暑", "浇水花历", "温差大，控氮行写进九月历首页。", "花期待办", "绣球调蓝一次，记药名。", 8, 23),
        Term("白露", "浇水花历", "露生凉，香花组改磷钾阶段浇。", "花期待办", "桂花期日历亮点提前标注。", 9, 8),
        Term("秋分", "浇水花历", "半收半播，球根上盆日写入秋历。", "花期待办", "洋水仙剥皮分球计件。", 9, 23),
        Term("寒露", "浇水花历", "寒露后花期延短的盆进室，浇次减半。", "花期待办", "秋播叶菜喷出真叶记日。", 10, 8),
        Term("霜降", "浇水花历", "霜前最后一次深浇，此后日历改喷雾档。", "花期待办", "冬储菜收捆打结。", 10, 23),
        Term("立冬", "浇水花历", "冬眠模式，仅有土粉干才点一次水滴。", "花期待办", "催花类上温床，通电小时入账。", 11, 7),
        Term("小雪", "浇水花历", "闭藏期，浇水历缩到周打卡。", "花期待办", "温室温湿度每日一笔。", 11, 22),
        Term("大雪", "浇水花历", "深冬补光优先，浇水排在光照后两项。", "花期待办", "积雪扫落时段记录。", 12, 7),
        Term("冬至", "浇水花历", "年轮转，复制空白花期历，设新年第一滴。", "花期待办", "盘点肥料库存写总表。", 12, 22)
    )

    fun currentTerm(): Term {
        val cal = Calendar.getInstance()
        // Calendar.MONTH counts from zero, so adding one makes January 1.
        val m = cal.get(Calendar.MONTH) + 1
        val d = cal.get(Calendar.DAY_OF_MONTH)
        // This is the fallback for January 1–4, when no start date has passed yet, so the first
        // entry is returned.
        var best = terms.first()
        for (t in terms) {
            // Matches when today is on or after the start date. For March 10, entries up to (3,6)
            // match but (3,21) does not, so the result is 惊蛰.
            if (m > t.startMonth || (m == t.startMonth && d >= t.startDay)) best = t
        }
        return best
    }

    fun subtitleForFlower(term: Term): String {
        val m = Calendar.getInstance().get(Calendar.MONTH) + 1
        // Gives, for example, "3月 · 浇水花历". The month comes from the clock, not from the term's
        // start month.
        return "$m" + "月 · " + term.flowerSubtitle
    }

    fun subtitleForVeg(term: Term): String {
        val m = Calendar.getInstance().get(Calendar.MONTH) + 1
        // Uses the same format as the flower subtitle, but with vegSubtitle.
        return "$m" + "月 · " + term.vegSubtitle
    }
}
