/*
 * Keeps login data as three MMKVStore strings. A user counts as logged in exactly when a non-empty
 * token is stored, and clear drops all three keys.
 */
package com.example.androidemptyproject.util

import com.example.androidemptyproject.net.api.LoginData

/** The signed-in user: the access token and what the Mine tab shows of them. */
object UserPrefs {
    private const val KEY_TOKEN = "user_access_token"
    private const val KEY_NICKNAME = "user_nickname"
    private const val KEY_PHONE = "user_phone"

    fun saveLogin(data: LoginData) {
        MMKVStore.putString(KEY_TOKEN, data.token)
        // A missing nickname or phone is stored as empty; MineFragment then shows the phone, or a
        // blank name.
        MMKVStore.putString(KEY_NICKNAME, data.nickname.orEmpty())
        MMKVStore.putString(KEY_PHONE, data.phone.orEmpty())
    }

    /**
     * Empty is mapped to null, so callers see one "no token" value.
     */
    fun getAccessToken(): String? = MMKVStore.getString(KEY_TOKEN).ifEmpty { null }

    fun isLoggedIn(): Boolean = !getAccessToken().isNullOrEmpty()

    fun getNickname(): String = MMKVStore.getString(KEY_NICKNAME)

    fun getPhone(): String = MMKVStore.getString(KEY_PHONE)

    fun clear() {
        MMKVStore.remove(KEY_TOKEN)
        MMKVStore.remove(KEY_NICKNAME)
        MMKVStore.remove(KEY_PHONE)
    }
}
