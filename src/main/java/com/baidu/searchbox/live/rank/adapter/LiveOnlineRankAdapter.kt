/*
 * Backs a RecyclerView ranking list of online users, filled from one list of entries handed to
 * addNew. The adapter keeps the full list in mList and, when it holds more than three entries, a
 * copy of everything from index 3 onward in list. Item count, view type and binding all read from
 * these two lists, and the last row is always a footer. The head row shows a title chosen from the
 * live state in liveStore and, from four entries up, a top-three block built from entries 1 to 3.
 * Clicks and binds go out through the OnItemClickListener given to setOnItemClickListener, which
 * onDestroy clears.
 */
package com.baidu.searchbox.live.rank.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.airbnb.lottie.LottieAnimationView
import com.baidu.live.utils.GlobalColorFilterUtils
import com.baidu.searchbox.live.business.R
import com.baidu.searchbox.live.data.pojo.LiveBean
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.frame.LiveStore
import com.baidu.searchbox.live.rank.data.LiveOnlineRankItemInfo
import com.baidu.searchbox.live.rank.data.LiveOnlineRankUserInfo
import com.baidu.searchbox.live.utils.NumberUtils
import com.baidu.searchbox.live.utils.SkinUtils
import com.facebook.drawee.generic.GenericDraweeHierarchy
import com.facebook.drawee.view.SimpleDraweeView

class LiveOnlineRankAdapter constructor(liveStore: LiveStore, context: Context)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * View types returned by getItemViewType and switched on by both onCreateViewHolder and
     * onBindViewHolder.
     */
    companion object {
        /**
         * 头部条目
         */
        private const val ADAPTER_ITEM_TYPE_HEAD = 1

        /**
         * 数据条目
         */
        private const val ADAPTER_ITEM_TYPE_DATA = 2

        /**
         * 底部条目
         */
        private const val ADAPTER_ITEM_TYPE_FOOT = 3
    }

    /**
     * Shared with the holders in two ways: head-row click lambdas read this field at the moment
     * they fire, while each data holder receives the value that was current when it was created.
     */
    private var mOnItemClickListener: OnItemClickListener?= null

    /**
     * Passed to a data holder only when onCreateViewHolder builds it, so changing it later does
     * not reach holders that already exist.
     */
    var isUserInfoProtectedEnable: Boolean = false

    /**
     * Full list from the last addNew, including the entries the head row shows; getItemViewType
     * and the head's top-three block index into it directly.
     */
    private var mList:ArrayList<LiveOnlineRankItemInfo?> = ArrayList()
    /**
     * Entries of mList from index 3 onward. It is rewritten only when addNew receives more than
     * three entries, and it is read only while mList has more than three.
     */
    private var list: ArrayList<LiveOnlineRankItemInfo?> = ArrayList()
    /**
     * Read by HeadHolder when it is built, to pick the header title.
     */
    val liveStore: LiveStore = liveStore
    val context: Context = context

    /**
     * Replaces the whole content and redraws every row; a null argument returns early and leaves
     * both lists unchanged. For example, ten entries give mList ten items and list the seven at
     * indexes 3 to 9.
     */
    fun addNew(list: List<LiveOnlineRankItemInfo?>?) {
        if (list == null) {
            return
        }
        mList.clear()
        mList.addAll(list)
        if (list.size > 3) {
            this.list.clear()
            this.list.addAll(mList.subList(3, mList.size))
        }

        notifyDataSetChanged()
    }

    /**
     * One row per shown entry plus the footer. With ten entries in mList the count is 7 + 1 = 8,
     * with three it is 3 + 1 = 4, and with none it is just the footer.
     */
    override fun getItemCount(): Int {
        return if(mList.size > 3) {
            list.size + 1
        } else {
            mList.size + 1
        }
    }

    /**
     * The last position is always the footer. Other positions check itemType in mList at the same
     * position, not in list. With ten entries, position 0 therefore tests mList[0], while a data
     * row at position 0 binds list[0], which is mList[3].
     */
    override fun getItemViewType(position: Int): Int {
        return when (position) {
            itemCount - 1 -> {
                ADAPTER_ITEM_TYPE_FOOT
            }
            else -> {
                if (mList[position]?.itemType == 1) {
                    ADAPTER_ITEM_TYPE_HEAD
                }
                else {
                    ADAPTER_ITEM_TYPE_DATA
                }
            }
        }
    }

    /**
     * Data rows bind list at the position when mList has more than three entries, and mList at the
     * position otherwise. Head rows read mList themselves.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            ADAPTER_ITEM_TYPE_HEAD -> {
                val itemHolder = holder as HeadHolder
                itemHolder.setData()
            }
            ADAPTER_ITEM_TYPE_DATA -> {
                val itemHolder = holder as LiveOnlineRankItemHolder
                if(mList.size > 3) {
                    itemHolder.setData(position, list[position])
                } else {
                    itemHolder.setData(position, mList[position])
                }
            }
            // The footer text is set once in FootHolder's init, so nothing is bound here.
            ADAPTER_ITEM_TYPE_FOOT -> {
                val itemHolder = holder as FootHolder
            }
            else -> {
            }
        }
    }

    /**
     * Each row type is a FrameLayout as wide as the parent and as tall as its content, with the
     * matching layout inflated into it.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            ADAPTER_ITEM_TYPE_HEAD -> {
                val itemFrameLayout = FrameLayout(parent.context)
                itemFrameLayout.layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT)
                View.inflate(parent.context, R.layout.liveshow_rank_list_head, itemFrameLayout)
                HeadHolder(itemFrameLayout)
            }
            ADAPTER_ITEM_TYPE_FOOT -> {
                val itemFrameLayout = FrameLayout(parent.context)
                itemFrameLayout.layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT)
                View.inflate(parent.context, R.layout.liveshow_rank_list_foot, itemFrameLayout)
                FootHolder(itemFrameLayout)
            }
            else -> {
                val itemFrameLayout = FrameLayout(parent.context)
                itemFrameLayout.layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT)
                View.inflate(parent.context, R.layout.liveshow_rank_list_item, itemFrameLayout)
                // The listener and the protection flag are handed over here, at creation time.
                // Later calls to setOnItemClickListener, or changes to isUserInfoProtectedEnable,
                // do not reach this holder.
                val itemViewHolder = LiveOnlineRankItemHolder(itemFrameLayout, mOnItemClickListener)
                itemViewHolder.setUserInfoProtectedEnable(isUserInfoProtectedEnable)
                return itemViewHolder
            }
        }
    }

    /**
     * Callbacks for the rank list. In this adapter, onClickItem fires when a top-three block is
     * tapped, and onBindItem fires each time the head binds one of those three entries. The
     * listener itself is also passed to every data holder.
     */
    interface OnItemClickListener {

        fun onClickUserItem(userInfo: LiveOnlineRankUserInfo)

        fun onClickItem(item: LiveOnlineRankItemInfo)

        fun onBindItem(item: LiveOnlineRankItemInfo)

        fun onClickSupportTa(needLogin:Boolean)
    }

    /**
     * Footer row whose text and colours are set once when the holder is built.
     */
    inner class FootHolder constructor(val view: View) : RecyclerView.ViewHolder(view) {

        private lateinit var mFootTv : TextView

        init {
            initView()
        }

        private fun initView() {
            mFootTv = view.findViewById(R.id.live_rank_list_item_foot)
            SkinUtils.setViewTextColor(mFootTv, R.color.liveshow_alc54)
            SkinUtils.setBackgroundColor(view, R.color.liveshow_alc60)
            // The string resource gets the number 100 as its only format argument.
            mFootTv.text = view.resources.getString(R.string.liveshow_rank_list_item_foot_online_rank_text, 100.toString())
        }
    }

    /**
     * Head row holding a title line plus the top-three block for entries 1 to 3 of mList. Views
     * are looked up once in init, and setData refreshes the block on each bind.
     */
    inner class HeadHolder constructor(val view: View) : RecyclerView.ViewHolder(view) {

        private lateinit var mHeadTvLeft: TextView
        private lateinit var mHeadTvRight: TextView
        private lateinit var mHeadTvLeftIcon: ImageView

        private lateinit var mTopOneLayout: LinearLayout
        private lateinit var mTopTwoLayout: LinearLayout
        private lateinit var mTopThreeLayout: LinearLayout
        private lateinit var mTopLayout: LinearLayout

        private lateinit var mAvatarPatent1: View
        private lateinit var mAvatarPatent2: View
        private lateinit var mAvatarPatent3: View

        private lateinit var mAvatar1: SimpleDraweeView
        private lateinit var mAvatar2: SimpleDraweeView
        private lateinit var mAvatar3: SimpleDraweeView

        private lateinit var mUserName1: TextView
        private lateinit var mUserName2: TextView
        private lateinit var mUserName3: TextView

        private lateinit var mScore1: TextView
        private lateinit var mScore2: TextView
        private lateinit var mScore3: TextView

        private lateinit var mLiveTag1: TextView
        private lateinit var mLiveTag2: TextView
        private lateinit var mLiveTag3: TextView

        private lateinit var mLottieView1: LottieAnimationView
        private lateinit var mLottieView2: LottieAnimationView
        private lateinit var mLottieView3: LottieAnimationView

        init {
            initView()
        }

        private fun initView() {
            mHeadTvLeftIcon = view.findViewById(R.id.live_rank_list_item_head_left_icon)
            mHeadTvLeft = view.findViewById(R.id.live_rank_list_item_head_left)
            mHeadTvRight = view.findViewById(R.id.live_rank_list_item_head_right)
            mTopOneLayout = view.findViewById(R.id.live_rank_list_item_top_one)
            mTopTwoLayout = view.findViewById(R.id.live_rank_list_item_top_two)
            mTopThreeLayout = view.findViewById(R.id.live_rank_list_item_top_three)
            mTopLayout = view.findViewById(R.id.live_rank_list_item_top_layout)
            mAvatarPatent1 = view.findViewById(R.id.live_rank_list_item_avatar_parent1)
            mAvatar1 = view.findViewById(R.id.live_rank_list_item_avatar1)
            mLottieView1 = view.findViewById(R.id.live_rank_list_item_status_tag_lottie1)
            mLiveTag1 = view.findViewById(R.id.live_rank_list_item_living_tag1)
            mUserName1 = view.findViewById(R.id.live_rank_list_item_name1)
            mScore1 = view.findViewById(R.id.live_rank_list_item_score1)
            mAvatarPatent2 = view.findViewById(R.id.live_rank_list_item_avatar_parent2)
            mAvatar2 = view.findViewById(R.id.live_rank_list_item_avatar2)
            mLottieView2 = view.findViewById(R.id.live_rank_list_item_status_tag_lottie2)
            mLiveTag2 = view.findViewById(R.id.live_rank_list_item_living_tag2)
            mUserName2 = view.findViewById(R.id.live_rank_list_item_name2)
            mScore2 = view.findViewById(R.id.live_rank_list_item_score2)
            mAvatarPatent3 = view.findViewById(R.id.live_rank_list_item_avatar_parent3)
            mAvatar3 = view.findViewById(R.id.live_rank_list_item_avatar3)
            mLottieView3 = view.findViewById(R.id.live_rank_list_item_status_tag_lottie3)
            mLiveTag3 = view.findViewById(R.id.live_rank_list_item_living_tag3)
            mUserName3 = view.findViewById(R.id.live_rank_list_item_name3)
            mScore3 = view.findViewById(R.id.live_rank_list_item_score3)
            SkinUtils.setBackgroundColor(view, R.color.liveshow_alc60)
            SkinUtils.setViewTextColor(mHeadTvLeft, R.color.liveshow_alc54)
            SkinUtils.setViewTextColor(mHeadTvRight, R.color.liveshow_alc54)
            mHeadTvLeftIcon.visibility = View.GONE
            // The title is chosen once, when the holder is built, from the live bean in
            // liveStore's state. A null state or bean falls back to the general title, and the
            // right-hand text is cleared in both branches.
            val bean: LiveBean? = (liveStore.state as LiveState?)?.liveBean
            if (bean != null && bean.isConsultLive) {
                mHeadTvLeft.text = view.context.getString(R.string.liveshow_online_rank_head_consult)
                mHeadTvRight.text = ""
            } else {
                mHeadTvLeft.text = view.context.getString(R.string.liveshow_online_rank_head)
                mHeadTvRight.text = ""
            }
        }

        fun setData() {
            // The top-three block needs index 3 to exist, so it stays hidden below 4 entries, and
            // is shown again when there are enough entries.
            if (mList.size < 4) {
                mTopLayout.visibility = View.GONE
            } else {
                mTopLayout.visibility = View.VISIBLE
                SkinUtils.setBackgroundResource(mTopOneLayout, R.drawable.liveshow_rank_list_top1_bg)
                SkinUtils.setBackgroundResource(mTopTwoLayout, R.drawable.liveshow_rank_list_top2_bg)
                SkinUtils.setBackgroundResource(mTopThreeLayout, R.drawable.liveshow_rank_list_top3_bg)
                // The same steps repeat for all three avatars. The border colour is set on the
                // hierarchy's existing rounding params when there are any. Then, after the global
                // colour filter call, any colour filter still on the drawable is removed.
                var draweeHierarchy = mAvatar1.hierarchy as GenericDraweeHierarchy?
                if(draweeHierarchy != null) {
                    var roundingParams = draweeHierarchy.roundingParams
                    roundingParams?.apply {
                        setBorderColor(SkinUtils.getColor(view.resources, com.baidu.searchbox.live.sdk.R.color.liveshow_alc9))
                    }
                }
                GlobalColorFilterUtils.invokeGlobalColorFilterMethod(mAvatar1, false)
                mAvatar1.drawable?.apply {
                    this.colorFilter = null
                }
                draweeHierarchy = mAvatar2.hierarchy
                if(draweeHierarchy != null) {
                    val roundingParams = draweeHierarchy.roundingParams
                    roundingParams?.apply {
                        setBorderColor(SkinUtils.getColor(view.resources, com.baidu.searchbox.live.sdk.R.color.liveshow_alc9))
                    }
                }
                GlobalColorFilterUtils.invokeGlobalColorFilterMethod(mAvatar2, false)
                mAvatar2.drawable?.apply {
                    this.colorFilter = null
                }
                draweeHierarchy = mAvatar3.hierarchy
                if(draweeHierarchy != null) {
                    val roundingParams = draweeHierarchy.roundingParams
                    roundingParams?.apply {
                        setBorderColor(SkinUtils.getColor(view.resources, com.baidu.searchbox.live.sdk.R.color.liveshow_alc9))
                    }
                }
                GlobalColorFilterUtils.invokeGlobalColorFilterMethod(mAvatar3, false)
                mAvatar3.drawable?.apply {
                    this.colorFilter = null
                }

                SkinUtils.setViewTextColor(mUserName1, R.color.liveshow_alc51)
                SkinUtils.setViewTextColor(mScore1, R.color.liveshow_alc54)
                SkinUtils.setViewTextColor(mUserName2, R.color.liveshow_alc51)
                SkinUtils.setViewTextColor(mScore2, R.color.liveshow_alc54)
                SkinUtils.setViewTextColor(mUserName3, R.color.liveshow_alc51)
                SkinUtils.setViewTextColor(mScore3, R.color.liveshow_alc54)

                // Entry 1 gets the gold frame, entry 2 silver and entry 3 copper; name, avatar URI
                // and score come from the same index.
                mAvatarPatent1.background = view.resources.getDrawable(R.drawable.liveshow_rank_list_item_gold)
                mUserName1.text = mList[1]?.name
                mAvatar1.setImageURI(mList[1]?.avatar)
                // When the entry or its score is null, or the score does not parse as a number,
                // only the 贡献度 suffix is shown.
                mScore1.text = "${mList[1]?.let { info ->
                    info.score?.toDoubleOrNull()?.let { value ->
                        NumberUtils.convertNumber(value)
                    }
                } ?: ""}贡献度"

                mAvatarPatent2.background = view.resources.getDrawable(R.drawable.liveshow_rank_list_item_silver)
                mUserName2.text = mList[2]?.name
                mAvatar2.setImageURI(mList[2]?.avatar)
                mScore2.text = "${mList[2]?.let { info ->
                    info.score?.toDoubleOrNull()?.let { value ->
                        NumberUtils.convertNumber(value)
                    }
                } ?: ""}贡献度"

                mAvatarPatent3.background = view.resources.getDrawable(R.drawable.liveshow_rank_list_item_copper)
                mUserName3.text = mList[3]?.name
                mAvatar3.setImageURI(mList[3]?.avatar)
                mScore3.text = "${mList[3]?.let { info ->
                    info.score?.toDoubleOrNull()?.let { value ->
                        NumberUtils.convertNumber(value)
                    }
                } ?: ""}贡献度"

                // Each block hides its live tag and animation and sends a tap on the whole block
                // to onClickItem. It also reports its entry to onBindItem on every bind; a null
                // entry triggers neither call.
                mLiveTag1.visibility = View.GONE
                mLottieView1.visibility = View.GONE
                // The lambda reads mOnItemClickListener only when tapped, so after onDestroy a tap
                // does nothing.
                mTopOneLayout.setOnClickListener {
                    mList[1]?.let { it1 -> mOnItemClickListener?.onClickItem(it1) }
                }
                mList[1]?.let { it1 -> mOnItemClickListener?.onBindItem(it1) }

                mLottieView2.visibility = View.GONE
                mLiveTag2.visibility = View.GONE
                mTopTwoLayout.setOnClickListener {
                    mList[2]?.let { it1 -> mOnItemClickListener?.onClickItem(it1) }
                }
                mList[2]?.let { it1 -> mOnItemClickListener?.onBindItem(it1) }
                mLottieView3.visibility = View.GONE
                mLiveTag3.visibility = View.GONE
                mTopThreeLayout.setOnClickListener {
                    mList[3]?.let { it1 -> mOnItemClickListener?.onClickItem(it1) }
                }
                mList[3]?.let { it1 -> mOnItemClickListener?.onBindItem(it1) }
            }
        }
    }

    /**
     * Clears the listener so head-row taps stop reaching it. Data holders keep the reference they
     * were given at creation.
     */
    fun onDestroy() {
        mOnItemClickListener = null
    }

    /**
     * Data holders only see this listener if it is set before they are created, because
     * onCreateViewHolder passes along the value current at that moment.
     */
    fun setOnItemClickListener(listener: OnItemClickListener) {
        mOnItemClickListener = listener
    }
}
