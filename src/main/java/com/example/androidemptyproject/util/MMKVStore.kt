/*
 * Wraps a single private SharedPreferences file named app_kv. Every accessor reads the lateinit
 * prefs, so init must run before any other call, or it throws
 * UninitializedPropertyAccessException. Writes use apply: they are visible to the next read at
 * once and reach disk asynchronously.
 */
package com.example.androidemptyproject.util

import android.content.Context
import android.content.SharedPreferences

/**
 * The app's key-value store, on Android's SharedPreferences. [init] runs once from the
 * Application, so callers need no Context.
 */
object MMKVStore {
    private lateinit var prefs: SharedPreferences

    fun init(context: Context) {
        prefs = context.applicationContext.getSharedPreferences("app_kv", Context.MODE_PRIVATE)
    }

    /**
     * A null from getString still falls back to def.
     */
    fun getString(key: String, def: String = ""): String = prefs.getString(key, def) ?: def

    fun putString(key: String, value: String) = prefs.edit().putString(key, value).apply()

    fun getLong(key: String, def: Long = 0L): Long = prefs.getLong(key, def)

    fun putLong(key: String, value: Long) = prefs.edit().putLong(key, value).apply()

    fun getBoolean(key: String, def: Boolean = false): Boolean = prefs.getBoolean(key, def)

    fun putBoolean(key: String, value: Boolean) = prefs.edit().putBoolean(key, value).apply()

    fun remove(key: String) = prefs.edit().remove(key).apply()
}
