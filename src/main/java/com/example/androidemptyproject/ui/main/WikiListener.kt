/*
 * Wiki callback that takes a value and does nothing.
 */
package com.example.androidemptyproject.ui.main

/** 百科回调 —— 当前无副作用。 */
private object WikiListener : (String) -> Unit {
    override fun invoke(value: String) = Unit
}
