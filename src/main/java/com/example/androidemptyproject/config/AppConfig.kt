/*
 * Holds the app's compile-time constants: a package name string, the splash countdown length in
 * seconds, and the web addresses for the user agreement, privacy policy, about and cooperation
 * pages.
 */
package com.example.androidemptyproject.config

/** 应用包名 */
object AppConfig {
    const val PACKAGE_NAME = "com.huashi.jiaoshuiflowerkit"

    /** 启动页倒计时（秒） */
    const val SPLASH_COUNTDOWN_SECONDS = 3

    /** 用户协议 */
    const val USER_AGREEMENT_URL = "https://legal.example/agreement/YOUR_APP_ID/user"

    /** 隐私政策 */
    const val PRIVACY_POLICY_URL = "https://legal.example/agreement/YOUR_APP_ID/privacy"

    /** 关于我们 H5 */
    const val ABOUT_US_URL = "https://info.example/about"

    /** 商务合作 H5 */
    const val BUSINESS_COOPERATION_URL = "https://info.example/business"

    /** 联系邮箱 */
    const val CONTACT_EMAIL = ""
}
