/*
 * Type-level callback that takes a value and does nothing.
 */
package com.example.androidemptyproject.ui.main

/** 类型等级回调 —— 当前无副作用。 */
private object TypeLevelListener : (String) -> Unit {
    override fun invoke(value: String) = Unit
}
