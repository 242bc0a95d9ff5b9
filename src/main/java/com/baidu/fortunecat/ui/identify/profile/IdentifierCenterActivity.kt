/*
 * Shows an identifier's profile page: a header with portrait, counts and follow or edit controls,
 * and a tab pager whose tabs come from the server. onCreate reads the launch intent into fields,
 * wires the static views, sets which counters are visible depending on whether the page belongs to
 * the viewer, and then requests the user info. The response fills the header through
 * refreshUserInfo and builds the pager through updateTabs. EventBus subscriptions, registered in
 * onCreate and dropped in onDestroy, keep the fan count, follow count, portrait and signature in
 * step with actions taken on other screens.
 */
package com.baidu.fortunecat.ui.identify.profile

import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat

import com.baidu.fortune.live.enterLiveRoom
import com.baidu.fortunecat.R
import com.baidu.fortunecat.baseui.setupMagicIndicator
import com.baidu.fortunecat.core.base.FCHttpRequestUtility
import com.baidu.fortunecat.core.base.reqUserInfo
import com.baidu.fortunecat.core.ubc.FortuneCatUbcUtils
import com.baidu.fortunecat.model.IdentifierEntity
import com.baidu.fortunecat.model.TabEntity
import com.baidu.fortunecat.model.UserEntity
import com.baidu.fortunecat.modelconst.LIVE_TYPE_IDENTIFY
import com.baidu.fortunecat.passport.PassportManager
import com.baidu.fortunecat.ui.isFastClick
import com.baidu.fortunecat.ui.live.widget.avatar.ANCHOR_AVATAR_LIVE_BORDER_WITH_HEAD_ANIM
import com.baidu.fortunecat.ui.live.widget.avatar.ANCHOR_AVATAR_NORMAL
import com.baidu.fortunecat.ui.my.personal.OPEN_PERSONAL_CENTER_FROM
import com.baidu.fortunecat.ui.my.personal.SELECT_PERSONAL_CENTER_TAB
import com.baidu.fortunecat.ui.setPaddingStatusBarHeight
import com.baidu.fortunecat.ui.startApplyIdentifyActivity
import com.baidu.fortunecat.ui.startIdentifierCertificateActivity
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
import com.baidu.fortunecat.ui.my.personal.OPEN_PERSONAL_FROM_MY_TAB_DYNAMIC
import com.baidu.fortunecat.ui.my.personal.OPEN_PERSONAL_FROM_MY_TAB_LIKE
import com.baidu.fortunecat.ui.my.personal.OPEN_PERSONAL_FROM_PUBLISHER
import com.baidu.fortunecat.ui.my.personal.UserFinishPublish
import com.baidu.fortunecat.ui.my.personal.tabIDToPos
import com.baidu.fortunecat.ui.my.personal.views.PraiseDialog
import com.baidu.fortunecat.utils.extensions.backgroundColor
import com.baidu.fortunecat.utils.extensions.backgroundResource
import com.baidu.fortunecat.utils.extensions.dp2px
import com.baidu.fortunecat.utils.extensions.internalStartActivity
import com.baidu.fortunecat.utils.extensions.safeShow
import com.baidu.fortunecat.utils.extensions.toWanCharacterUnit
import com.baidu.fortunecat.share.ShareContentFactory
import com.baidu.fortunecat.share.ShareManager
import com.google.android.material.appbar.AppBarLayout

import kotlinx.android.synthetic.main.activity_identier_center.*

import net.lucode.hackware.magicindicator.ViewPagerHelper

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class IdentifierCenterActivity : FCActivity() {

    /**
     * Id of the profile owner, from the "id" extra; null or empty is treated as the viewer's own
     * center by isMySelfCenter.
     */
    private var uid: String? = null
    /**
     * Source screen code from the intent; it decides whether the app bar starts collapsed and
     * which tab type is preselected.
     */
    private var from: Int? = 0
    private var portraitUrl: String? = null
    private var nickName: String? = null
    /**
     * Praise count from the last response, used only to word the praise dialog.
     */
    private var praiseNum = 0
    /**
     * Local fan count, seeded from the response and then moved by follow and unfollow events, so
     * the display changes without a new request.
     */
    private var fansNum = 0
    /**
     * Tab type, not pager position, to show first; updateTabs turns it into a position with
     * tabIDToPos.
     */
    private var selectedTab: Int? = null
    /**
     * Live fields copied from the response; loadUserPortrait and the portrait click read them to
     * choose between live and normal behavior.
     */
    private var mLiveType: Int? = null
    private var mLiveScheme: String? = null
    private var isLive = false
    /**
     * Second id for the owner, matched against follow events when their uid does not match.
     */
    private var thirdId: String? = null
    /**
     * Set once, to half the app bar's scroll range, by the first offset callback that finds it
     * still 0; for example, a range of 600 px gives 300.
     */
    var totalScrollOffset = 0.0f
    private var isShield = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_identier_center)
        EventBus.getDefault().register(this)
        uid = intent?.getStringExtra("id")

        intent?.let {
            from = it.getIntExtra(OPEN_PERSONAL_CENTER_FROM, 0)
            if (from == OPEN_PERSONAL_FROM_PUBLISHER) {
                EventBus.getDefault().post(UserFinishPublish())
            }
            uid = it.getStringExtra("id")
            // -1 marks the tab extra as absent, so selectedTab stays null unless the source or the
            // server's tab flags set it.
            val tabId = it.getIntExtra(SELECT_PERSONAL_CENTER_TAB, -1)
            selectedTab = if (tabId != -1) tabId else null
        }
        // setupViews applies the source-based tab choice before loadUserInfo sends its request,
        // whose response reaches updateTabs.
        setupViews()
        setupViewsByType()
        loadUserInfo()

        // 关注状态View增加样式
        follow_status?.let {
            // The follow button is added as an observer, so it gets this activity's lifecycle
            // callbacks.
            it.useNewStyle = true
            lifecycle.addObserver(it)
        }
    }

    /**
     * A missing uid counts as the viewer's own center, the same as a uid that matches the
     * logged-in account.
     */
    private fun isMySelfCenter() : Boolean{
         return TextUtils.isEmpty(uid) || PassportManager.isOwnUid(uid)
    }

    private fun setupViews() {
        setPaddingStatusBarHeight(tool_bar)
        setPaddingStatusBarHeight(user_info_layout)

        personal_title_bar?.apply {
            setDarkTheme()
            onClickLeftIconCallback = {
                onBackPressed()
            }
            showBottomDivider = false

            rightIcon = ResourcesCompat.getDrawable(resources, R.mipmap.ic_share_white, null)
        }

        // Opening from the "dynamic" or "like" entries of the My tab collapses the header so that
        // the content is in view.
        when (from) {
            OPEN_PERSONAL_FROM_MY_TAB_DYNAMIC, OPEN_PERSONAL_FROM_MY_TAB_LIKE -> {
                user_app_bar?.setExpanded(false)
            }
        }

        // 按来源选中初始tab
        when (from) {
            OPEN_PERSONAL_FROM_MY_TAB_DYNAMIC -> {
                selectedTab = 1
            }
            OPEN_PERSONAL_FROM_PUBLISHER -> {
                selectedTab = 1
            }
        }

        when (from) {
            OPEN_PERSONAL_FROM_MY_TAB_LIKE -> {
                selectedTab = 2
            }
        }

        identifier_job_des.setOnClickListener {
            startIdentifierCertificateActivity(uid)
        }

        edit_data?.setOnClickListener {
            if (!isFastClick()) {
                internalStartActivity(this, EditInfoActivity::class.java)
            }
        }



        follow_ll?.setOnClickListener {
            if (!isFastClick()) {
                internalStartActivity(this, FollowListActivity::class.java, "user_id" to uid)
            }
        }

        fans_ll?.setOnClickListener {
            if (!isFastClick()) {
                internalStartActivity(this, FansListActivity::class.java, "user_id" to uid)
            }
        }

        praise_ll?.setOnClickListener {
            if(!isFastClick()){
                // Four wordings: own or other person's center, each with a zero-count and a
                // counted form.
                val tipStr = if (isMySelfCenter()){
                    if (praiseNum == 0){
                        getString(R.string.you_have_not_been_praised)
                    } else {
                        getString(R.string.your_number_of_praised, praiseNum.toString())
                    }
                } else {
                    if (praiseNum == 0){
                        getString(R.string.ta_have_not_been_praised)
                    } else {
                        getString(R.string.ta_number_of_praised, praiseNum.toString())
                    }
                }
                PraiseDialog(this, tipStr).safeShow()
            }
        }

        user_portrait?.setOnClickListener {
            // When the owner is not live, tapping opens the portrait viewer; the own center uses
            // PassportManager's current portrait, which can differ from the fetched one after an
            // edit.
            if(!isLive){
                if (PassportManager.isMySelfCenter(uid)){
                    if (!TextUtils.isEmpty(PassportManager.portraitUrl) && !isFastClick()) {
                        openPicViewer(PassportManager.portraitUrl, this)
                    }
                } else {
                    if (!TextUtils.isEmpty(portraitUrl) && !isFastClick()) {
                        openPicViewer(portraitUrl, this)
                    }
                }
            }else{
                // When live, nothing happens until the live type is known, and the room opens only
                // with a non-empty scheme, followed by a click log carrying the type.
                mLiveType ?: return@setOnClickListener
                if ((mLiveScheme?.length ?: 0) > 0 ) {
                    enterLiveRoom(this, mLiveScheme!!)
                    FortuneCatUbcUtils.mInstance.clickEvent("1831",
                        "myhomepage",
                        value = "liveavatar",
                        ext = mLiveType?.toLiveUBCExt()?.toString())
                }
            }
        }
        if (user_app_bar != null) {
            // The listener is added inside post, so it is attached only after the current UI work
            // has finished.
            user_app_bar.post {
                user_app_bar?.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
                    if (appBarLayout == null) {
                        return@OnOffsetChangedListener
                    }

                    if (totalScrollOffset == 0f) {
                        totalScrollOffset = appBarLayout.totalScrollRange / 2f
                    }
                    // Fully collapsed only when the offset's size equals the scroll range, for
                    // example an offset of -600 with a range of 600; any other position restores
                    // the tab drawable.
                    if (Math.abs(verticalOffset) == appBarLayout.totalScrollRange) {
                        magic_indicator.backgroundColor = getColor(R.color.color_564E48)
                    } else {
                        //原
                        magic_indicator.backgroundResource = R.drawable.personal_center_tab_bg
                    }
                })
            }
        }
        // The condensed digit font is loaded from assets and shared by the four counters.
        val typeface = Typeface.createFromAsset(assets, "fonts/DIN-Condensed-Bold-Min.ttf")
        tv_identify_num?.typeface = typeface
        tv_follow_num?.typeface = typeface
        tv_fans_num?.typeface = typeface
        tv_praise_num?.typeface = typeface
    }

    private fun setupViewsByType() {
        // The own center shows all three counters. Another person's center keeps only fans, adds
        // 42 dp side padding and moves the fans block to the end with horizontalBias 1.
        if (PassportManager.isMySelfCenter(uid)) {
            fans_ll?.visibility = View.VISIBLE
            praise_ll?.visibility = View.VISIBLE
            follow_ll?.visibility = View.VISIBLE
            return
        }
        fans_ll?.visibility = View.VISIBLE
        praise_ll?.visibility = View.GONE
        follow_ll?.visibility = View.GONE
        interaction_info_cl?.setPadding(dp2px(42), 0, dp2px(42), 0)

        (fans_ll?.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
            horizontalBias = 1f
        }
    }

    private fun loadUserInfo() {
        // The own center requests with an empty id and caches the returned user; for another
        // person the request is sent only when uid is not null.
        if(PassportManager.isMySelfCenter(uid)){
            FCHttpRequestUtility.reqUserInfo("" , {
                cacheUserInfo(it.user)
                refreshUserInfo(it.user)
                updateTabs(it.tabList)
            })
        }else{
            uid?.apply {
                FCHttpRequestUtility.reqUserInfo(this , {
                    refreshUserInfo(it.user)
                    updateTabs(it.tabList)
                })
            }
        }
    }

    private fun refreshUserInfo(user : UserEntity?) {

        // The live fields must be set before loadUserPortrait, which reads isLive and mLiveType to
        // pick the size and style.
        isLive = user?.isLiving ?: false
        mLiveScheme = user?.liveScheme
        mLiveType = user?.liveType
        thirdId = user?.thirdId
        loadUserPortrait(user)
        fansNum = user?.fansNum?:0
        tv_follow_num?.text = toWanCharacterUnit(user?.followNum)
        tv_fans_num?.text = toWanCharacterUnit(fansNum)
        tv_praise_num?.text = toWanCharacterUnit(user?.praisedNum)
        // With a null user, praiseNum keeps its previous value, while the labels above get the
        // result of toWanCharacterUnit(null).
        user?.let { praiseNum = it.praisedNum }
        personal_title_bar?.title = user?.name
        personal_title_bar?.titleAlpha = 1f
        nickName = user?.name
        portraitUrl = user?.iconUrl
        // Skill names are joined with "、" and none after the last; skills A, B, C give "A、B、C".
        if (user is IdentifierEntity) {
            identifier_job_des.text = "认证鉴定师 ${user.title}"
            val skills = user.skills
            var des = ""
            skills?.forEachIndexed { index, entity ->
                des += if (index == (user.skills?.size ?: 0) - 1) entity.name else entity.name + "、"
            }
            user_desc?.text = "鉴定范围：${des}"
            tv_identify_num.text= toWanCharacterUnit(user.identifyNum)
        }
        // On the own center the edit button hides only when canEdit is exactly 0 and the follow
        // button is hidden; otherwise the follow button gets the state and both ids.
        if (PassportManager.isMySelfCenter(uid)) {
            if(user?.canEdit == 0){
                edit_data?.visibility = View.GONE
            }else{
                edit_data?.visibility = View.VISIBLE
            }
            follow_status?.visibility = View.GONE
        } else {
            edit_data?.visibility = View.GONE
            follow_status?.visibility = View.VISIBLE
            follow_status?.followStatus = user?.followState
            follow_status?.uid = uid
            follow_status?.thirdId = thirdId
            follow_status?.ubcPage = "myhomepage"
        }
        // Listeners are set again on every refresh, so they capture the latest user.
        apply_identify?.setOnClickListener {
            if (user is IdentifierEntity) {
                startApplyIdentifyActivity(user)
            }
        }

        // Sharing happens only when the response carried an appraisal share URL.
        personal_title_bar?.getRightImageButton()?.setOnClickListener {
                user?.appraisalShareUrl?.apply {
                    user.shareShow(
                        this@IdentifierCenterActivity,
                        this
                    )
                }
        }
    }
/**
 * Builds share content from the receiver's icon and name together with the given URL, then hands
 * it to ShareManager for this activity.
 */
private fun UserEntity.shareShow(activity: AppCompatActivity, appraisalShareUrl: String) {

        val shareContentParams = ShareContentFactory.Builder(activity)
            .shareUrl(appraisalShareUrl)
            .picUrl(iconUrl)
            .title(activity.resources.getString(R.string.fortune_identifier_share_title, name))
            .content(activity.resources.getString(R.string.fortune_identifier_share_content))
            .build()

        ShareManager.get().share(activity, shareContentParams)
    }

    /**
     * After the profile is edited, the portrait is redrawn from a temporary UserEntity filled from
     * PassportManager, and user_desc shows the signature in place of the skill list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEditInfoEvent(event: EditInfoEvent){
        if (PassportManager.isMySelfCenter(uid)){
            loadUserPortrait(UserEntity().apply {
                iconUrl = PassportManager.portraitUrl
                baiJiaType = PassportManager.baiJiaType
            })
            user_desc?.text = PassportManager.sign
        }
    }

    /**
     * For the own center, the follow counter is read from InteractionManager rather than counted
     * locally.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFollowNumChangeEvent(event: FollowNumChangeEvent){
        if (PassportManager.isMySelfCenter(uid)){
            tv_follow_num?.text = toWanCharacterUnit(InteractionManager.followNum)
        }
    }


    /**
     * Matches on uid, or on thirdId only when the event's thirdId is non-empty, so two missing
     * thirdIds never count as a match.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFollowSuccesEvent(event: FollowSuccessEvent) {
        if (uid == event.uid || (!event.thirdId.isNullOrEmpty() && thirdId == event.thirdId)) {
            fansNum++
            tv_fans_num?.text = toWanCharacterUnit(fansNum)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCancelFollowSuccessEvent(event: CancelFollowSuccessEvent) {
        if (uid == event.uid || (!event.thirdId.isNullOrEmpty() && thirdId == event.thirdId)) {
            // The count never drops below zero, even if more unfollow events arrive than the
            // fetched count allows.
            if (fansNum > 0){
                fansNum--
                tv_fans_num?.text = toWanCharacterUnit(fansNum)
            }

        }
    }

    /**
     * Live portraits are 92 dp, run the head animation only for the identify live type, and log a
     * display event; otherwise the portrait is 70 dp in the normal style.
     */
    private fun loadUserPortrait(user: UserEntity?) {
        if (user_portrait == null) {
            return
        }
        if (isLive){
            user_portrait?.layoutParams?.apply {
                width = dp2px(92)
                height = dp2px(92)
            }
            if (mLiveType == LIVE_TYPE_IDENTIFY){
                user_portrait?.updateStatue(ANCHOR_AVATAR_LIVE_BORDER_WITH_HEAD_ANIM,true,user, UserAvatarBaiJiaTagSizeType.LARGE)
            }else{
                user_portrait?.updateStatue(ANCHOR_AVATAR_LIVE_BORDER_WITH_HEAD_ANIM,false,user, UserAvatarBaiJiaTagSizeType.LARGE)
            }
            FortuneCatUbcUtils.mInstance.ubcDisplay(
                "1831",
                "myhomepage",
                "liveavatar",
                ext = mLiveType?.toLiveUBCExt()?.toString()
            )
        }else{
            user_portrait?.layoutParams?.apply {
                width = dp2px(70)
                height = dp2px(70)
            }
            user_portrait?.updateStatue(ANCHOR_AVATAR_NORMAL,null,user, UserAvatarBaiJiaTagSizeType.LARGE)
        }
    }

    /**
     * With no tabs the indicator is hidden and the pager gets no adapter.
     */
    private fun updateTabs(tabs: ArrayList<TabEntity>?) {
        if (tabs.isNullOrEmpty()) {
            magic_indicator.visibility = View.GONE
            return
        }
        magic_indicator.visibility = View.VISIBLE
        setupMagicIndicator(magic_indicator, Array<String>(tabs.size) { index -> tabs[index].name }, true, 0, itemClickListener = { index ->
            view_pager?.setCurrentItem(index, false)
        })
        ViewPagerHelper.bind(magic_indicator, view_pager)

        view_pager?.adapter = IdentifierCenterPagerAdapter(supportFragmentManager, tabs, uid)
        // A limit of tabs minus one keeps every page loaded; 3 tabs give a limit of 2.
        view_pager?.offscreenPageLimit = tabs.size - 1
        view_pager?.setPagingEnable(true)

        // A tab flagged isSelect overrides the source-based choice, and the last flagged tab wins;
        // if tabIDToPos returns null, the current page is left as it is.
        tabs.forEach {
            if (it.isSelect) {
                selectedTab = it.type
            }
        }
        selectedTab?.let {
            tabIDToPos(it, tabs)?.apply {
                view_pager?.currentItem = this
            }
        }
    }

    override fun isLightStatusBar(): Boolean {
        return false
    }

    override fun ubcPageName(): String? = "identifiercenter"

    /**
     * Unregisters the subscriber that onCreate registered, so events stop reaching this finished
     * activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
