/*
 * Fills a message screen with five title and body rows once per creation. Inside a lifecycle
 * coroutine it reads the overdue-plant count from GardenLocalApi and the current term from
 * SolarTermTips, pairs them with fixed texts, and inflates one row per pair into the list in
 * order.
 */
package com.example.androidemptyproject.ui.mine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope

import com.example.androidemptyproject.R
import com.example.androidemptyproject.data.GardenLocalApi
import com.example.androidemptyproject.data.SolarTermTips
import com.example.androidemptyproject.util.SystemBars.applySystemBarInsets
import com.example.androidemptyproject.util.SystemBars.enableEdgeToEdge

import kotlinx.coroutines.launch

class MessagesActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContentView(R.layout.activity_messages)
        val back = findViewById<View>(R.id.btn_back)
        // Both bars are inset here because the layout is drawn edge to edge.
        back.applySystemBarInsets(top = true, bottom = true)
        back.setOnClickListener { finish() }

        val list = findViewById<LinearLayout>(R.id.message_list)
        lifecycleScope.launch {
            val api = GardenLocalApi(this@MessagesActivity)
            // Only the count is used: 3 overdue plants put 3 into the reminder text, while 0
            // selects the no-overdue text.
            val overdue = api.fetchOverdue().size
            val term = SolarTermTips.currentTerm()
            val rows = listOf(
                "节气 · ${term.name}" to term.flowerQuote,
                "本周建议" to term.flowerSubtitle,
                "浇水提醒" to if (overdue > 0) {
                    "你有 $overdue 盆植物浇水已逾期，去花事·今日照护处理。"
                } else {
                    "暂无逾期浇水，保持现节奏即可。"
                },
                "香花养护" to "现蕾期增磷钾，避免搬动导致落蕾。",
                "病虫害" to "秋季检查叶背，发现粉螨及时通风并记入观察。"
            )
            val inflater = LayoutInflater.from(this@MessagesActivity)
            rows.forEach { (title, body) ->
                val row = inflater.inflate(R.layout.item_message_row, list, false)
                row.findViewById<TextView>(R.id.tv_title).text = title
                row.findViewById<TextView>(R.id.tv_body).text = body
                list.addView(row)
            }
        }
    }
}
