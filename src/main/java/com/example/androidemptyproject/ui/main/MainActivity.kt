package com.example.androidemptyproject.ui.main

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.activity.OnBackPressedCallback
import androidx.annotation.IdRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.example.androidemptyproject.R
import com.example.androidemptyproject.ui.privacy.PrivacyGuideDialog
import com.example.androidemptyproject.ui.widget.BottomNavTabView
import com.example.androidemptyproject.util.MMKVStore
import com.example.androidemptyproject.util.SystemBars

/**
 * App-level shell that wires the persistent bottom nav bar with one fragment per tab.
 *
 * Fragments are registered in [TABS] — every entry produces its own fragment instance and is
 * added to the container the first time the tab is visited. Later visits show / hide the
 * existing fragments instead of recreating them.
 */
class MainActivity : AppCompatActivity() {
    companion object {
        const val EXTRA_INITIAL_TAB = "extra_initial_tab"
        private const val KEY_TAB_ID = "key_tab_id"
        private const val KEY_PRIVACY_AGREED = "privacy_agreed"

        /**
         * Back navigation lands here first; this is the category tab, not R.id.tab_home.
         */
        private val HOME_TAB_ID = R.id.tab_category

        private val TABS = listOf(
            Tab(R.id.tab_category, "tag_category", R.drawable.ic_tab_category, R.string.tab_category) { CategoryFragment() },
            Tab(R.id.tab_home, "tag_home", R.drawable.ic_tab_home, R.string.tab_home) { HomeFragment() },
            Tab(R.id.tab_discover, "tag_discover", R.drawable.ic_tab_discover, R.string.tab_discover) { DiscoverFragment() },
            Tab(R.id.tab_mine, "tag_mine", R.drawable.ic_tab_mine, R.string.tab_mine) { MineFragment() },
        )

        /**
         * Every tag here is hidden in switchTab unless it is the destination.
         */
        private val ALL_TAGS = TABS.map { it.tag }
    }

    /**
     * Matches the default tab, but the first switchTab still runs because no fragment is found
     * yet.
     */
    private var currentTabId: Int = R.id.tab_category

    private data class Tab(
        val id: Int,
        val tag: String,
        val iconRes: Int,
        val labelRes: Int,
        val factory: () -> Fragment
    )

    // Module code waiting to be applied by the category tab.
    var pendingBaodianModule: String? = null
        private set

    fun openTab(tabId: Int) {
        if (tabId != currentTabId) switchTab(tabId)
    }

    fun openBaodianModule(moduleCode: String) {
        pendingBaodianModule = moduleCode
        openTab(R.id.tab_category)
        // If the tab is already current we may need to apply the pending deep-link manually.
        val fragment = supportFragmentManager.findFragmentByTag("tag_category") as? CategoryFragment
        // When the tab was not current, switchTab has already run this step; this call covers the
        // already-current case.
        fragment?.applyPendingModule()
    }

    /** Returns the pending baodian module code once. Call clears the slot. */
    fun consumePendingBaodianModule(): String? {
        // Read-then-clear: a second call returns null until openBaodianModule sets the slot again.
        val m = pendingBaodianModule
        pendingBaodianModule = null
        return m
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Draw under the system bars; the fragment container and the bottom nav bar are
        // inset so their content stays clear of them.
        with(SystemBars) {
            this@MainActivity.enableEdgeToEdge()
            setContentView(R.layout.activity_main)
            val container: View = findViewById(R.id.fragment_container)
            container.applySystemBarInsets(top = true, matchOrientationBottomOnly = true)
            val bottomBar: View = findViewById(R.id.bottom_nav_bar)
            bottomBar.applySystemBarInsets(bottom = true, matchOrientationBottomOnly = true)
        }

        // code-defined tab strip — labels come from strings.xml; no XML
        // <menu> needed.
        for (tab in TABS) {
            // Every TABS id must be a BottomNavTabView in activity_main, or this lookup fails.
            findViewById<BottomNavTabView>(tab.id).bind(
                tab.iconRes,
                getString(tab.labelRes)
            )
        }
        for (tab in TABS) {
            findViewById<View>(tab.id).setOnClickListener {
                switchTab(tab.id)
            }
        }

        // The intent extra is used only on a fresh start. On recreation the saved tab wins, and
        // restored fragments are found by tag, so they are shown rather than added twice.
        if (savedInstanceState == null) {
            val initialTab = intent.getIntExtra(EXTRA_INITIAL_TAB, R.id.tab_category)
            switchTab(initialTab)
        } else {
            // Restore the last tab; unknown ids fall back to the category tab.
            val restored = migrateTabId(savedInstanceState.getInt(KEY_TAB_ID, R.id.tab_category))
            switchTab(restored)
        }

        // Back goes to the home tab first; on the home tab it asks before exiting.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (currentTabId != HOME_TAB_ID) {
                    switchTab(HOME_TAB_ID)
                } else {
                    showExitConfirmDialog()
                }
            }
        })

        // First start: the privacy guide asks once; agreeing is remembered, disagreeing leaves.
        if (!MMKVStore.getBoolean(KEY_PRIVACY_AGREED, false)) {
            PrivacyGuideDialog.show(
                this,
                onAgreed = { MMKVStore.putBoolean(KEY_PRIVACY_AGREED, true) },
                onDisagreed = { finish() }
            )
        }
    }

    private fun showExitConfirmDialog() {
        AlertDialog.Builder(this)
            .setTitle(R.string.exit_app_title)
            .setMessage(getString(R.string.exit_app_message, getString(R.string.app_name)))
            .setNegativeButton(R.string.common_cancel, null)
            .setPositiveButton(R.string.exit_app_confirm) { _, _ -> finish() }
            .show()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(KEY_TAB_ID, currentTabId)
    }

    private fun switchTab(@IdRes tabId: Int) {
        val targetTag = tagFor(tabId) ?: return
        val targetFragment = supportFragmentManager.findFragmentByTag(targetTag)
        // Skips only when the fragment exists, is visible and is already current.
        if (targetFragment?.isVisible == true && currentTabId == tabId) return

        val ft = supportFragmentManager.beginTransaction()
        // Hide everything except the destination.
        for (tag in ALL_TAGS) {
            val f = supportFragmentManager.findFragmentByTag(tag)
            if (f != null && f != targetFragment) ft.hide(f)
        }
        if (targetFragment == null) {
            ft.add(R.id.fragment_container, createFragment(tabId), targetTag)
        } else {
            ft.show(targetFragment)
        }
        // commit() runs later, so currentTabId and the nav state below change before the fragment
        // is actually shown.
        ft.commit()

        currentTabId = tabId
        updateNavSelection(tabId)
        updateTabDecor(tabId)
        // If we just landed on the category tab, apply any pending module deep-link.
        if (tabId == R.id.tab_category && pendingBaodianModule != null) {
            // A fragment added by this call's commit may not be found yet. The pending code then
            // stays in the slot.
            val fragment = supportFragmentManager.findFragmentByTag("tag_category") as? CategoryFragment
            fragment?.applyPendingModule()
        }
    }

    private fun updateNavSelection(selectedTabId: Int) {
        for (tab in TABS) {
            findViewById<BottomNavTabView>(tab.id).isSelected = (tab.id == selectedTabId)
        }
    }

    private fun updateTabDecor(@IdRes tabId: Int) {
        // Safe call: the decor image is optional in the layout.
        findViewById<ImageView>(R.id.decor_bg_image)
            ?.setImageResource(TabDecorBackground.decorForTab(tabId))
    }

    private fun createFragment(@IdRes tabId: Int): Fragment {
        // Unknown ids never get here, because switchTab returns first when tagFor gives null.
        return TABS.firstOrNull { it.id == tabId }?.factory?.invoke()
            ?: error("Unknown tab id: $tabId")
    }

    private fun tagFor(@IdRes tabId: Int): String? = TABS.firstOrNull { it.id == tabId }?.tag

    /**
     * Keeps a saved tab id only if it belongs to one of the current tabs; anything else
     * falls back to the category tab.
     */
    private fun migrateTabId(@IdRes tabId: Int): Int {
        // This list must stay in step with TABS. A TABS id left out here is restored as the
        // category tab.
        return when (tabId) {
            R.id.tab_discover,
            R.id.tab_category,
            R.id.tab_home,
            R.id.tab_mine -> tabId
            else -> R.id.tab_category
        }
    }
}
