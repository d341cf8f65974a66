/*
 * Supplies a fixed list of five monthly care tasks, each a SeasonTask with a short id and
 * description.
 */
package com.example.androidemptyproject.data

object SeasonTasks {

    val thisMonth = listOf(
        SeasonTask("t1", "复核盆土排水，清空托盘并记入花期历"),
        SeasonTask("t2", "香花组锁定磷钾浇喷，历内关氮一周"),
        SeasonTask("t3", "观叶擦尘后按历补浇，勿与喷雾混淆"),
        SeasonTask("t4", "多肉淋雨档：通风并延后下一次表定浇水"),
        SeasonTask("t5", "逾期花盆批量推进「今日花事」待浇列表"),
    )
}
