package com.example.androidemptyproject.ui.main

import androidx.fragment.app.Fragment

/** FIRST FORM (to be completed): the Mine tab. */
class MineFragment : Fragment()
