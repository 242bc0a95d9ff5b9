@file:JvmName("ImmersiveDetailFragmentKt")

package com.baidu.fortunecat.ui.detail.immersive

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable

import com.baidu.fortunecat.model.ForumCardEntity
import com.baidu.fortunecat.model.VideoCardEntity
import com.baidu.fortunecat.ui.detail.immersive.video.VideoItemView
import com.baidu.searchbox.common.runtime.AppRuntime

import kotlin.reflect.KClass

private const val LOADING_VIEW_STATE_LOADING = 1
private const val LOADING_VIEW_STATE_DONE = 2

private const val PREVIEW_LOAD_PRE_COUNT = 3
private const val PREVIEW_LOAD_NEXT_COUNT = 3

/**
 * Maps each card entity class to its item view class. The adapter's view types are indexes into
 * these keys.
 */
internal val defaultTemplateMaps: HashMap<KClass<*>, KClass<out ImmerseItemInterface>> = hashMapOf(
        ForumCardEntity::class to MultiImageItemView::class,
        VideoCardEntity::class to VideoItemView::class
)

/**
 * Loaded once from the app context; falls back to a plain black ColorDrawable when getDrawable
 * returns null.
 */
@JvmField val VIDEO_PLACE_HOLDER_DRAWABLE: Drawable =
    AppRuntime.getAppContext().getDrawable(android.R.color.black) ?: ColorDrawable(Color.BLACK)

fun getVIDEO_PLACE_HOLDER_DRAWABLE(): Drawable = VIDEO_PLACE_HOLDER_DRAWABLE
