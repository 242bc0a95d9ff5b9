/*
 * Shows a live-room bottom sheet with one user's profile: name, avatar, follow and fan counts,
 * signature and a follow button. For hosts it adds a manage entry that leads to mute or unmute
 * actions. The caller passes the room user and the manage flag to the constructor, the room to
 * bindData and the profile to updateUserInfo. Onscreen, the manage tap builds options from
 * imBannedStatus, the chosen index is turned into a confirm title, and confirming calls
 * HostLiveRoom ban or unban. EventBus follow events, received only between onStart and onStop,
 * adjust the fan count shown.
 */
package com.baidu.fortunecat.ui.live.widget.dialog

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView

import androidx.activity.ComponentActivity

import com.baidu.android.ext.widget.toast.UniversalToast
import com.baidu.fortunecat.COMMON_IMAGE_PLACEHOLDER_DRAWABLE
import com.baidu.fortunecat.R
import com.baidu.fortunecat.core.net.NetImgUtils
import com.baidu.fortunecat.core.net.NetImgView
import com.baidu.fortunecat.model.UserEntity
import com.baidu.fortunecat.passport.PassportManager
import com.baidu.fortunecat.ui.isFastClick
import com.baidu.fortunecat.ui.startUserCenterActivity
import com.baidu.fortunecat.ui.live.widget.LiveRoomFollowStatusView
import com.baidu.fortunecat.ui.my.interaction.CancelFollowSuccessEvent
import com.baidu.fortunecat.ui.my.interaction.FollowSuccessEvent
import com.baidu.fortunecat.ui.my.personal.views.FollowStatusView
import com.baidu.fortunecat.utils.dialog.AppBottomSheetDialog
import com.baidu.fortunecat.utils.dialog.AppDialog
import com.baidu.fortunecat.utils.extensions.screenHeight
import com.baidu.fortunecat.utils.extensions.screenWidth
import com.baidu.fortunecat.utils.extensions.toWanCharacterUnit
import com.baidu.fortunecat.videoplayer.getActivity
import com.baidu.lemon.live.model.LiveUserInfoEntity
import com.baidu.lemon.live.room.HostLiveRoom
import com.baidu.lemon.live.room.LiveRoom
import com.baidu.lemon.live.utils.USER_BANNED_STATUS_FOREVER
import com.baidu.lemon.live.utils.USER_BANNED_STATUS_NONE
import com.baidu.lemon.live.utils.USER_BANNED_STATUS_ONCE
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The primary constructor alone leaves currentInfoEntity null and the manage entry hidden; the
 * secondary constructor supplies both.
 */
class LiveRoomUserInfoDialog(context: Context) : BottomSheetDialog(context, R.style.LiveBottomDialog) {

	/**
	 * Set only by updateUserInfo; it feeds the displayed profile, the home-page target and the
	 * fan-count updates.
	 */
	private var userEntity: UserEntity? = null
	private var mContentView: View? = null
	/**
	 * A null value yields an empty option list and makes both mute handlers return without acting;
	 * any value other than ONCE or FOREVER is handled as not muted.
	 */
	var imBannedStatus: Int? = USER_BANNED_STATUS_NONE // 本场禁言，解除本场禁言，永久禁言，解除禁言 0-还未禁言 1-本场禁言 2-永久禁言
	private var currentInfoEntity: LiveUserInfoEntity? = null
	/**
	 * Set only by bindData; ban and unban act only when this is a HostLiveRoom.
	 */
	private var currentLiveRoom: LiveRoom? = null
	private var isShowManagement: Boolean = false

	constructor(
		context: Context,
		userInfo: LiveUserInfoEntity?,
		isShowManage: Boolean
	) : this(context) {
		this.currentInfoEntity = userInfo
		this.isShowManagement = isShowManage
	}

	/**
	 * Does nothing when userInfo is null or the room is not a host room; otherwise a toast reports
	 * success or failure, and the failure callback's arguments are ignored.
	 */
	private fun banLiveRoomIm(userInfo: LiveUserInfoEntity?, isForever: Boolean) {
		if (null != userInfo && currentLiveRoom is HostLiveRoom) {
			(currentLiveRoom as HostLiveRoom).banIM(userInfo, isForever, {
				UniversalToast.makeText(
					context, R.string.live_room_message_muted_success
				).showToast()
			}, { _: Boolean, _: Int, _: String -> UniversalToast.makeText(context, R.string.live_room_message_muted_fail).showToast() })
		}

	}

	/**
	 * The index of each entry is the position later decoded by setUserMutedByType and
	 * sendRequestMutedByType for the same status, so order matters: for ONCE, 0 lifts this
	 * session's mute and 1 mutes permanently.
	 */
	internal fun getUserBanOperationList(): ArrayList<String> {
		val userBanOperationList = ArrayList<String>()
		val status = imBannedStatus ?: return userBanOperationList
		when (status) {
			USER_BANNED_STATUS_ONCE -> {
				// Builds the same text as "取消本场禁言".
				userBanOperationList.add("本场禁言".let { "取消$it" })
				userBanOperationList.add("永久禁言")
			}
			USER_BANNED_STATUS_FOREVER -> {
				userBanOperationList.add("取消永久禁言")
			}
			else -> {
				userBanOperationList.add("本场禁言")
				userBanOperationList.add("永久禁言")
			}
		}
		return userBanOperationList
	}


	private fun initView() {
		mContentView = View.inflate(context, R.layout.dialog_live_user_info_layout, null)
		setContentView(mContentView)
		// Clears the background of the sheet container holding the inflated layout, so only the
		// layout's own background shows.
		val contentCl = mContentView?.parent as? View
		contentCl?.setBackgroundColor(Color.TRANSPARENT)
		// Hides the info row when the room user is the signed-in user; a null entity compares as
		// the string "null".
		if (currentInfoEntity?.userId.toString() == PassportManager.getPassportUid()) {
			findViewById<LinearLayout>(R.id.rl_user_info)?.visibility = View.GONE
		}
		findViewById<TextView>(R.id.user_info_manage)?.setOnClickListener {
			val userBanOperationList = getUserBanOperationList()
			AppBottomSheetDialog(context, userBanOperationList)
				.also { dialog ->
					dialog.setOnItemClickListener { position, _ ->
						setUserMutedByType(position)
					}
				}
				.show()
			// This sheet is dismissed right after the option sheet is shown; the item callback
			// still runs setUserMutedByType on this instance and its context.
			dismiss()
		}
	}

	private fun isShowManage(show: Boolean) {
		if (show) {
			findViewById<TextView>(R.id.user_info_manage)?.visibility = View.VISIBLE
		} else {
			findViewById<TextView>(R.id.user_info_manage)?.visibility = View.GONE
		}
	}

	/**
	 * Makes the window full width, full height and bottom-aligned, then reassigns the attributes
	 * so they take effect. The sheet starts expanded, and its peek height is half the screen, e.g.
	 * 960 px on a 1920 px screen.
	 */
	private fun resizeBehavior() {
		window?.let { window ->
			window.attributes.apply {
				width = screenWidth
				height = WindowManager.LayoutParams.MATCH_PARENT
				window.setGravity(Gravity.BOTTOM)
				window.attributes = this
			}
			behavior.apply {
				state = BottomSheetBehavior.STATE_EXPANDED
			}
			mContentView?.measure(0, 0)
			behavior.peekHeight = (screenHeight * 0.5).toInt()
		}
	}

	/**
	 * Runs when the confirm button is tapped and reads imBannedStatus at that moment. ONCE: 0
	 * unbans this session, 1 bans forever. FOREVER: 0 lifts the permanent ban. Otherwise: 0 bans
	 * this session, 1 bans forever. Other positions do nothing.
	 */
	private fun sendRequestMutedByType(position: Int) {
		val status = imBannedStatus ?: return
		when (status) {
			USER_BANNED_STATUS_ONCE -> {
				when (position) {
					0 -> {
						unBanLiveRoomIm(currentInfoEntity, false)
					}
					1 -> {
						banLiveRoomIm(currentInfoEntity, true)
					}
				}
			}
			USER_BANNED_STATUS_FOREVER -> {
				when (position) {
					0 -> {
						unBanLiveRoomIm(currentInfoEntity, true)
					}
				}
			}
			else -> {
				when (position) {
					0 -> {
						banLiveRoomIm(currentInfoEntity, false)
					}
					1 -> {
						banLiveRoomIm(currentInfoEntity, true)
					}
				}
			}
		}
	}

	/**
	 * mutableType is where the nickname starts in titleBefore: "确定取消" is 4 characters and "确定对" is
	 * 3. For nickname "Ann", "确定对Ann" is colored from 3 to 6. A null nickname gives an empty span
	 * while the text reads "null".
	 */
	private fun setTitleByType(
		mutableType: Int,
		titleBefore: String,
		titleAfter: String,
		nickName: String?,
		position: Int
	) {
		val title = SpannableStringBuilder()
		title.append(SpannableString(titleBefore).also {
			it.setSpan(
				ForegroundColorSpan(context.getColor(R.color.color_D4BC7C)), mutableType,
				mutableType + (nickName?.length ?: 0), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
			)
		}).append(titleAfter)
		showLiveRoomMutedDialog(title, position)
	}

	internal fun setUserMutedByType(position: Int?) {
		// Prefers the profile name and falls back to the room entity's nickname.
		val nickName: String? = if (TextUtils.isEmpty(userEntity?.name)) {
			currentInfoEntity?.nickName
		} else {
			userEntity?.name
		}
		val status = imBannedStatus ?: return
		// Mirrors the option order of getUserBanOperationList; a null or unmatched position shows
		// nothing.
		when (status) {
			USER_BANNED_STATUS_ONCE -> {
				when (position) {
					0 -> {
						setTitleByType(4, "确定取消$nickName", "本场禁言吗？", nickName, 0)
					}
					1 -> {
						setTitleByType(3, "确定对$nickName", "永久禁言吗？", nickName, 1)
					}
				}
			}
			USER_BANNED_STATUS_FOREVER -> {
				when (position) {
					0 -> {
						setTitleByType(4, "确定取消$nickName", "永久禁言吗？", nickName, 0)
					}
				}
			}
			else -> {
				when (position) {
					0 -> {
						setTitleByType(3, "确定对$nickName", "本场禁言吗？", nickName, 0)
					}
					1 -> {
						setTitleByType(3, "确定对$nickName", "永久禁言吗？", nickName, 1)
					}
				}
			}
		}
	}

	private fun showLiveRoomMutedDialog(title: SpannableStringBuilder, position: Int) {
		val dialogParams = AppDialog.AppDialogParams()
		// The button set through the mCancel fields carries the confirm label and sends the
		// request; the mDoNow button carries the cancel label and gets no listener here.
		dialogParams.mBtnCount = 2
		dialogParams.titleSpannableString = title
		dialogParams.mCancelText = context.getString(R.string.confirm)
		dialogParams.mCancelTextColor = context.getColor(R.color.color_CCAA8B)
		dialogParams.mCancelListener = View.OnClickListener {
			sendRequestMutedByType(position)
		}
		dialogParams.mDoNowText = context.getString(R.string.cancel)
		dialogParams.mDoNowTextColor = context.getColor(R.color.color_000000)
		// The confirm dialog appears only when the context resolves to an activity.
		val aty = context.getActivity()
		aty?.let {
			AppDialog.Builder(it).create(dialogParams).show()
		}
	}

	/**
	 * Mirrors banLiveRoomIm, with the cancel-success and cancel-fail toasts.
	 */
	private fun unBanLiveRoomIm(userInfo: LiveUserInfoEntity?, isForever: Boolean) {
		if (null != userInfo && currentLiveRoom is HostLiveRoom) {
			(currentLiveRoom as HostLiveRoom).unBanIM(userInfo, isForever, {
				UniversalToast.makeText(
					context, R.string.live_room_message_muted_cancel_success
				).showToast()
			}, { _: Boolean, _: Int, _: String -> UniversalToast.makeText(context, R.string.live_room_message_muted_cancel_fail).showToast() })
		}
	}

	fun bindData(userInfo: LiveUserInfoEntity?, liveRoom: LiveRoom?) {
		// If either argument is null, the room is never stored, so ban and unban stay no-ops.
		if (userInfo == null || liveRoom == null) {
			return
		}
		currentLiveRoom = liveRoom
		findViewById<TextView>(R.id.home)?.setOnClickListener {
			if (isFastClick()) return@setOnClickListener
			// Opens the page for userEntity, which is still null if updateUserInfo has not run.
			context.startUserCenterActivity(userEntity)
			dismiss()
		}
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
		// initView sets the content view before super.onCreate, and resizing follows it. The
		// follow view observes the activity lifecycle only when the context resolves to a
		// ComponentActivity.
		initView()
		super.onCreate(savedInstanceState)
		resizeBehavior()
		isShowManage(isShowManagement)
		findViewById<LiveRoomFollowStatusView>(R.id.follow)?.let { followStatusView ->
			(context.getActivity() as? ComponentActivity)?.lifecycle?.let {
				it.addObserver(followStatusView)
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	fun onFollowCancelEvent(event: CancelFollowSuccessEvent?) {
		if (userEntity?.userID == event?.uid) {
			var fansCount = userEntity?.fansNum ?: 0
			// Decrements only when above zero, so the shown count never goes negative.
			if (fansCount > 0) {
				fansCount--
				userEntity?.fansNum = fansCount
				findViewById<TextView>(R.id.fans_num)?.text = fansCount.toWanCharacterUnit()
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	fun onFollowSuccessEvent(event: FollowSuccessEvent?) {
		if (userEntity?.userID == event?.uid) {
			// Increments an existing count, e.g. 9 becomes 10; a null count is set to 0.
			userEntity?.fansNum = userEntity?.fansNum?.plus(1) ?: 0
			findViewById<TextView>(R.id.fans_num)?.text =
				userEntity?.fansNum.toWanCharacterUnit()
		}
	}


	override fun onStart() {
		super.onStart()
		// Follow events posted while the dialog is stopped are not received.
		EventBus.getDefault().register(this)
	}

	override fun onStop() {
		super.onStop()
		// Unregistering in onStop pairs with onStart, so each start registers once.
		EventBus.getDefault().unregister(this)
	}

	/**
	 * The name falls back to the room nickname. The avatar loads only for a non-empty URL,
	 * otherwise whatever is shown stays. Counts are formatted by toWanCharacterUnit, and an empty
	 * signature shows the default text.
	 */
	fun updateUserInfo(entity: UserEntity?) {
		this.userEntity = entity
		if (userEntity?.name.isNullOrEmpty()) {
			findViewById<TextView>(R.id.user_name)?.text = currentInfoEntity?.nickName
		} else {
			findViewById<TextView>(R.id.user_name)?.text = userEntity?.name
		}
		if (userEntity?.iconUrl.isNullOrEmpty().not()) {
			NetImgUtils.mInstance.displayCircleImage(
				userEntity?.iconUrl,
				findViewById<NetImgView>(R.id.user_portrait),
				COMMON_IMAGE_PLACEHOLDER_DRAWABLE
			)
		}
		findViewById<TextView>(R.id.follow_num)?.text =
			userEntity?.followNum.toWanCharacterUnit()
		findViewById<TextView>(R.id.fans_num)?.text = userEntity?.fansNum.toWanCharacterUnit()
		if (userEntity?.sign.isNullOrEmpty()) {
			findViewById<TextView>(R.id.user_introduction)?.text =
				context.getString(R.string.default_sign)
		} else {
			findViewById<TextView>(R.id.user_introduction)?.text = userEntity?.sign
		}
		//判断是否是自己，是自己就隐藏关注
		if (PassportManager.isMySelfCenter(userEntity?.userID)) {
			findViewById<LinearLayout>(R.id.rl_user_info)?.visibility = View.GONE
			findViewById<LiveRoomFollowStatusView>(R.id.follow)?.visibility = View.GONE
		} else {
			findViewById<LinearLayout>(R.id.rl_user_info)?.visibility = View.VISIBLE
			findViewById<LiveRoomFollowStatusView>(R.id.follow)?.visibility = View.VISIBLE
			findViewById<FollowStatusView>(R.id.follow)?.setFollowStatus(userEntity?.followState)
			findViewById<FollowStatusView>(R.id.follow)?.uid = userEntity?.userID
		}
	}


}
