/*
 * Shows a profile page, either for the signed-in user (when the id extra is missing or is the
 * user's own id) or for another user. onCreate reads the intent extras and wires views and click
 * handlers in setupViews. loadUserInfo then requests the profile; its callback feeds
 * refreshUserInfo, which copies live state, counts and follow status into fields, and updateTabs,
 * which builds the tab indicator and pager. The click handlers and the EventBus subscribers share
 * those fields, and the subscribers keep follow, fan and like counts current between requests.
 */
package com.baidu.fortunecat.ui.my.personal

import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import com.baidu.android.ext.widget.toast.UniversalToast
import com.baidu.fortune.live.enterLiveRoom
import com.baidu.fortunecat.R
import com.baidu.fortunecat.baseui.setupMagicIndicator
import com.baidu.fortunecat.core.base.FCHttpRequestUtility
import com.baidu.fortunecat.core.base.reqUserInfo
import com.baidu.fortunecat.core.ubc.FortuneCatUbcUtils
import com.baidu.fortunecat.model.TabEntity
import com.baidu.fortunecat.model.UserEntity
import com.baidu.fortunecat.modelconst.LIVE_TYPE_IDENTIFY
import com.baidu.fortunecat.modelconst.STATE_DS_FOLLOW
import com.baidu.fortunecat.modelconst.STATE_FOLLOWED
import com.baidu.fortunecat.passport.PassportManager
import com.baidu.fortunecat.ui.isFastClick
import com.baidu.fortunecat.ui.live.widget.avatar.ANCHOR_AVATAR_LIVE_BORDER_WITH_HEAD_ANIM
import com.baidu.fortunecat.ui.live.widget.avatar.ANCHOR_AVATAR_NORMAL
import com.baidu.fortunecat.ui.setPaddingStatusBarHeight
import com.baidu.fortunecat.ui.atlas.openPicViewer
import com.baidu.fortunecat.ui.base.FCActivity
import com.baidu.fortunecat.ui.live.toLiveUBCExt
import com.baidu.fortunecat.ui.my.avatar.UserAvatarBaiJiaTagSizeType
import com.baidu.fortunecat.ui.my.edit.EditInfoActivity
import com.baidu.fortunecat.ui.my.edit.EditInfoEvent
import com.baidu.fortunecat.ui.my.edit.cacheUserInfo
import com.baidu.fortunecat.ui.my.interaction.CancelFollowSuccessEvent
import com.baidu.fortunecat.ui.my.interaction.FansListActivity
import com.baidu.fortunecat.ui.my.interaction.FollowListActivity
import com.baidu.fortunecat.ui.my.interaction.FollowNumChangeEvent
import com.baidu.fortunecat.ui.my.interaction.FollowSuccessEvent
import com.baidu.fortunecat.ui.my.interaction.InteractionManager
import com.baidu.fortunecat.ui.my.personal.adapter.PersonalCenterPagerAdapter
import com.baidu.fortunecat.ui.my.personal.views.PraiseDialog
import com.baidu.fortunecat.utils.extensions.backgroundColor
import com.baidu.fortunecat.utils.extensions.backgroundResource
import com.baidu.fortunecat.utils.extensions.dp2px
import com.baidu.fortunecat.utils.extensions.internalStartActivity
import com.baidu.fortunecat.utils.extensions.safeShow
import com.baidu.fortunecat.utils.extensions.toWanCharacterUnit
import com.baidu.searchbox.FunctionBarLikeEvent
import com.google.android.material.appbar.AppBarLayout
import kotlinx.android.synthetic.main.activity_personal_page.*
import net.lucode.hackware.magicindicator.ViewPagerHelper
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import kotlin.math.abs

// 打开个人中心的来源
const val OPEN_PERSONAL_CENTER_FROM = "open_personal_center_from"
/**
 * Values for the OPEN_PERSONAL_CENTER_FROM extra; onCreate falls back to 0 when it is absent,
 * which matches none of them.
 */
const val OPEN_PERSONAL_FROM_MY_TAB_HEADER = 1         // 我的-头像点击
const val OPEN_PERSONAL_FROM_MY_TAB_DYNAMIC = 2         // 个人中心-我的-我发布的
const val OPEN_PERSONAL_FROM_MY_TAB_LIKE = 3                     // 个人中心-我的-我赞过的
const val OPEN_PERSONAL_FROM_PUBLISHER = 4       // 发布者

/**
 * Extra holding a tab type; onCreate treats a missing value (-1) as no preference.
 */
const val SELECT_PERSONAL_CENTER_TAB = "select_personal_center_tab"
/**
 * Tab types compared with TabEntity.type by tabIDToPos, by PersonalCenterPagerAdapter and by the
 * page-view logging in updateTabs.
 */
const val TAB_PERSONAL_DYNAMIC = 1           // 个人中心-我的-我发布的tab
const val TAB_PERSONAL_LIKE = 2       // 个人中心-我的-我赞过的tab
const val TAB_PERSONAL_LIVE = 3                     // 个人中心-我的-直播间


/**
 * Key name equals the literal "id" that onCreate reads into uid.
 */
const val PERSONAL_UID = "id"


/**
 * Maps a tab type to its pager position, or null when no tab has that type; with types [1, 3],
 * type 3 gives 1 and type 2 gives null.
 */
fun tabIDToPos(tabType: Int, tabList: ArrayList<TabEntity>): Int? {
    return tabList.indexOfFirst { it.type == tabType }.takeIf { it != -1 }
}

class PersonalCenterActivity : FCActivity() {

    /**
     * Entry source from the intent; setupViews collapses the app bar for the two my-tab sources,
     * and onCreate posts UserFinishPublish for the publisher source.
     */
    private var from: Int? = 0

    /**
     * Null or empty means the signed-in user's own page; see isMySelfCenter.
     */
    private var uid: String? = null

    /**
     * Set from the profile response and used, together with uid, to match follow and unfollow
     * events.
     */
    private var thirdId: String? = null

    /**
     * Both this and mLiveScheme must be non-null before an avatar tap enters the live room.
     */
    private var mLiveType: Int? = null

    private var mLiveScheme: String? = null

    /**
     * Avatar URL from the last response, used by the picture viewer on another user's page; the
     * own page reads PassportManager instead.
     */
    private var portraitUrl: String? = null

    private var nickName: String? = null

    /**
     * Starts as the intent's tab type; updateTabs replaces it with any tab the server marks as
     * selected.
     */
    private var selectedTab: Int? = null

    /**
     * Local fan count seeded by refreshUserInfo and adjusted by follow events without a new
     * request.
     */
    private var fansNum: Int = 0

    private var isLive: Boolean = false

    /**
     * Shown in the praise dialog and kept in step by refreshMyInfoFromCache, refreshUserInfo and
     * onLikeEvent.
     */
    private var praiseNum: Int = 0

    /**
     * When true on another user's page, a toast replaces the follow and fan lists.
     */
    private var isShield: Boolean = false

    /**
     * Set once, to half the app bar's total scroll range, the first time the offset listener fires
     * while this is still 0.
     */
    var totalScrollOffset = 0f

    private fun initTitleBar() {
        personal_title_bar?.setDarkTheme()
        personal_title_bar?.onClickLeftIconCallback = {
            onBackPressed()
        }
    }

    /**
     * True for a null or empty uid without consulting PassportManager; otherwise true only when
     * PassportManager reports the uid as the signed-in user's.
     */
    fun isMySelfCenter(): Boolean {
        return TextUtils.isEmpty(uid) || PassportManager.isOwnUid(uid)
    }

    /**
     * The own page sends an empty id and also stores the result through cacheUserInfo, while
     * another user's page requests by uid; both callbacks refresh the header and rebuild the tabs.
     */
    private fun loadUserInfo() {
        if (isMySelfCenter()) {
            FCHttpRequestUtility.reqUserInfo("", { data ->
                val userItem = data.user
                cacheUserInfo(userItem)
                refreshUserInfo(userItem)
                updateTabs(data.tabList)
            })
        } else {
            uid?.let {
                FCHttpRequestUtility.reqUserInfo(it, { data ->
                    refreshUserInfo(data.user)
                    updateTabs(data.tabList)
                })
            }

        }
    }

    /**
     * Live users get a 92dp avatar with the live border and others get 70dp; the boolean passed to
     * updateStatue is true only for the identify live type.
     */
    private fun loadUserPortrait(user: UserEntity?) {
        if (user_portrait == null) {
            return
        }
        if (isLive) {
            user_portrait?.layoutParams?.width = dp2px(92)
            user_portrait?.layoutParams?.height = dp2px(92)
            if (mLiveType != null && mLiveType == LIVE_TYPE_IDENTIFY) {
                user_portrait?.updateStatue(ANCHOR_AVATAR_LIVE_BORDER_WITH_HEAD_ANIM, true, user, UserAvatarBaiJiaTagSizeType.LARGE)
            } else {
                user_portrait?.updateStatue(ANCHOR_AVATAR_LIVE_BORDER_WITH_HEAD_ANIM, false, user, UserAvatarBaiJiaTagSizeType.LARGE)
            }
            // Logs a display event only for the live avatar.
            FortuneCatUbcUtils.mInstance.ubcDisplay("1831", "myhomepage", "liveavatar",
                mLiveType?.toLiveUBCExt()?.toString())
        } else {
            user_portrait?.layoutParams?.width = dp2px(70)
            user_portrait?.layoutParams?.height = dp2px(70)
            user_portrait?.updateStatue(ANCHOR_AVATAR_NORMAL, false, user, UserAvatarBaiJiaTagSizeType.LARGE)
        }
    }

    /**
     * Fills the own page's header from PassportManager and InteractionManager, so values show
     * before the network response arrives.
     */
    private fun refreshMyInfoFromCache() {
        val user = UserEntity()
        user.iconUrl = PassportManager.portraitUrl
        user.baiJiaType = PassportManager.baiJiaType
        user.baiJiaSign = PassportManager.baiJiaSign
        loadUserPortrait(user)
        setUseInfoOrBaiJiaSign(user)
        // Any canEdit value other than 0 shows the edit button.
        if (PassportManager.canEdit == 0) {
            edit_data?.visibility = View.GONE
        } else {
            edit_data?.visibility = View.VISIBLE
        }
        tv_follow_num?.text = toWanCharacterUnit(InteractionManager.followNum)
        tv_fans_num?.text = toWanCharacterUnit(InteractionManager.fansNum)
        tv_praise_num?.text = toWanCharacterUnit(InteractionManager.praisedNum)
        praiseNum = InteractionManager.praisedNum
    }

    /**
     * Stores the response fields that the click handlers and event subscribers read later; a null
     * user resets them to false, 0 or null.
     */
    private fun refreshUserInfo(user: UserEntity?) {
        isLive = user?.isLiving ?:false
        isShield = user?.isShield ?: false
        mLiveScheme = user?.liveScheme
        mLiveType = user?.liveType
        fansNum = user?.fansNum ?: 0
        praiseNum = user?.praisedNum ?: 0
        thirdId = user?.thirdId
        loadUserPortrait(user)
        setUseInfoOrBaiJiaSign(user)

        tv_follow_num?.text = toWanCharacterUnit(user?.followNum)
        tv_fans_num?.text = toWanCharacterUnit(user?.fansNum)
        tv_praise_num?.text = toWanCharacterUnit(user?.praisedNum)

        personal_title_bar.title = user?.name
        personal_title_bar.titleAlpha = 1f
        nickName = user?.name
        portraitUrl = user?.iconUrl
        if (isMySelfCenter()) {
            // A null canEdit is not 0, so the edit button stays visible.
            if (user?.canEdit == 0) {
                edit_data?.visibility = View.GONE
            } else {
                edit_data?.visibility = View.VISIBLE
            }
            follow_btn?.visibility = View.GONE
        } else {
            edit_data?.visibility = View.GONE
            follow_btn?.visibility = View.VISIBLE
            // The header follow button and the floating v_follow get the same follow state; the
            // offset listener reads v_follow's status to decide whether it is shown.
            follow_btn?.followStatus = user?.followState
            follow_btn?.uid = uid
            follow_btn?.thirdId = thirdId
            follow_btn?.ubcPage = "myhomepage"
            v_follow?.setFollowStatus(user?.followState)
            v_follow?.uid = uid
        }

    }

    /**
     * The bai jia line appears only when baiJiaType is non-zero and baiJiaSign is non-empty, with
     * its icon on the start side; the signature falls back to the default_sign string when it is
     * empty or null.
     */
    private fun setUseInfoOrBaiJiaSign(userEntity: UserEntity?) {
        if (userEntity == null) {
            return
        }
        if (userEntity.baiJiaType == 0 || userEntity.baiJiaSign.isNullOrEmpty()) {
            user_bai_jia_desc?.visibility = View.GONE
        } else {
            user_bai_jia_desc?.visibility = View.VISIBLE
            val drawable = ContextCompat.getDrawable(this, R.drawable.personal_center_bai_jia_ic)
            user_bai_jia_desc?.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null)
            user_bai_jia_desc?.compoundDrawablePadding = dp2px(4)
            user_bai_jia_desc?.text = userEntity.baiJiaSign
        }
        if (!TextUtils.isEmpty(userEntity.sign)) {
            user_desc?.text = userEntity.sign?.trim()
        } else {
            user_desc?.text = resources.getString(R.string.default_sign)
        }
    }

    /**
     * Reads from and uid, so onCreate must read the intent before calling this.
     */
    private fun setupViews() {
        tool_bar.setPaddingStatusBarHeight()
        user_info_layout.setPaddingStatusBarHeight()

        // Opened right after a publish: start with the app bar collapsed
        if (from == OPEN_PERSONAL_FROM_MY_TAB_DYNAMIC || from == OPEN_PERSONAL_FROM_MY_TAB_LIKE) {
            user_app_bar?.setExpanded(false)
        }
        initTitleBar()
        // When the user is not live, a tap opens the avatar in the picture viewer behind an
        // isFastClick guard, using PassportManager's URL on the own page and the response URL
        // elsewhere; when live, it enters the live room instead.
        user_portrait?.setOnClickListener {
            if (!isLive) {
                if (isMySelfCenter()) {
                    val portraitUrl = PassportManager.portraitUrl
                    if (!TextUtils.isEmpty(portraitUrl)) {
                        if (!isFastClick()) {
                            openPicViewer(portraitUrl, this)
                        }
                    }
                } else {
                    if (!TextUtils.isEmpty(portraitUrl)) {
                        if (!isFastClick()) {
                            openPicViewer(portraitUrl, this)
                        }
                    }
                }
            } else {
                if (mLiveScheme == null || mLiveType == null) {
                    return@setOnClickListener
                }
                enterLiveRoom(this, mLiveScheme!!)
                FortuneCatUbcUtils.mInstance.clickEvent("1831",
                    "myhomepage", value = "liveavatar", ext = mLiveType?.toLiveUBCExt()?.toString())
            }
        }

        // Opens the editor with no extras; onEditInfoEvent updates the header when an
        // EditInfoEvent is posted.
        edit_data?.setOnClickListener {
            if (!isFastClick()) {
                internalStartActivity(this, EditInfoActivity::class.java, arrayOf())
            }
        }
        // On a shielded page belonging to another user, a toast replaces the list; otherwise the
        // list opens with user_id set to uid, which may be null on the own page.
        follow_ll?.setOnClickListener {
            if (!isFastClick()) {
                if (!isMySelfCenter() && isShield) {
                    UniversalToast.makeText(this, R.string.follow_block_toast).show()
                } else {
                    internalStartActivity(this, FollowListActivity::class.java, arrayOf("user_id" to uid))
                }
            }
        }
        fans_ll?.setOnClickListener {
            if (!isFastClick()) {
                if (!isMySelfCenter() && isShield) {
                    UniversalToast.makeText(this, R.string.fans_block_toast).show()
                } else {
                    internalStartActivity(this, FansListActivity::class.java, arrayOf("user_id" to uid))
                }
            }
        }
        // Picks one of four prompts by page owner and count; for example, praiseNum 12 on another
        // user's page formats ta_number_of_praised with "12".
        praise_ll?.setOnClickListener {
            if (!isFastClick()) {
                val prompt = if (isMySelfCenter()){
                    if (praiseNum == 0) {
                        getString(R.string.you_have_not_been_praised)
                    } else {
                        getString(R.string.your_number_of_praised, praiseNum.toString())
                    }
                } else {
                    if (praiseNum == 0) {
                        getString(R.string.ta_have_not_been_praised)
                    } else {
                        getString(R.string.ta_number_of_praised, praiseNum.toString())
                    }
                }
                PraiseDialog(this, prompt).safeShow()
            }
        }

        // The listener is added from a posted runnable rather than at once.
        user_app_bar?.post {
            user_app_bar?.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
                override fun onOffsetChanged(appLayout: AppBarLayout?, verticalOffset: Int) {
                    if (totalScrollOffset == 0f) {
                        totalScrollOffset = appLayout!!.totalScrollRange / 2f
                    }

                    // verticalOffset is 0 when fully expanded and grows negative as the bar
                    // collapses; with a total range of 600, an offset of -600 counts as collapsed
                    // and -599 does not.
                    val absOffset = abs(verticalOffset).toFloat()
                    val collapsed = appLayout!!.totalScrollRange <= absOffset.toInt()
                    // Floating follow button only when fully collapsed on someone else's page
                    // and the follow status is neither 1 nor 3
                    var followVisible = false
                    if (v_follow?.followStatus != STATE_FOLLOWED
                        && v_follow?.followStatus != STATE_DS_FOLLOW && collapsed
                        && !isMySelfCenter()
                    ) {
                        followVisible = true
                    }
                    // The floating follow button shows only when the bar is collapsed, the page
                    // belongs to another user, and that user is not already followed.
                    v_follow?.setVisibility(if (followVisible) View.VISIBLE else View.GONE)
                    // The indicator gets a solid color only at full collapse and its drawable
                    // background at every other offset.
                    if (abs(verticalOffset) == appLayout.totalScrollRange) {
                        magic_indicator.backgroundColor = getColor(R.color.color_564E48)
                    } else {
                        magic_indicator.backgroundResource = R.drawable.personal_center_tab_bg
                    }
                }
            })
        }

        // Cached values fill the own page at once; loadUserInfo overwrites them when the response
        // arrives.
        if (isMySelfCenter()) {
            refreshMyInfoFromCache()
        }
        // The same bold condensed font is applied to all three count labels.
        val typeface =
            Typeface.createFromAsset(assets, "fonts/DIN-Condensed-Bold-Min.ttf")
        tv_follow_num?.setTypeface(typeface)
        tv_fans_num?.setTypeface(typeface)
        tv_praise_num?.setTypeface(typeface)

    }

    override fun isLightStatusBar(): Boolean {
        return false
    }

    override fun ubcPageName(): String = "myhomepage"

    /**
     * A null or empty list hides the indicator and leaves the pager without an adapter; otherwise
     * the indicator shows each tab's name, and tapping a tab switches the pager without a scroll
     * animation.
     */
    private fun updateTabs(tabList: ArrayList<TabEntity>?) {
        if (tabList.isNullOrEmpty()) {
            magic_indicator.visibility = View.GONE
            return
        }
        magic_indicator.visibility = View.VISIBLE
        setupMagicIndicator(magic_indicator,
            Array(tabList.size) { tabList[it].name }, true, 0
        ) {
            view_pager?.setCurrentItem(it, false)
        }
        ViewPagerHelper.bind(magic_indicator, view_pager)
        view_pager?.adapter = PersonalCenterPagerAdapter(supportFragmentManager, tabList, uid)
        // Keeps every other tab alive offscreen, so 3 tabs give a limit of 2; one tab gives 0,
        // which ViewPager raises to its minimum of 1.
        view_pager?.offscreenPageLimit = tabList.size - 1
        view_pager?.setPagingEnable(true)
        view_pager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageScrollStateChanged(state: Int) {}

            // Logs a page view for tab types 1 to 3 only; other types log nothing.
            override fun onPageSelected(position: Int) {
                if (position >= tabList.size) {
                    return
                }
                when (tabList[position].type) {
                    1 -> {
                        FortuneCatUbcUtils.mInstance.ubcEventPvPage(
                            "mydynamicpage"
                        )
                    }
                    2 -> {
                        FortuneCatUbcUtils.mInstance.ubcEventPvPage(
                            "mypagelike"
                        )
                    }
                    3 -> {
                        FortuneCatUbcUtils.mInstance.ubcEventPvPage(
                            "mypagelive"
                        )
                    }
                }
            }
        })
        // A tab the server flags as selected overrides the intent's tab; if several are flagged,
        // the last one wins.
        tabList.forEach {
            if (it.isSelect) {
                selectedTab = it.type
            }
        }
        // Moves the pager only when the chosen type is in the list; for intent tab 3 with types
        // [1, 2, 3] and no tab flagged, the pager opens at position 2.
        selectedTab?.let { tabIDToPos(it, tabList) }?.let {
            view_pager?.currentItem = it
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered here and unregistered in onDestroy, so the subscribers below stay active for
        // the activity's whole life.
        EventBus.getDefault().register(this)
        setContentView(R.layout.activity_personal_page)
        intent?.let {
            from = it.getIntExtra(OPEN_PERSONAL_CENTER_FROM, 0)
            // Posts UserFinishPublish to any subscriber when the page is opened from the
            // publisher.
            if (from == OPEN_PERSONAL_FROM_PUBLISHER) {
                EventBus.getDefault().post(UserFinishPublish())
            }
            uid = it.getStringExtra("id")
            // getIntExtra returns -1 when the extra is absent, and that is mapped to null so the
            // tab list alone decides the starting page.
            selectedTab = it.getIntExtra(SELECT_PERSONAL_CENTER_TAB, -1)
            if (selectedTab == -1) {
                selectedTab = null
            }
        }

        // setupViews must run before loadUserInfo, because it fills cached own-page values that
        // the response then replaces.
        setupViews()
        loadUserInfo()
        FortuneCatUbcUtils.mInstance.ubcPersonalHomePageShow()
        // Registers the follow button as a lifecycle observer of this activity.
        follow_btn?.let {
            lifecycle.addObserver(it)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEditInfoEvent(event: EditInfoEvent) {
        // Reloads only the avatar and signature from PassportManager; counts and tabs stay as they
        // are.
        if (isMySelfCenter()) {
            val user = UserEntity()
            user.iconUrl = PassportManager.portraitUrl
            user.baiJiaType = PassportManager.baiJiaType
            loadUserPortrait(user)
            user_desc?.text = PassportManager.sign
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFollowNumChangeEvent(event: FollowNumChangeEvent) {
        // Only the own page shows InteractionManager's shared follow count.
        if (isMySelfCenter()) {
            tv_follow_num?.text = toWanCharacterUnit(InteractionManager.followNum)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFollowSuccesEvent(event: FollowSuccessEvent) {
        // Matches by uid, or by thirdId when the event carries a non-empty one; each match adds
        // one to the local fan count without a request.
        if (uid == event.uid || (!event.thirdId.isNullOrEmpty() && thirdId == event.thirdId)) {
            fansNum += 1;
            tv_fans_num?.text = toWanCharacterUnit(fansNum)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCancelFollowSuccessEvent(event: CancelFollowSuccessEvent) {
        if (uid == event.uid || (!event.thirdId.isNullOrEmpty() && thirdId == event.thirdId)) {
            // The count never drops below 0.
            if (fansNum > 0) {
                fansNum -= 1;
                tv_fans_num?.text = toWanCharacterUnit(fansNum)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLikeEvent(event: FunctionBarLikeEvent) {
        // Matches by uid only; a like adds one and an unlike subtracts one, with a floor of 0.
        if (uid == event.uid) {
            if (event.isLiked) {
                praiseNum += 1
            } else {
                if (praiseNum > 0) {
                    praiseNum -= 1
                }
            }
            tv_praise_num?.text = toWanCharacterUnit(praiseNum)
        }
    }

}
