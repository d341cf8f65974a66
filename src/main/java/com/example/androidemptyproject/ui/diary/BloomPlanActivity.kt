package com.example.androidemptyproject.ui.diary

import androidx.appcompat.app.AppCompatActivity

/** FIRST FORM (to be completed): bloom plans. */
class BloomPlanActivity : AppCompatActivity()
