/*
 * Pager adapter that provides an album page and a combined video/photo capture page. The host sets
 * options as plain properties before first use. Both fragments are created lazily and copy those
 * options at creation, so later changes do not reach an existing fragment. An albumType of 3
 * reduces the adapter to the single video page. Listeners set by the host carry selection counts
 * and capture state back out.
 */
package com.baidu.fortunecat.ui.publisher.common

import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.baidu.fortunecat.R
import com.baidu.fortunecat.ui.publish.util.PublishUtils
import com.baidu.ugc.ui.fragment.UgcVideoFragment
import com.baidu.yimei.publisher.AlbumCaptureConfigs
import com.baidu.yimei.publisher.album.AlbumFragment

import kotlin.LazyThreadSafetyMode

class AlbumAdapter(fragmentManager: FragmentManager) : FragmentStatePagerAdapter(fragmentManager) {

	/**
	 * 相册的最大选取个数
	 */
	var maxSelectCount: Int = 0
		set(value) {
			// Example: 0 or 12 becomes DEFAULT_MAX_COUNT (9), while 5 stays 5.
			field = value
			if (value <= 0 || value > DEFAULT_MAX_COUNT)
				field = DEFAULT_MAX_COUNT
		}

	/**
	 * 是否是指定图片张数选择
	 */
	var isSingleSelectMode: Boolean = false

	/**
	 * 图集贴类型：1：普通图集贴; 2：种草贴
	 */
	var albumType: Int? = 2
	
	/**
	 * 图集 item 中具体 “还可选”，“不可用” 等标签的配色，是否使用深色
	 */
	var viewTagColor: Boolean = false
	
	/**
	 * 拍摄视频的类型，1: 普通视频; 2:鉴趣吧视频，默认1
	 */
	var recordType: Int? = 1

	/*
	* 视频文件最小时长 单位：s
	* */
	var videoSelectMinDurationSecond: Int = 3

	/*
	* 视频文件最大时长 单位：s
	*
	* */
	var videoSelectMaxDurationSecond: Int = 60*10

	/*
	* 是否支持滤镜
	* */
	var isSupportFilter: Boolean = true

	var captureConfigs: AlbumCaptureConfigs? = null

	/**
	 * The lazy value has no synchronization, so it must first be read from a single thread.
	 * albumListener is read at creation, so it must be set before the fragment is first requested.
	 */
	val albumFragment: AlbumFragment by lazy(LazyThreadSafetyMode.NONE) {
		AlbumFragment().apply {
			mMaxSelected = maxSelectCount
			setSingleSelectMode(isSingleSelectMode)
			setOnSelectedItemChangedCallback(albumListener)
			mFromType = albumType ?: 2
			setVideoMin(videoSelectMinDurationSecond)
			setVideoMax(videoSelectMaxDurationSecond)
			setViewTagColor(viewTagColor)
		}
	}

	var onCaptureNextClickCallback: ((path: String) -> Unit)? = null
	var onCaptureStateChangedListener:((isCaptured:Boolean)->Unit)? = null

	/**
	 * initCaptureFragment runs with recordType (null becomes 1) before the fragment is built. The
	 * photo callback reports captures to onCaptureStateChangedListener. On cancel it shows the
	 * host activity's tab_layout view again unless albumType is 3.
	 */
	val videoFragment: UgcVideoFragment by lazy(LazyThreadSafetyMode.NONE) {
		PublishUtils.initCaptureFragment(recordType ?: 1)
		UgcVideoFragment().also {
			it.setSupportFilter(isSupportFilter)
			it.setOnPhotoCapturedCallback(object : UgcVideoFragment.OnPhotoCapturedCallback{
				override fun onPhotoCaptured() {
					onCaptureStateChangedListener?.invoke(true)
				}

				override fun onPhotoCanceled() {
					if (albumType != 3) it.activity?.findViewById<View>(R.id.tab_layout)?.visibility = View.VISIBLE
				}
			})
		}
	}

	var albumListener: ((Int) -> Unit)? = null

	var callbackWhenCapture: Boolean = false

	override fun getCount(): Int {
		// Type 3 exposes only the video page; getItem returns videoFragment for position 0 in that
		// case.
		return if (albumType == 3) 1 else 2
	}

	override fun getItem(position: Int): Fragment {
		return if (albumType == 3 && position == 0) videoFragment else  when (position) {
			1 -> videoFragment
			else -> albumFragment
		}
	}


}
