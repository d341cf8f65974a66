/*
 * Builds the account tab: click handlers are wired once in onViewCreated, while the account card
 * and login button are redrawn by bindAccount from whatever UserPrefs holds at that moment. Most
 * entries start an Activity through open. The handbook and plants entries call into MainActivity
 * instead, so they do nothing when the host is some other Activity. bindAccount is the only place
 * the card changes, so any new login-dependent view belongs there.
 */
package com.example.androidemptyproject.ui.main

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import com.example.androidemptyproject.R
import com.example.androidemptyproject.ui.diary.DewCareActivity
import com.example.androidemptyproject.ui.login.LoginActivity
import com.example.androidemptyproject.ui.mine.MessagesActivity
import com.example.androidemptyproject.ui.mine.MineSettingsActivity
import com.example.androidemptyproject.ui.plant.AddPlantActivity
import com.example.androidemptyproject.util.UserPrefs

/**
 * 「我的」：账号卡片、快捷入口、消息与设置。
 * 登录状态在 Tab 每次重新显示时（onResume / onHiddenChanged）刷新。
 */
class MineFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_mine, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.btn_login).setOnClickListener { open(LoginActivity::class.java) }
        view.findViewById<View>(R.id.btn_settings).setOnClickListener { open(MineSettingsActivity::class.java) }
        view.findViewById<View>(R.id.row_messages).setOnClickListener { open(MessagesActivity::class.java) }

        // 宝典与植物入口切换到应用内的 Tab，其余入口打开各自页面
        view.findViewById<View>(R.id.quick_baodian).setOnClickListener {
            (activity as? MainActivity)?.openBaodianModule("care")
        }
        view.findViewById<View>(R.id.quick_plants).setOnClickListener {
            (activity as? MainActivity)?.openTab(R.id.tab_discover)
        }
        view.findViewById<View>(R.id.quick_care).setOnClickListener { open(DewCareActivity::class.java) }
        view.findViewById<View>(R.id.quick_add).setOnClickListener { open(AddPlantActivity::class.java) }
    }

    /**
     * Coming back from LoginActivity or the settings screen resumes this fragment, so a token
     * saved or cleared there shows up here without further signalling.
     */
    override fun onResume() {
        super.onResume()
        bindAccount()
    }

    /**
     * Showing or hiding the fragment with a transaction does not resume it, so this hook covers
     * switching back to the tab.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) bindAccount()
    }

    private fun bindAccount() {
        // onHiddenChanged can fire while no view exists (before onCreateView or after
        // onDestroyView); the card is then left alone.
        val v = view ?: return
        val loggedIn = UserPrefs.isLoggedIn()
        val name = v.findViewById<TextView>(R.id.tv_nickname)
        val hint = v.findViewById<TextView>(R.id.tv_avatar_hint)
        if (loggedIn) {
            val phone = UserPrefs.getPhone()
            // With no nickname saved, the phone number stands in as the name; if both are empty,
            // the name is blank.
            name.text = UserPrefs.getNickname().ifEmpty { phone }
            hint.text = getString(R.string.mine_user_info, phone)
        } else {
            name.setText(R.string.mine_not_logged_in)
            hint.setText(R.string.mine_login_title)
        }
        // The login button shows only while logged out and is hidden again once a token exists.
        v.findViewById<View>(R.id.btn_login).isVisible = !loggedIn
    }

    /**
     * requireContext throws when the fragment is detached; clicks reach here only through views of
     * an attached fragment.
     */
    private fun open(cls: Class<*>) = startActivity(Intent(requireContext(), cls))
}
