/*
 * Supplies a fixed, ordered list of general watering-care tip strings for display.
 */
package com.example.androidemptyproject.data

/** 浇水养护的通用提示文案 */
object DewCareTips {

    val general: List<String> = listOf(
        "花期历浇法：指节探土 2cm，干透记一笔再浇透，盆底见水即停并勾日历。",
        "香花盆现蕾期历上锁「微潮档」，一次涝水易落蕾，浇后禁止托盘久留。",
        "盛夏花期历午段禁浇，早晚两档；叶面水珠黄昏前应聘干或收进檐下。",
        "多肉、虎皮兰走长间隔历，梅雨季手动延后天数比硬跟表更重要。",
        "点「浇过了」会回写花盆与花事看板，下次提醒按你设定的间隔起飞。",
    )
}
