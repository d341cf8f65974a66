package com.example.androidemptyproject.ui.plant

import androidx.appcompat.app.AppCompatActivity

/** FIRST FORM (to be completed): adds a plant. */
class AddPlantActivity : AppCompatActivity()
