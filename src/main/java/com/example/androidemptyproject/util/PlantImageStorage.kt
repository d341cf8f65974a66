package com.example.androidemptyproject.util

import android.content.Context
import android.net.Uri
import java.io.File

/** Copies a picked or taken photo into the app's own storage, so it outlives the source. */
object PlantImageStorage {

    /** The copy's file path (Coil loads it), or null when the source can't be read. */
    fun persistImage(context: Context, uri: Uri): String? = try {
        val dir = File(context.filesDir, "plant_images").apply { mkdirs() }
        val file = File(dir, "img_${System.currentTimeMillis()}_${(0..9999).random()}.jpg")
        val input = context.contentResolver.openInputStream(uri) ?: throw java.io.IOException("no stream")
        input.use { src -> file.outputStream().use { src.copyTo(it) } }
        file.absolutePath
    } catch (e: Exception) {
        null
    }
}
