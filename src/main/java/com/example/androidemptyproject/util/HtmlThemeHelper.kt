/*
 * Builds HTML themed with the app's mist color. pageBackgroundHex turns the color resource into a
 * #RRGGBB string, and wrapArticleHtml places a body fragment inside a full page styled with that
 * color.
 */
package com.example.androidemptyproject.util

import android.content.Context
import androidx.core.content.ContextCompat
import com.example.androidemptyproject.R

object HtmlThemeHelper {

    fun pageBackgroundHex(context: Context): String {
        val color = ContextCompat.getColor(context, R.color.mist)
        // The alpha byte is masked off because CSS here expects six hex digits.
        return "#%06X".format(color and 0xFFFFFF)
    }
    fun wrapArticleHtml(context: Context, body: String): String {
        val bg = pageBackgroundHex(context)
        // trimIndent strips the shared indentation. The styles scale images and tables to the page
        // width and set the font size and spacing for the body.
        return """
            <!DOCTYPE html><html><head>
            <meta name="viewport" content="width=device-width, initial-scale=1"/>
            <style>
            html,body{background:$bg;margin:0;}
            body{font-size:15px;line-height:1.6;color:#333;padding:8px;}
            img{max-width:100%;height:auto;}
            table{border-collapse:collapse;width:100%;}
            td,th{border:1px solid #ddd;padding:6px;}
            </style></head>
            <body>$body</body></html>
        """.trimIndent()
    }
}
