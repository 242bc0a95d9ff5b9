/*
 * A pager adapter that builds one LightPictureBrowseView per position and caches it in mViewList
 * so a revisited position reuses its page. Each page is bound to its PictureInfo and the shared
 * listeners, and its close action is routed to onClickPicCallback. setRelativeData should run
 * before pages are instantiated, so the animated page and the source are known when each page is
 * bound.
 */
package com.baidu.fortunecat.ui.atlas

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.baidu.searchbox.picture.adapter.PictureBrowseAdapter
import com.baidu.searchbox.picture.model.PictureInfo

class LightPicturePagerAdapter(hostActivity: Context?, data: ArrayList<PictureInfo>?) : PictureBrowseAdapter(hostActivity as Activity?, data) {
    /**
     * A page receives the animation positions only when the list has exactly this many entries.
     */
    private val ANIM_POSITION_SIZE = 4
    private var mAnimationPos = ArrayList<Int>()
    private var mPictureLoadListener: LightPictureBaseBrowseView.OnImageLoadCompleteListener? = null
    private var mLongClickListener: View.OnLongClickListener? = null
    /**
     * Positions start at 0, so -1 means no page gets the enter animation until setRelativeData
     * sets one.
     */
    private var mAnimaPicPos = -1
    private var mType: String = ""
    private var mSource: String = ""
    private var mData: ArrayList<PictureInfo>? = null
    private var mPictureCount = 0

    init {
        mData = data
        mPictureCount = data?.size ?: 0
    }

    private fun onBindBrowseView(view: View?, position: Int): View {
        // A cached view skips creation. Otherwise only the page at mAnimaPicPos gets the
        // positions. For example, after setRelativeData(2, a four-entry list, ...), page 2
        // receives the list and page 0 receives null.
        val convertView  = view ?: if (mAnimaPicPos == position && mAnimationPos.size == ANIM_POSITION_SIZE) {
            LightPictureBrowseView(mContext, mAnimationPos).also {
                mViewList.put(position, it)
            }
        } else {
            LightPictureBrowseView(mContext, null).also {
                mViewList.put(position, it)
            }
        }

        val lightPictureBrowseView = convertView as LightPictureBrowseView

        val pictureInfo = getItemByPosition(position)
        // Every item is stamped with the source from setRelativeData before it is bound, including
        // pages bound again from the cache.
        pictureInfo?.setSource(mSource)
        lightPictureBrowseView.setData(pictureInfo)
        lightPictureBrowseView.setPictureLoadListener(mPictureLoadListener)
        lightPictureBrowseView.setLongClickListener(mLongClickListener)
        // onClickPicCallback is read when the page closes, not when it is bound, so a callback
        // assigned later still applies.
        lightPictureBrowseView.onClickCloseCallback = {
            onClickPicCallback?.invoke()
        }
        return convertView
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = onBindBrowseView(mViewList.get(position), position)
        container.addView(view)
        return view
    }

    var onClickPicCallback: (() -> Unit)? = null

    override fun setData(info: ArrayList<PictureInfo>?) {
        super.setData(info)
        // Recomputed after the list is replaced, so the count follows the new data.
        mPictureCount =  getCount()
    }

    fun setRelativeData(pos: Int, animationPos: ArrayList<Int>, onlyShare: Boolean, type: String, source: String) {
        mAnimaPicPos = pos
        mAnimationPos = animationPos
        mType = type
        mSource = source
    }

    fun setPictureLoadListener(listener: LightPictureBaseBrowseView.OnImageLoadCompleteListener) {
        mPictureLoadListener = listener
    }

    fun setLongClickListener(listener: View.OnLongClickListener) {
        mLongClickListener = listener
    }
}
