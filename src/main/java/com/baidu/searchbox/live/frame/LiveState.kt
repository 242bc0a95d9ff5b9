/*
 * Snapshot of a live room: a snap that gives the room's phase, plus a map of keyed State entries
 * read through typed accessors. The phase checks look only at liveSnap, while each accessor casts
 * one map entry to its expected type. A missing key, or a value of another type, makes an accessor
 * fall back to null, false or 0 instead of throwing.
 */
package com.baidu.searchbox.live.frame

import com.baidu.live.arch.frame.Action
import com.baidu.live.arch.frame.Consumer
import com.baidu.live.arch.frame.State

/**
 * Callable on a null receiver; a missing state, bean, room detail or flag all yield false.
 */
fun LiveState?.isWhitelistRoom(): Boolean{
    return this?.getLiveBean()?.liveRoomDetailInfo?.layout_whitelist ?: false
}

data class LiveState(
    var id: String,
    val isLogin: Boolean = false,
    val states: Map<String, State>,
    val action: Action = Consumer,
    val screen: Screen = Screen.Half,
    val liveSnap: Snap = Snap.Preview
) : State {

    /**
     * Only a Snap.Success carries a type, so while the snap is Loading, Preview or any non-Success
     * value, every phase check below returns false.
     */
    private fun match(type: Int) =
        liveSnap is Snap.Success && liveSnap.type == type

    fun isLoading() = liveSnap == Snap.Loading

    fun isServerFull() = match(1046)

    fun isLiving() = match(0)
    fun isLiveEnd() = match(2)
    fun isReplay() = match(3)
    fun isBookingPage() = match(4)
    fun isError() = match(-1)

    /**
     * Refuses only a Success snap of type 1046, -1 or 4; a non-Success snap passes, so a Loading
     * state still returns true here.
     */
    fun canEnter() = !isServerFull() && !isError() && !isBookingPage()
    fun canPlayStream() = isLiving() || isReplay()
    fun canJoinIM() = isLiving() || isReplay()


    fun getIntent() = this.states["intent"] as? IntentData

    @JvmName("liveBeanOf")
    fun getLiveBean() = (this.states["response"] as? Response.Data)?.data

    /** The same values as the getters, for callers that read them as properties (liveBean stored, so callers can smart-cast). */
    val liveBean = getLiveBean()

    @get:JvmName("intentValue")
    val intent get() = getIntent()

    @get:JvmName("userBeanValue")
    val userBean get() = getUserBean()

    @get:JvmName("followStatusValue")
    val followStatus get() = getFollowStatus()

    @get:JvmName("banWordsStatusValue")
    val banWordsStatus get() = getBanWordsStatus()

    fun getUserBean() = (this.states[Follow.KEY_USER_INFO] as? Follow.UpdateUserInfo)?.bean

    fun getFollowStatus() = (this.states[Follow.KEY] as? Follow.Success)?.isFollow ?: false

    /**
     * Returns 0 rather than null when the entry is missing or has another type, even though the
     * declared type is nullable.
     */
    fun getBanWordsStatus(): Int? =
        (this.states[LiveUserBanWordsStatus.KEY_USER_BAN_WORDS_STATUS] as? LiveUserBanWordsStatus)?.status
            ?: 0
    /**
     * Both fall back to false when the key is absent; the switch is read under the key that
     * AskAnswerSwitch defines.
     */
    fun isQueryAskSucess(): Boolean? =(this.states[QueryAsk.KEY] as? QueryAsk)?.status ?: false
    fun isAskAnswerOpen(): Boolean? =(this.states[AskAnswerSwitch.KEY_ASK_ANSWER_SWITCH] as? AskAnswerSwitch)?.switch?: false
}
