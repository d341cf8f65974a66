/*
 * Coil listener for thumbnails: when a load fails, it hides the image view and shows emoji text in
 * its place, and it ignores start, cancel and success.
 */
package com.example.androidemptyproject.ui.main

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import coil.request.ErrorResult
import coil.request.ImageRequest
import coil.request.SuccessResult

/**
 * 缩略图加载监听 —— 图片失败时改为显示 Emoji（为空时用 🌿），其余回调不做处理。
 */
class ThumbRequestListener(
    private val iv: ImageView,
    private val tvEmoji: TextView,
    private val emoji: String,
) : ImageRequest.Listener {
    override fun onStart(request: ImageRequest) {}
    override fun onCancel(request: ImageRequest) {}
    /**
     * On success, visibility is left unchanged, so the views keep the state they had before the
     * request.
     */
    override fun onSuccess(request: ImageRequest, result: SuccessResult) {}
    override fun onError(request: ImageRequest, result: ErrorResult) {
        iv.visibility = View.GONE
        tvEmoji.visibility = View.VISIBLE
        // An empty emoji falls back to 🌿, but a whitespace-only string is shown unchanged.
        tvEmoji.text = emoji.ifEmpty { "🌿" }
    }
}
