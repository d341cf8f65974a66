/*
 * Holds a fixed, in-memory catalogue of plant symptoms grouped by plant part, with lookups that
 * filter by part key or match a single symptom code. Symptoms link to parts only through the
 * shared string constants, so a symptom whose part matches no constant never appears in any
 * forPart result.
 */
package com.example.androidemptyproject.data

object LeafClinicRules {
    /**
     * Part keys are compared by exact string equality in forPart, so symptoms must reuse these
     * constants rather than retyped literals.
     */
    const val PART_LEAF = "leaf"
    const val PART_STEM = "stem"
    const val PART_FLOWER = "flower"

    /**
     * Each entry pairs a part key constant with its label text, and list order is kept as
     * declared.
     */
    val parts = listOf(
        LeafClinicPart(PART_LEAF, "叶片"),
        LeafClinicPart(PART_STEM, "茎干"),
        LeafClinicPart(PART_FLOWER, "花与蕾")
    )

    /**
     * Every code below is distinct, which find relies on. Declaration order also sets the order
     * forPart returns: four leaf entries, then two stem, then two flower.
     */
    val symptoms = listOf(
        LeafClinicSymptom(
            code = "yellow",
            part = PART_LEAF,
            label = "黄叶",
            advice = "先摸盆土：湿冷发黄多为积水伤根，干硬发黄才是缺水。剪去完全枯黄的叶，暂缓施肥一周。",
            waterHint = "湿则停浇，干透再浇透",
            lightHint = "移到明亮散射光处观察三天",
            airHint = "避免闷湿，适当开窗",
            phenology = "fall"
        ),
        LeafClinicSymptom(
            code = "burn",
            part = PART_LEAF,
            label = "焦边",
            advice = "焦边常见于强光直晒或肥伤。先遮一层纱，下次浇水稀释到原来一半浓度。",
            waterHint = "浇水避开正午，水沿盆边走",
            lightHint = "西晒窗加一层薄纱",
            airHint = "午后通风，不要贴暖气",
            phenology = "leggy"
        ),
        LeafClinicSymptom(
            code = "powder",
            part = PART_LEAF,
            label = "白粉",
            advice = "叶面白粉多为通风差、夜间潮湿。摘除病叶，叶片保持干燥，连续几天早晨通风。",
            waterHint = "改成早上浇，叶面尽量不沾水",
            lightHint = "增加散射光，不要阴角落",
            airHint = "植株间距拉开，对流通风",
            phenology = "pest"
        ),
        LeafClinicSymptom(
            code = "spot",
            part = PART_LEAF,
            label = "褐斑",
            advice = "褐斑从下叶向上走时，先隔离病株，清理落叶，减少叶面喷水。",
            waterHint = "盆土见干再浇，不要喷叶",
            lightHint = "保持明亮，避免长期阴湿",
            airHint = "提高通风，湿度过高时开窗",
            phenology = "pest"
        ),
        LeafClinicSymptom(
            code = "leggy",
            part = PART_STEM,
            label = "徒长细弱",
            advice = "节间拉长说明光不够。逐步移到更亮处，暂停氮肥，可以轻摘心促分枝。",
            waterHint = "略控水，避免盆土长期潮湿",
            lightHint = "每天至少 4 小时明亮散射光",
            airHint = "保持空气流动，不要贴墙",
            phenology = "leggy"
        ),
        LeafClinicSymptom(
            code = "soft_stem",
            part = PART_STEM,
            label = "茎基发软",
            advice = "茎基软腐多是积水。立即停浇，检查排水孔，必要时换成透气基质。",
            waterHint = "彻底停浇至盆土上层干透",
            lightHint = "明亮处晾根，避免暴晒",
            airHint = "加强通风帮助盆土收干",
            phenology = "pest"
        ),
        LeafClinicSymptom(
            code = "drop_bud",
            part = PART_FLOWER,
            label = "落蕾",
            advice = "现蕾期忌骤冷骤热和盆土剧烈干湿。稳住位置，浇水均匀，暂停搬来搬去。",
            waterHint = "保持微潮，不要一次浇到积水",
            lightHint = "充足散射光，避开空调出风",
            airHint = "昼夜温差不要太大",
            phenology = "flower_bud"
        ),
        LeafClinicSymptom(
            code = "no_bloom",
            part = PART_FLOWER,
            label = "只长叶不开花",
            advice = "氮肥过多或光照不足会只长叶子。改用磷钾为主，保证花芽分化所需的日照。",
            waterHint = "正常干湿循环，不要天天浇",
            lightHint = "增加日照时长，南向窗更好",
            airHint = "保持通风，避免徒长抢养分",
            phenology = "leaf"
        )
    )

    /**
     * Filters by exact match, so an unknown or differently cased part returns an empty list, never
     * null; for example forPart("stem") gives leggy then soft_stem.
     */
    fun forPart(part: String): List<LeafClinicSymptom> = symptoms.filter { it.part == part }

    /**
     * Returns the first symptom with that code, or null when none matches, so a duplicate code
     * added later would be hidden by the earlier entry.
     */
    fun find(code: String): LeafClinicSymptom? = symptoms.firstOrNull { it.code == code }
}
