package com.example.androidemptyproject.data.handbook

// 养护卡片：单种植物的别名、浇水间隔与养护要点。
data class CareCardProfile(
    val name: String,
    val aliases: List<String> = emptyList(),
    val waterIntervalDays: Int,
    val category: String,
    val light: String,
    val summerTip: String,
    val winterTip: String,
    val commonIssues: String,
)
