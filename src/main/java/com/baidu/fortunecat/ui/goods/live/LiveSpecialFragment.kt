/*
 * A paged list fragment for one live section. It shows the title from its arguments at once and
 * starts a refresh when the activity is created. Each request passes the section id and a cursor
 * (`base`): page 1 clears the cursor, and every response stores the next one. Responses update the
 * header from `liveInfo` and hand the cards to `onSuccess`. Callbacks that arrive after the
 * fragment is detached are dropped.
 */
package com.baidu.fortunecat.ui.goods.live

import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.baidu.fortunecat.COMMON_IMAGE_PLACEHOLDER_DRAWABLE
import com.baidu.fortunecat.R
import com.baidu.fortunecat.baseui.TitleBarView
import com.baidu.fortunecat.baseui.adapter.RecyclerAdapter
import com.baidu.fortunecat.core.base.FCHttpRequestUtility
import com.baidu.fortunecat.core.base.SupportListFragment
import com.baidu.fortunecat.core.base.reqLiveList
import com.baidu.fortunecat.core.net.NetImgUtils
import com.baidu.fortunecat.core.net.NetImgView
import com.baidu.fortunecat.model.CardEntity
import com.baidu.fortunecat.model.LiveInfoEntity
import com.baidu.fortunecat.ui.goods.live.adapter.LiveSpecialAdapter
import com.baidu.fortunecat.utils.extensions.dp2px

/**
 * Header cover height in dp, converted to pixels in `onViewCreated`.
 */
private const val HEAD_COVER_HEIGHT = 254f

private const val CARD_MIDDLE_MARGIN_DP  = 13f

private  const val CARD_LEFT_RIGHT_MARGIN_DP  = 14.7f

/**
 * A live section of the mall (business/livelist for the section's card id): its head picture,
 * title and colours, then its live cards.
 */
class LiveSpecialFragment : SupportListFragment<CardEntity>() {
    private var base = ""

    override fun getLayoutId() = R.layout.fragment_live_special

    override fun provideAdapter(): RecyclerAdapter = LiveSpecialAdapter(mDataList)

    override fun supportDamping() = false

    /**
     * Every card gets 14.7dp on the left and right and 13dp below it, including the last card.
     */
    override fun provideItemDecoration(): RecyclerView.ItemDecoration = object : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            outRect.set(dp2px(CARD_LEFT_RIGHT_MARGIN_DP), 0, dp2px(CARD_LEFT_RIGHT_MARGIN_DP), dp2px(CARD_MIDDLE_MARGIN_DP))
        }
    }

    override fun onViewCreated(rootView: View) {
        super.onViewCreated(rootView)
        // This title is only an initial value; `showInfo` replaces it when the response carries
        // one.
        val title = arguments?.getString(ARG_TITLE)
        rootView.findViewById<TitleBarView>(R.id.title_bar)?.apply {
            this.title = title
            onClickLeftIconCallback = { activity?.finish() }
        }
        rootView.findViewById<TextView>(R.id.tv_title)?.text = title
        rootView.findViewById<NetImgView>(R.id.iv_head_cover)?.layoutParams?.height = dp2px(HEAD_COVER_HEIGHT)
        rootView.findViewById<ImageButton>(R.id.liveBack)?.setOnClickListener { activity?.finish() }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        startRefresh(true)
    }

    override fun request(page: Int) {
        if (page == 1) {
            base = ""
        }
        // A missing id argument is sent as an empty string. The `isAdded` checks stop the
        // callbacks from touching views or the list after the fragment is detached.
        FCHttpRequestUtility.reqLiveList(arguments?.getString(ARG_ID) ?: "", base, callback = { data, _ ->
            if (!isAdded) return@reqLiveList
            base = data.base
            data.liveInfo?.let { showInfo(it) }
            onSuccess(data.list, data.hasMore)
        }, failCallBack = {
            if (isAdded) onFailed(it.errorMsg)
        })
    }

    /**
     * Each header field changes only when its data is present. A null title keeps the current one,
     * a null subtitle clears the text, a missing cover URL keeps the old image, and a null or
     * empty page colour keeps the background.
     */
    private fun showInfo(info: LiveInfoEntity) {
        val root = view ?: return
        info.title?.let {
            root.findViewById<TextView>(R.id.tv_title)?.text = it
            root.findViewById<TitleBarView>(R.id.title_bar)?.title = it
        }
        root.findViewById<TextView>(R.id.tv_sub_title)?.text = info.subTitle ?: ""
        root.findViewById<NetImgView>(R.id.iv_head_cover)?.let { cover ->
            info.cover?.imageUrl?.let { NetImgUtils.mInstance.displayImage(it, cover, COMMON_IMAGE_PLACEHOLDER_DRAWABLE) }
        }
        info.pageColor?.takeIf { it.isNotEmpty() }?.let { root.setBackgroundColor(Color.parseColor(it)) }
    }

    companion object {
        private const val ARG_TITLE = "title"
        private const val ARG_ID = "id"

        @JvmStatic
        fun newInstance(title: String?, id: String?) = LiveSpecialFragment().apply {
            arguments = Bundle().apply {
                putString(ARG_TITLE, title)
                putString(ARG_ID, id)
            }
        }
    }
}
