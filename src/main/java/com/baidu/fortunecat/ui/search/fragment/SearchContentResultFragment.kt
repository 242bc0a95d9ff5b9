/*
 * Shows the content tab of search results as a two-column staggered list, fetched page by page for
 * the keyword passed in through the arguments bundle. Three sort labels set sortType and three
 * filter labels set sourceType, and every change restarts paging from the first page. Only one
 * filter can be on at a time: switching one on switches the other two off and redraws their icons
 * and text colors before the refresh. request carries the server's base cursor from one page to
 * the next, and oldKeyWord records which keyword the shown list came from, so becoming visible
 * again with the same keyword skips the reload.
 */
package com.baidu.fortunecat.ui.search.fragment

import android.graphics.drawable.Drawable
import android.os.Bundle

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.baidu.fortunecat.R
import com.baidu.fortunecat.baseui.loadstate.LoadDataState
import com.baidu.fortunecat.core.base.FCHttpRequestUtility
import com.baidu.fortunecat.core.base.reqSearchResult
import com.baidu.fortunecat.model.CardEntity
import com.baidu.fortunecat.utils.extensions.opaque
import com.baidu.fortunecat.utils.extensions.textColor
import kotlinx.android.synthetic.main.fragment_serarch_content_result.*

/**
 * 搜索结果--内容Fragment
 */

class SearchContentResultFragment: SearchBaseResultFragment<CardEntity>() {
    /**
     * 要搜索的关键字
     */
    var keyWord: String? = null

    // Keyword of the last successful response. setUserVisibleHint compares it with keyWord to skip
    // reloading unchanged results.
    private var oldKeyWord: String? = null

    //排序规则:1:综合 2:最热 3:最新
    private var sortType = 1
    //筛选:0:默认 1:视频 2:图文 3:直播
    private var sourceType = 0
    //视频筛选标签状态
    private var videoStatus = false
    //图文筛选标签状态
    private var imageTextStatus = false
    //直播筛选标签状态
    private var liveStatus = false
    //视频筛选标签
    private var videoDrawable: Drawable? = null
    //图文筛选标签
    private var imageTextDrawable: Drawable? = null
    //直播筛选标签
    private var liveDrawable: Drawable? = null

    companion object {
        /**
         * Stores the keyword under KEY_KEYWORD. Assigning arguments runs the setArguments override
         * below, so keyWord is filled in right away.
         */
        fun newInstance(keyWord: String?): SearchContentResultFragment {
            val instance = SearchContentResultFragment()
            val bundle = Bundle()
            bundle.putString(KEY_KEYWORD, keyWord)
            instance.arguments = bundle
            return instance
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_serarch_content_result
    }

    override fun initView() {
        super.initView()
        setDecoration()
        setLoadDataLayout("没有找到相关内容", R.mipmap.empty_search_content)
        setListenerData()
        // Retry from the loading view restarts from the first page with the current sort and
        // filter.
        loading_view?.setRetryClickCallback {
            startRefresh()
        }
    }

    // Applies each non-null drawable as the right-hand compound drawable of its label.
    // setCompoundDrawables uses the drawable's own bounds, so each one first gets bounds of its
    // minimum size. A null field is skipped, so a label that was never toggled keeps the drawable
    // from its layout.
    private fun setContentStyle(videoDrawable: Drawable?, imageTextDrawable:Drawable?, liveDrawable: Drawable?) {
        if(null != videoDrawable) {
            videoDrawable.setBounds(0, 0, videoDrawable.getMinimumWidth(), videoDrawable.getMinimumHeight());
            tv_video?.setCompoundDrawables(null, null, videoDrawable, null);
        }
        if(null != imageTextDrawable) {
            imageTextDrawable.setBounds(0, 0, imageTextDrawable.getMinimumWidth(), imageTextDrawable.getMinimumHeight());
            tv_image_text?.setCompoundDrawables(null, null, imageTextDrawable, null);
        }
        if(null != liveDrawable) {
            liveDrawable.setBounds(0, 0, liveDrawable.getMinimumWidth(), liveDrawable.getMinimumHeight());
            tv_live?.setCompoundDrawables(null, null, liveDrawable, null);
        }
    }

    // Loads the drawable and sets the text color, but the label only shows the new drawable once
    // setContentStyle runs. With no context attached, the drawable becomes null and
    // setContentStyle leaves the label's old drawable in place.
    private fun setImageTextDrawable(imageTextStatus: Boolean) {
        if(imageTextStatus) {
            imageTextDrawable = context?.let { ContextCompat.getDrawable(it, R.drawable.search_image_text_select) }
            tv_image_text?.textColor = 0xC9A687.opaque
        } else {
            imageTextDrawable = context?.let { ContextCompat.getDrawable(it, R.drawable.search_image_text_unselect) }
            tv_image_text?.textColor = 0xB9B1A7.opaque
        }
    }


    // Turns the image-text filter off when another filter is selected. It does nothing when the
    // filter is already off.
    private fun setImageTextStyle() {
        if(imageTextStatus) {
            setImageTextDrawable(!imageTextStatus)
            imageTextStatus = false
        }
    }


    private fun setListenerData() {
        //综合
        tv_composite?.setOnClickListener {
            // Tapping the sort that is already selected returns early, so no refresh is triggered.
            if(1 == sortType) return@setOnClickListener
            tv_composite?.textColor = 0xC9A687.opaque
            tv_popular?.textColor = 0xB9B1A7.opaque
            tv_newest?.textColor = 0xB9B1A7.opaque
            sortType = 1
            startRefresh(true)
        }
        //最热
        tv_popular?.setOnClickListener {
            if(2 == sortType) return@setOnClickListener
            tv_composite?.textColor = 0xB9B1A7.opaque
            tv_popular?.textColor = 0xC9A687.opaque
            tv_newest?.textColor = 0xB9B1A7.opaque
            sortType = 2
            startRefresh(true)
        }
        //最新
        tv_newest?.setOnClickListener {
            if(3 == sortType) return@setOnClickListener
            tv_composite?.textColor = 0xB9B1A7.opaque
            tv_popular?.textColor = 0xB9B1A7.opaque
            tv_newest?.textColor = 0xC9A687.opaque
            sortType = 3
            startRefresh(true)
        }
        //视频标签
        tv_video?.setOnClickListener {
            // Example: with image-text on (sourceType 2), tapping video sets videoStatus to true,
            // turns image-text and live off, and sets sourceType to 1. Tapping video again sets
            // sourceType back to 0 with no filter selected.
            videoStatus = !videoStatus
            setVideoDrawable(videoStatus)
            sourceType = if(videoStatus) {
                setImageTextStyle()
                setLiveStyle()
                1//视频
            } else {
                0//默认
            }
            // All three drawables are reapplied together because selecting one filter may have
            // reset the other two.
            setContentStyle(videoDrawable, imageTextDrawable, liveDrawable)
            startRefresh(true)
        }
        //图文标签
        tv_image_text?.setOnClickListener {
            imageTextStatus = !imageTextStatus
            setImageTextDrawable(imageTextStatus)
            sourceType = if(imageTextStatus) {
                setVideoStyle()
                setLiveStyle()
                2//图文
            } else {
                0//默认
            }
            setContentStyle(videoDrawable, imageTextDrawable, liveDrawable)
            startRefresh(true)
        }
        //直播标签
        tv_live?.setOnClickListener {
            liveStatus = !liveStatus
            setLiveDrawable(liveStatus)
            sourceType = if(liveStatus) {
                setVideoStyle()
                setImageTextStyle()
                3//直播
            } else {
                0//默认
            }
            setContentStyle(videoDrawable, imageTextDrawable, liveDrawable)
            startRefresh(true)
        }
    }

    private fun setLiveDrawable(liveStatus: Boolean) {
        if(liveStatus) {
            liveDrawable = context?.let { ContextCompat.getDrawable(it, R.drawable.search_live_select) }
            tv_live?.textColor = 0xC9A687.opaque
        } else {
            liveDrawable = context?.let { ContextCompat.getDrawable(it, R.drawable.search_live_unselect) }
            tv_live?.textColor = 0xB9B1A7.opaque
        }
    }

    // Same role as setImageTextStyle, for the live filter.
    private fun setLiveStyle() {
        if(liveStatus) {
            setLiveDrawable(!liveStatus)
            liveStatus = false;
        }
    }

    private fun setVideoDrawable(videoStatus: Boolean) {
        if(videoStatus) {
            tv_video?.textColor = 0xC9A687.opaque
            videoDrawable = context?.let { ContextCompat.getDrawable(it, R.drawable.search_video_select) }
        } else {
            videoDrawable = context?.let { ContextCompat.getDrawable(it, R.drawable.search_video_unselect) }
            tv_video?.textColor = 0xB9B1A7.opaque
        }
    }

    // Same role as setImageTextStyle, for the video filter.
    private fun setVideoStyle() {
        if(videoStatus) {
            setVideoDrawable(!videoStatus)
            videoStatus = false;
        }
    }

    override fun provideLayoutManager(): RecyclerView.LayoutManager {
        return StaggeredGridLayoutManager(2,StaggeredGridLayoutManager.VERTICAL)
    }

    override fun getTabType(): String {
        return "contentsearchpage"
    }

    override fun request(page: Int) {
        // Page 1 clears the base cursor so the server starts over and shows the loading state.
        // Later pages send the base from the previous response.
        if(1 == page) {
            mBase = ""
            loading_view?.setState(LoadDataState.LOADING)
        }
        // Captures the keyword before the asynchronous call, so oldKeyWord records the keyword
        // this response was requested for even if keyWord changes in the meantime.
        val requestKeyWord = keyWord
        FCHttpRequestUtility.reqSearchResult(requestKeyWord ?: "", sortType, sourceType, mBase, { data->
            loading_view?.setState(LoadDataState.SUCCESS)
            oldKeyWord = requestKeyWord
            // A null payload still ends the loading state but leaves the list and the cursor
            // unchanged.
            if(null != data) {
                mBase = data.base
                updateDataList(data.list, data.hasMore)
                setFooterViewStyle()
            }
        }, {
            onFailed(it.errorMsg)
        })
    }

    // Runs on every arguments assignment, including the one in newInstance. A null bundle keeps
    // the current keyWord.
    override fun setArguments(args: Bundle?) {
        super.setArguments(args)
        args?.let {
            this.keyWord = it.getString(KEY_KEYWORD)
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if(isVisibleToUser) {
            //切换tab，和上次显示的tab关键字相同，直接return
            if (oldKeyWord == keyWord) return
            // Reached only when the keyword differs from the last loaded one. Since oldKeyWord
            // starts as null, the first visit with a non-null keyword always gets here.
            tryLoadData()
        }
    }

}
