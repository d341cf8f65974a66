/*
 * Initialises MMKVStore once, at app start, in the Application's onCreate.
 */
package com.example.androidemptyproject

import android.app.Application
import com.example.androidemptyproject.util.MMKVStore

class GardenApp : Application() {
    override fun onCreate() {
        super.onCreate()
        MMKVStore.init(this)
    }
}
