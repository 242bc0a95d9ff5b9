/*
 * Parses the room-entry JSON answer into one holder of public fields and answers many small
 * questions about that room. loadFromJSON has to run first. It stamps enterTime, reads the error
 * block from the top level, and then fills each section from the "data" object. It builds a nested
 * bean only when that section's key is present, so an absent section leaves its field unchanged.
 * Most query methods look up a named entry in funcSwitchInfo, or check status, type and
 * orientation in liveRoomDetailInfo. They fall back to a fixed default when that object, the entry
 * or the expected subtype is missing. The nested static classes are the section beans, and each
 * fills itself from one JSON object with opt* calls, so missing keys become 0, false, "" or null.
 */
package com.baidu.searchbox.live.data.pojo;

import android.text.TextUtils;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.searchbox.live.api.imx.mode.LiveMessageBean;
import com.baidu.searchbox.live.consult.CouponConf;
import com.baidu.searchbox.live.consult.ToastConf;
import com.baidu.searchbox.live.data.bean.LiveQaCardInfoBean;
import com.baidu.searchbox.live.di.LiveSdkRuntime;
import com.baidu.searchbox.live.frame.IntentData;
import com.baidu.searchbox.live.player.config.SDCardProperties;
import com.baidu.searchbox.live.utils.LiveUtils;
import com.baidu.searchbox.live.view.commonbar.bottombar.IBottomPriorityBar;
import com.baidu.searchbox.live.widget.LiveContainer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holder for one room's entry data; every field is public and stays null or zero until
 * loadFromJSON or a caller assigns it, and the query methods below only read these fields.
 */
public class LiveBean {

    public String scheme;

    /**
     * Read by isSchemeHasAskId, which needs a non-empty ask id from it; loadFromJSON never assigns
     * it.
     */
    @Nullable
    public IntentData.SchemeModel schemeModel;

    public String logid;
    /**
     * isLiveError treats any non-zero value as an error; loadFromJSON does not write this field,
     * so it reflects only what callers assign.
     */
    public int imErrorCode;
    /**
     * Replaced with a fresh object on every loadFromJSON call; while it is still null,
     * isEnterRoomError reports an error.
     */
    public LiveErrorInfo liveErrorInfo;
    public String source;

    public LiveUserInfo anchorUserInfo;
    public LiveUserInfo loginUserInfo;

    public LiveImBean liveImBean;
    public LiveStreamBean liveStreamBean;
    /**
     * Recreated as a new list whenever "data" is present, so ads from an earlier load are dropped
     * even when the new answer has no "ad_place".
     */
    public List<LiveAdPlace> liveAdPlaceList;
    public LiveRoomDetailInfo liveRoomDetailInfo;
    public LiveReplyVideoInfo liveReplyInfo;
    public LivePreviewInfo livePreviewInfo;
    public LiveSubscriptionInfo liveSubscriptionInfo;
    public LiveFavoriteInfo liveFavoriteInfo;
    public LiveRelationInfo liveRelationInfo;
    public LiveShareInfo liveShareInfo;
    public LiveGiftSettingInfo giftSettingInfo;
    public LiveFollowGuide liveFollowGuide;
    public LiveFuncSwitchInfo funcSwitchInfo;
    public SkipReplayInfo skipReplayInfo;

    public LiveFirstChargeData liveFirstChargeData;//首充引导浮层数据

    public LivePayServiceInfo livePayServiceInfo;
    public LiveSpeechData liveSpeechData;//连麦数据
    public LiveFreeGiftData liveFreeGiftData;
    /**
     * Keyed by the property names of plugin.cloud_icon; created lazily on the first object-valued
     * entry, so it stays null when there are none.
     */
    public Map<String, LiveCloudIconInfo> liveCloudIconInfos;

    /**
     * Built only from a non-empty plugin.live_stickers.data array; otherwise it keeps its earlier
     * value.
     */
    public List<LiveStickerInfo> liveStickerInfos;

    public LiveExitGuildData liveExitGuildData;

    public LiveAnchorRankInfo anchorRankInfo;

    /**
     * Raw "data" object and raw "switch" object of the last answer that had them, kept for callers
     * that need keys this class does not map.
     */
    public JSONObject jsonData;
    public JSONObject jsonSwitch;

    /**
     * Filled by IBottomPriorityBar.Companion.parseBottom from "bottom_bar_priority".
     */
    public Map<String, Long> bottomBarPriority;
    /**
     * Wall-clock milliseconds taken at the very start of loadFromJSON, before the string is
     * parsed, so it changes even when parsing then throws.
     */
    public long enterTime = 0L;

    /**
     * Null unless "ask_list" was a non-empty array; getLiveAskList hides the null case from
     * callers.
     */
    public List<LiveAskItem> askItemList;

    /**
     * Both come from objects nested inside "switch" ("toast_conf" and "coupon_conf"), not from the
     * top of "data".
     */
    public ToastConf consultToastConf;
    public CouponConf consultCouponConf;

    /**
     * Null unless "answer_list" was non-empty; isAskSectionPage and isSchemeHasAskId both need it
     * non-empty.
     */
    public List<LiveQaCardInfoBean> liveQaCardInfoBeans;
    @Nullable
    public LiveContainer.LiveItemModel liveItemModel;

    /**
     * Both money beans are created lazily and then reused, so a later loadFromJSON merges new
     * values into the existing objects instead of replacing them; the change bean is fed from both
     * switch.money_change and plugin.money_change.
     */
    public LiveMoneyYYData liveMoneyYYData;
    public LiveMoneyChangeData liveMoneyChangeData;//从金币变成代金券的

    /**
     * A missing room detail counts as closed, and so do both the ended status and the replay
     * status. Because loadFromJSON turns a replay without a video URL into the ended status, both
     * outcomes stay closed here.
     */
    public boolean isLiveClosed() {
        return liveRoomDetailInfo == null || liveRoomDetailInfo.status == LiveConstants.STATUS_LIVE_OVER || liveRoomDetailInfo.status == LiveConstants.STATUS_LIVE_REPLY_VIDEO;
    }

    public boolean isLiveError() {
        return imErrorCode != 0;
    }


    /**
     * Falls back to 5 when there is no switch info or the "chat_room" entry is not a
     * SwitchChatRoom. The entry's isEnable flag is not checked, so a disabled chat_room entry
     * still supplies its commentBlockTs.
     */
    public long getCommentBlockTs() {
        long commentBlockTs = 5L;
        LiveFuncSwitchInfo funcSwitchInfo = this.funcSwitchInfo;
        if (funcSwitchInfo != null) {
            LiveFuncSwitchInfo.LiveSwitch liveSwitch = funcSwitchInfo.getLiveSwitch("chat_room");
            if (liveSwitch instanceof LiveFuncSwitchInfo.SwitchChatRoom) {
                commentBlockTs = ((LiveFuncSwitchInfo.SwitchChatRoom) liveSwitch).commentBlockTs;
            }
        }
        return commentBlockTs;
    }

    //配置频控时间  已经通过接口拉取
    public int getAskGuideInterval() {
        int askGuideInterval = 0;
        LiveFuncSwitchInfo funcSwitchInfo = this.funcSwitchInfo;
        if (funcSwitchInfo != null) {
            LiveFuncSwitchInfo.LiveSwitch liveSwitch = funcSwitchInfo.getLiveSwitch("ask_answer");
            if (liveSwitch instanceof LiveFuncSwitchInfo.SwitchAsk) {
                askGuideInterval = ((LiveFuncSwitchInfo.SwitchAsk) liveSwitch).animation_ts;
            }
        }
        return askGuideInterval;
    }

    //配置频控时间  已经通过接口拉取
    public int getAskGuideShowTime() {
        int askGuideShowTime = 0;
        LiveFuncSwitchInfo funcSwitchInfo = this.funcSwitchInfo;
        if (funcSwitchInfo != null) {
            LiveFuncSwitchInfo.LiveSwitch liveSwitch = funcSwitchInfo.getLiveSwitch("ask_answer");
            if (liveSwitch instanceof LiveFuncSwitchInfo.SwitchAsk) {
                askGuideShowTime = ((LiveFuncSwitchInfo.SwitchAsk) liveSwitch).more_animation_ts;
            }
        }
        return askGuideShowTime;
    }

    //配置频控时间  已经通过接口拉取
    public int getAnchorRankEntranceMarqueeInr() {
        int anchorRankEntranceMarqueeInr = 0;
        LiveFuncSwitchInfo funcSwitchInfo = this.funcSwitchInfo;
        if (funcSwitchInfo != null) {
            LiveFuncSwitchInfo.LiveSwitch liveSwitch = funcSwitchInfo.getLiveSwitch("rank_anchor");
            if (liveSwitch instanceof LiveFuncSwitchInfo.LiveAnchorRankEntrance && liveSwitch.isEnable) {
                anchorRankEntranceMarqueeInr = ((LiveFuncSwitchInfo.LiveAnchorRankEntrance) liveSwitch).marquee_inr;
            }
        }

        return anchorRankEntranceMarqueeInr;
    }

    //配置频控时间  已经通过接口拉取
    public int getAudioChatGuideInterval() {
        int audioChatGuideInterval = 0;
        LiveFuncSwitchInfo funcSwitchInfo = this.funcSwitchInfo;
        if (funcSwitchInfo != null) {
            LiveFuncSwitchInfo.LiveSwitch liveSwitch = funcSwitchInfo.getLiveSwitch("speech_connect");
            if (liveSwitch instanceof LiveFuncSwitchInfo.SwitchAudioChat) {
                audioChatGuideInterval = ((LiveFuncSwitchInfo.SwitchAudioChat) liveSwitch).animation_ts;
            }
        }
        return audioChatGuideInterval;
    }

    /**
     * Default is 15 and needs an enabled SwitchAudioChat entry: a disabled entry whose
     * connectWaitTs is 30 still returns 15, and an enabled one returns 30.
     */
    public int getLiveChatWaitTime() {
        int liveChatWaitTime = 15;
        LiveFuncSwitchInfo funcSwitchInfo = this.funcSwitchInfo;
        if (funcSwitchInfo != null) {
            LiveFuncSwitchInfo.LiveSwitch liveSwitch = funcSwitchInfo.getLiveSwitch("speech_connect");
            if (liveSwitch instanceof LiveFuncSwitchInfo.SwitchAudioChat && liveSwitch.isEnable) {
                liveChatWaitTime = ((LiveFuncSwitchInfo.SwitchAudioChat) liveSwitch).connectWaitTs;
            }
        }
        return liveChatWaitTime;
    }

    /**
     * Default 10 unless an enabled "sales_service" SwitchSalesService entry supplies
     * enterBtnAnimTs.
     */
    public int getGoodsEnterBtnAnimTime() {//购物栏按钮动效显示时长
        int enterBtnAnimTS = 10;
        LiveFuncSwitchInfo funcSwitchInfo = this.funcSwitchInfo;
        if (funcSwitchInfo != null) {
            LiveFuncSwitchInfo.LiveSwitch liveSwitch = funcSwitchInfo.getLiveSwitch("sales_service");
            if (liveSwitch instanceof LiveFuncSwitchInfo.SwitchSalesService && liveSwitch.isEnable) {
                enterBtnAnimTS = ((LiveFuncSwitchInfo.SwitchSalesService) liveSwitch).enterBtnAnimTs;
            }
        }
        return enterBtnAnimTS;
    }

    /**
     * Default 5 unless an enabled "sales_service" entry supplies popAnimationTs; shares its lookup
     * with getGoodsEnterBtnAnimTime.
     */
    public int getGoodsPopAnimTime() {//购物栏弹窗引导弹窗最大时间
        int popAnimTS = 5;
        LiveFuncSwitchInfo funcSwitchInfo = this.funcSwitchInfo;
        if (funcSwitchInfo != null) {
            LiveFuncSwitchInfo.LiveSwitch liveSwitch = funcSwitchInfo.getLiveSwitch("sales_service");
            if (liveSwitch instanceof LiveFuncSwitchInfo.SwitchSalesService && liveSwitch.isEnable) {
                popAnimTS = ((LiveFuncSwitchInfo.SwitchSalesService) liveSwitch).popAnimationTs;
            }
        }
        return popAnimTS;
    }

    //讲解显示开关
    public LiveFuncSwitchInfo.LiveExplain getExplainData() {
        LiveFuncSwitchInfo funcSwitchInfo = this.funcSwitchInfo;
        if (funcSwitchInfo != null) {
            LiveFuncSwitchInfo.LiveSwitch explainSwitch = funcSwitchInfo.getLiveSwitch("is_show_explain");
            if (explainSwitch instanceof LiveFuncSwitchInfo.LiveExplain) {
                return (LiveFuncSwitchInfo.LiveExplain) explainSwitch;
            }
        }
        return null;
    }

    @Nullable
    public LiveFuncSwitchInfo.GoodsAskConf getGoodsAskConf() {
        LiveFuncSwitchInfo funcSwitchInfo = this.funcSwitchInfo;
        if (funcSwitchInfo != null) {
            LiveFuncSwitchInfo.LiveSwitch liveSwitch = funcSwitchInfo.getLiveSwitch("goods_ask_conf");
            if (liveSwitch instanceof LiveFuncSwitchInfo.GoodsAskConf) {
                return (LiveFuncSwitchInfo.GoodsAskConf) liveSwitch;
            }
        }
        return null;
    }


    /**
     * True only when hasExplain is exactly 1. This differs from isLiveExplainOpen, which asks
     * isSwitchOpen for the same key and so can disagree with this method.
     */
    public boolean hasExplainData() {
        boolean hasExplainData = false;
        LiveFuncSwitchInfo funcSwitchInfo = this.funcSwitchInfo;
        if (funcSwitchInfo != null) {
            LiveFuncSwitchInfo.LiveSwitch explainSwitch = funcSwitchInfo.getLiveSwitch("is_show_explain");
            if (explainSwitch instanceof LiveFuncSwitchInfo.LiveExplain && ((LiveFuncSwitchInfo.LiveExplain) explainSwitch).hasExplain == 1) {
                hasExplainData = true;
            }
        }
        return hasExplainData;
    }

    /**
     * Falls back to "" when no SwitchCollection entry exists; isEnable is not consulted, so pair
     * it with isCompilationOpen when the switch state matters.
     */
    public String getCompilationNid() {
        String compilationNid = "";
        LiveFuncSwitchInfo funcSwitchInfo = this.funcSwitchInfo;
        if (funcSwitchInfo != null) {
            LiveFuncSwitchInfo.LiveSwitch liveSwitch = funcSwitchInfo.getLiveSwitch("collection");
            if (liveSwitch instanceof LiveFuncSwitchInfo.SwitchCollection) {
                compilationNid = ((LiveFuncSwitchInfo.SwitchCollection) liveSwitch).nid;
            }
        }
        return compilationNid;
    }

    /**
     * Same "collection" lookup as getCompilationNid, returning the title or "".
     */
    public String getCompilationTitle() {
        String compilationTitle = "";
        LiveFuncSwitchInfo funcSwitchInfo = this.funcSwitchInfo;
        if (funcSwitchInfo != null) {
            LiveFuncSwitchInfo.LiveSwitch liveSwitch = funcSwitchInfo.getLiveSwitch("collection");
            if (liveSwitch instanceof LiveFuncSwitchInfo.SwitchCollection) {
                compilationTitle = ((LiveFuncSwitchInfo.SwitchCollection) liveSwitch).title;
            }
        }
        return compilationTitle;
    }

    /**
     * voteNum of an enabled "vote" entry; 0 when it is disabled, missing or of another type.
     */
    public int getVoteEntranceNum() {
        int voteEntranceNum = 0;
        LiveFuncSwitchInfo funcSwitchInfo = this.funcSwitchInfo;
        if (funcSwitchInfo != null) {
            LiveFuncSwitchInfo.LiveSwitch liveSwitch = funcSwitchInfo.getLiveSwitch("vote");
            if (liveSwitch instanceof LiveFuncSwitchInfo.LiveVoteEntrance && liveSwitch.isEnable) {
                voteEntranceNum = ((LiveFuncSwitchInfo.LiveVoteEntrance) liveSwitch).voteNum;
            }
        }
        return voteEntranceNum;
    }

    /**
     * Returns null, not "", when the "one_to_one_consult" entry is missing, disabled or of another
     * type, so callers must null-check.
     */
    public String getOneToOneScheme() {
        String schema = null;
        LiveFuncSwitchInfo funcSwitchInfo = this.funcSwitchInfo;
        if (funcSwitchInfo != null) {
            LiveFuncSwitchInfo.LiveSwitch liveSwitch = funcSwitchInfo.getLiveSwitch("one_to_one_consult");
            if (liveSwitch instanceof LiveFuncSwitchInfo.OneToOneConsult && liveSwitch.isEnable) {
                schema = ((LiveFuncSwitchInfo.OneToOneConsult) liveSwitch).jumpScheme;
            }
        }
        return schema;
    }

    /**
     * Returns the health data only for an enabled BottomBarHealth entry; unlike
     * isHealthBottomBarOpen it does not require a consult room.
     */
    public LiveFuncSwitchInfo.BottomBarHealth.BottomBarHealthData getHealthBottomBarInfo() {
        LiveFuncSwitchInfo funcSwitchInfo = this.funcSwitchInfo;
        if (funcSwitchInfo != null) {
            LiveFuncSwitchInfo.LiveSwitch liveSwitch = funcSwitchInfo.getLiveSwitch("health_enter");
            if (liveSwitch instanceof LiveFuncSwitchInfo.BottomBarHealth && liveSwitch.isEnable) {
                return ((LiveFuncSwitchInfo.BottomBarHealth) liveSwitch).bottomBarHealthData;
            }
        }
        return null;
    }

    /**
     * Uses isSwitchOpen on "one_to_one_consult_live"; isCousultLiveOpen reads the same key but
     * also requires the OneToOneConsult subtype.
     */
    public boolean getOneToOneStatusForLive() {
        LiveFuncSwitchInfo funcSwitchInfo = this.funcSwitchInfo;
        if (funcSwitchInfo != null) {
            return funcSwitchInfo.isSwitchOpen("one_to_one_consult_live");
        }
        return false;
    }

    /**
     * Never returns null. A non-empty askItemList is returned itself, so changes made by the
     * caller affect this bean. Otherwise a new empty list comes back on each call, and adding to
     * it changes nothing here.
     */
    public List<LiveAskItem> getLiveAskList() {
        if (askItemList != null && askItemList.size() > 0) {
            return askItemList;
        }
        return new ArrayList<>();
    }

    /**
     * roomType is compared through its string form with "0", which is the same as roomType == 0.
     * With roomType 0, templateId "0" is media, "1" new media, "2" shopping and "3" consult, as
     * the four sibling methods show.
     */
    public boolean isConsultLive() {
        return liveRoomDetailInfo != null
                && String.valueOf(0).equals(String.valueOf(liveRoomDetailInfo.roomType))
                && "3".equals(liveRoomDetailInfo.templateId);
    }

    public boolean isMediaLive() {
        return liveRoomDetailInfo != null
                && String.valueOf(0).equals(String.valueOf(liveRoomDetailInfo.roomType))
                && "0".equals(liveRoomDetailInfo.templateId);
    }

    /**
     * Tests the integer template field (1 here, 2 for image-text), which is separate from the
     * string templateId used by the room-type checks.
     */
    public boolean isStarVideoTemplate() {
        return liveRoomDetailInfo != null
                && liveRoomDetailInfo.template == 1;
    }

    /**
     * False whenever the detail is null, since isStarVideoTemplate then fails; any screen value
     * other than 1 counts as not landscape.
     */
    public boolean isStarVideoVertical() {
        return !isVideoLand() && isStarVideoTemplate();
    }

    public boolean isImageTextTemplate() {
        return liveRoomDetailInfo != null
                && liveRoomDetailInfo.template == 2;
    }

    public boolean isNewMediaLive() {
        return liveRoomDetailInfo != null
                && String.valueOf(0).equals(String.valueOf(liveRoomDetailInfo.roomType))
                && "1".equals(liveRoomDetailInfo.templateId);
    }

    public boolean isShoppingLive() {
        return liveRoomDetailInfo != null
                && String.valueOf(0).equals(String.valueOf(liveRoomDetailInfo.roomType))
                && "2".equals(liveRoomDetailInfo.templateId);
    }

    /**
     * The status checks below all treat a null room detail as "not in that state" rather than
     * throwing.
     */
    public boolean isInLive() {
        return liveRoomDetailInfo != null
                && liveRoomDetailInfo.status == LiveConstants.STATUS_LIVING;
    }

    public boolean isPlaybackStatus() {
        return liveRoomDetailInfo != null
                && liveRoomDetailInfo.status == LiveConstants.STATUS_LIVE_REPLY_VIDEO;
    }

    public boolean isPreview() {
        return liveRoomDetailInfo != null
                && liveRoomDetailInfo.status == LiveConstants.STATUS_LIVE_PREVIEW;
    }

    public boolean isBookStatus() {
        return liveRoomDetailInfo != null
                && liveRoomDetailInfo.status == LiveConstants.STATUS_LIVE_PREVIEW;
    }

    public boolean isLiveEnd() {
        return liveRoomDetailInfo != null
                && liveRoomDetailInfo.status == LiveConstants.STATUS_LIVE_OVER;
    }

    /**
     * Returns LiveConstants.STATUS_LIVE_ERROR before a room detail has been parsed.
     */
    public int getStatus() {
        return liveRoomDetailInfo != null ? liveRoomDetailInfo.status : LiveConstants.STATUS_LIVE_ERROR;
    }

    @NonNull
    public String getRoomId() {
        // Returns "" without a room detail; with one, it returns the parsed room_id, which
        // optString also turns into "" when the key is missing.
        return liveRoomDetailInfo != null ? liveRoomDetailInfo.roomId : "";
    }

    /**
     * Only an errno of exactly 0 in a parsed error block counts as success; before loadFromJSON
     * has run, this reports an error.
     */
    public boolean isEnterRoomError() {
        return liveErrorInfo == null || liveErrorInfo.errno != 0;
    }

    /**
     * screen 1 means landscape and 0 portrait; any other value makes both isVideoLand and
     * isVideoPortrait false.
     */
    public boolean isVideoLand() {
        return liveRoomDetailInfo != null && liveRoomDetailInfo.screen == 1;
    }

    public boolean isVideoPortrait() {
        return liveRoomDetailInfo != null && liveRoomDetailInfo.screen == 0;
    }

    /*------------------------------------------------功能开关配置start-------------------------------------------------*/

    public boolean isServerFull() {
        // Compares errno with 1046 through their string forms, which matches plain integer
        // equality; false when no error block was parsed.
        if (liveErrorInfo != null) {
            return String.valueOf(1046).equals(String.valueOf(liveErrorInfo.errno));
        }
        return false;
    }

    public boolean isVideoServiceOpen() {
        if (funcSwitchInfo != null) {
            return funcSwitchInfo.isSwitchOpen("video");
        }
        return false;
    }

    /**
     * isRecommendLiveServiceOpen and isRecommendMoreOpen both read the "recommend" switch and so
     * always agree.
     */
    public boolean isRecommendLiveServiceOpen() {
        if (funcSwitchInfo != null) {
            return funcSwitchInfo.isSwitchOpen("recommend");
        }
        return false;
    }

    public boolean isRecommendMoreOpen() {
        if (funcSwitchInfo != null) {
            return funcSwitchInfo.isSwitchOpen("recommend");
        }
        return false;
    }

    public boolean isChatRoomServiceOpen() {
        if (funcSwitchInfo != null) {
            return funcSwitchInfo.isSwitchOpen("chat_room");
        }
        return false;
    }

    public boolean isDanMuServiceOpen() {
        if (funcSwitchInfo != null) {
            return funcSwitchInfo.isSwitchOpen("barrage");
        }
        return false;
    }

    /**
     * Reads "feedbacks", the same key isBriefTabServiceOpen reads.
     */
    public boolean isLikeServiceOpen() {
        if (funcSwitchInfo != null) {
            return funcSwitchInfo.isSwitchOpen("feedbacks");
        }
        return false;
    }

    public boolean isAnswerSectionOpen() {
        if (funcSwitchInfo != null) {
            return funcSwitchInfo.isSwitchOpen("has_answer_list");
        }
        return false;
    }

    public boolean isSwitchUserProtect() {//用户保护开关
        //主播自己不走保护逻辑
        if (funcSwitchInfo == null) {
            return false;
        }
        // The missing-switch check comes first, so without switch info the anchor test is never
        // reached; when the anchor's uid is the current user, protection is off even if
        // "user_protect" is open.
        if (anchorUserInfo != null && LiveUtils.isSelfByUid(anchorUserInfo.uid)) {
            return false;
        }
        return funcSwitchInfo.isSwitchOpen("user_protect");
    }

    public boolean isSchemeHasAskId() {
        // Needs all of: the answer section switch open, a non-empty Q&A card list, a scheme model,
        // and a non-empty ask id. For example, an open switch with two cards but a scheme without
        // an ask id gives false.
        return isAnswerSectionOpen() && liveQaCardInfoBeans != null && liveQaCardInfoBeans.size() > 0
                && schemeModel != null && !TextUtils.isEmpty(schemeModel.getAskId());
    }

    public boolean isDisableQuestionDialog() {
        if (funcSwitchInfo != null) {
            return funcSwitchInfo.isSwitchOpen("disable_question_dialog");
        }
        return false;
    }

    public String getPaymentNid() {
        // Returns payNid as parsed, or "" when the pay_service section was absent.
        if (livePayServiceInfo != null) {
            return livePayServiceInfo.payNid;
        }
        return "";
    }

    public boolean isLivingPayment() {
        // Both payment checks need the pay switch open and the viewer unpaid; they differ only in
        // requiring the live status versus the replay status.
        return isPayServiceOpen() && !isLivePaid() && isInLive();
    }

    public boolean isPlayBackPayment() {
        return isPayServiceOpen() && !isLivePaid() && isPlaybackStatus();
    }

    public boolean isPayServiceOpen() {
        if (funcSwitchInfo != null) {
            return funcSwitchInfo.isSwitchOpen("pay_service");
        }
        return false;
    }

    public boolean isLivePaid() {
        return livePayServiceInfo != null && livePayServiceInfo.isPayingUser;
    }

    public boolean isSupportPayLiveChat() {
        boolean isSupportPayLiveChat = false;
        LiveFuncSwitchInfo funcSwitchInfo = this.funcSwitchInfo;
        if (funcSwitchInfo != null) {
            LiveFuncSwitchInfo.LiveSwitch liveSwitch = funcSwitchInfo.getLiveSwitch("speech_connect");
            if (liveSwitch instanceof LiveFuncSwitchInfo.SwitchAudioChat && liveSwitch.isEnable) {
                // Reached only for an enabled SwitchAudioChat entry, and then needs speech data
                // whose isSupportPay is exactly 1.
                isSupportPayLiveChat = liveSwitch != null && liveSpeechData != null && liveSpeechData.isSupportPay == 1;
            }
        }
        return isSupportPayLiveChat;
    }

    /**
     * Unlike most switch checks, this defaults to true when no switch info has been parsed.
     */
    public boolean isLiveStickerOpen() {
        if (funcSwitchInfo != null) {
            return funcSwitchInfo.isSwitchOpen("live_stickers");
        }
        return true;
    }

    public boolean isPresentServiceOpen() {
        if (funcSwitchInfo != null) {
            return funcSwitchInfo.isSwitchOpen("present");
        }
        return false;
    }

    public boolean isDescriptionOpen() {
        if (funcSwitchInfo != null) {
            return funcSwitchInfo.isSwitchOpen("description");
        }
        return false;
    }

    public boolean isChatScriptServiceOpen() {
        if (funcSwitchInfo != null) {
            return funcSwitchInfo.isSwitchOpen("chat_script");
        }
        return false;
    }

    public boolean isBriefTabServiceOpen() {
        if (funcSwitchInfo != null) {
            return funcSwitchInfo.isSwitchOpen("feedbacks");
        }
        return false;
    }

    @Nullable
    public String getRandomShortcut() {
        // Picks an index uniformly from 0 to size minus 1 with a fresh Random, so with three
        // scripts each has a one-in-three chance; null when the list is missing or empty.
        if (liveImBean != null && liveImBean.imChatScript != null) {
            int size = liveImBean.imChatScript.size();
            if (size == 0) {
                return null;
            }
            int pos = new Random().nextInt(size);
            return liveImBean.imChatScript.get(pos);
        }
        return null;
    }

    public boolean isSwitchAudioChat() {
        if (funcSwitchInfo == null) {
            return false;
        }
        return funcSwitchInfo.isSwitchOpen("speech_connect");
    }

    public boolean isTaskAwardOpen() {
        if (funcSwitchInfo != null) {
            return funcSwitchInfo.isSwitchOpen("task");
        }
        return false;
    }

    /**
     * Returns the taskId of a SwitchTaskAward entry even when it is disabled; "" when absent.
     */
    public String getTaskId() {
        String ret = "";
        if (funcSwitchInfo != null) {
            LiveFuncSwitchInfo.LiveSwitch task = funcSwitchInfo.getLiveSwitch("task");
            if (task instanceof LiveFuncSwitchInfo.SwitchTaskAward) {
                ret = ((LiveFuncSwitchInfo.SwitchTaskAward) task).taskId;
            }
        }
        return ret;
    }

    public boolean isTreasureChestOpen() {
        if (funcSwitchInfo != null) {
            return funcSwitchInfo.isSwitchOpen("bear_paw_conf");
        }
        return false;
    }

    public boolean isAnchorRankServiceOpen() {
        if (funcSwitchInfo != null) {
            return funcSwitchInfo.isSwitchOpen("rank_anchor");
        }
        return false;
    }

    /**
     * Returns skipUrl only for an enabled LiveTreasureChest entry under "bear_paw_conf"; otherwise
     * "".
     */
    public String getTreasureChestUrl() {
        String url = "";
        if (funcSwitchInfo != null) {
            LiveFuncSwitchInfo.LiveSwitch treasureConf = funcSwitchInfo.getLiveSwitch("bear_paw_conf");
            if (treasureConf instanceof LiveFuncSwitchInfo.LiveTreasureChest && treasureConf.isEnable) {
                url = ((LiveFuncSwitchInfo.LiveTreasureChest) treasureConf).skipUrl;
            }
        }
        return url;
    }

    public boolean isVoteEntranceOpen() {
        if (funcSwitchInfo != null) {
            return funcSwitchInfo.isSwitchOpen("vote");
        }
        return false;
    }

    public boolean isLiveBearPawShow() {
        if (funcSwitchInfo != null) {
            // Any entry type under this key counts; its isEnable flag is returned directly.
            LiveFuncSwitchInfo.LiveSwitch liveSwitch = funcSwitchInfo.getLiveSwitch("bear_paw_remain_show");
            if (liveSwitch != null) {
                return liveSwitch.isEnable;
            }
        }
        return false;
    }

    public boolean isBearPawExchangeGiftGuideOpen() {
        if (funcSwitchInfo != null) {
            return funcSwitchInfo.isSwitchOpen("bear_paw_activity");
        }
        return false;
    }

    /** The room's goods template switch ("goods_template"), or null when the answer has none. */
    public LiveFuncSwitchInfo.LiveGoodsTemplate getLiveGoodsTemplate() {
        if (funcSwitchInfo != null) {
            LiveFuncSwitchInfo.LiveSwitch goodsInfo = funcSwitchInfo.getLiveSwitch("goods_template");
            if (goodsInfo instanceof LiveFuncSwitchInfo.LiveGoodsTemplate) {
                return (LiveFuncSwitchInfo.LiveGoodsTemplate) goodsInfo;
            }
        }
        return null;
    }

    /**
     * Reads goodsRankListEnable from the goods template entry without checking that entry's
     * isEnable.
     */
    public boolean isShoppingRankServiceOpen() {
        if (funcSwitchInfo != null) {
            LiveFuncSwitchInfo.LiveSwitch goodsInfo = funcSwitchInfo.getLiveSwitch("goods_template");
            if (goodsInfo instanceof LiveFuncSwitchInfo.LiveGoodsTemplate) {
                return ((LiveFuncSwitchInfo.LiveGoodsTemplate) goodsInfo).goodsRankListEnable;
            }
        }
        return false;
    }

    /**
     * Same lookup as isShoppingRankServiceOpen, reading goodsHalfScreenEnable instead.
     */
    public boolean isShoppingHalfScreenServiceOpen() { // 是否开启商详半屏case
        if (funcSwitchInfo != null) {
            LiveFuncSwitchInfo.LiveSwitch goodsInfo = funcSwitchInfo.getLiveSwitch("goods_template");
            if (goodsInfo instanceof LiveFuncSwitchInfo.LiveGoodsTemplate) {
                return ((LiveFuncSwitchInfo.LiveGoodsTemplate) goodsInfo).goodsHalfScreenEnable;
            }
        }
        return false;
    }

    public boolean isAudioChatGuideOpen() {
        boolean isAudioChatGuideOpen = false;
        LiveFuncSwitchInfo funcSwitchInfo = this.funcSwitchInfo;
        if (funcSwitchInfo != null) {
            LiveFuncSwitchInfo.LiveSwitch liveSwitch = funcSwitchInfo.getLiveSwitch("speech_connect");
            if (liveSwitch instanceof LiveFuncSwitchInfo.SwitchAudioChat && liveSwitch.isEnable) {
                // Needs an enabled "speech_connect" entry and an animation_enable of exactly 1.
                isAudioChatGuideOpen = ((LiveFuncSwitchInfo.SwitchAudioChat) liveSwitch).animation_enable == 1;
            }
        }

        return isAudioChatGuideOpen;
    }

    public boolean isAskGuideOpen() {
        boolean command = false;
        LiveFuncSwitchInfo funcSwitchInfo = this.funcSwitchInfo;
        if (funcSwitchInfo != null) {
            LiveFuncSwitchInfo.LiveSwitch liveSwitch = funcSwitchInfo.getLiveSwitch("ask_answer");
            if (liveSwitch instanceof LiveFuncSwitchInfo.SwitchAsk) {
                // Unlike the audio-chat guide, the "ask_answer" entry's isEnable is not checked;
                // only animation_enable == 1 matters.
                command = ((LiveFuncSwitchInfo.SwitchAsk) liveSwitch).animation_enable == 1;
            }
        }
        return command;
    }

    public boolean isSwitchAnonymityAudioChat() {
        if (funcSwitchInfo == null) {
            return false;
        }
        return funcSwitchInfo.isSwitchOpen("anonymity");
    }

    public boolean isLiveShopGoodWhiteList() {
        if (funcSwitchInfo != null) {
            return funcSwitchInfo.isSwitchOpen("is_in_goods_white_list");
        }
        return false;
    }

    public boolean isLiveNoticeOpen() {
        if (funcSwitchInfo != null) {
            return funcSwitchInfo.isSwitchOpen("live_notice");
        }
        return false;
    }

    public boolean isBanUserServiceOpen() {
        if (funcSwitchInfo != null) {
            return funcSwitchInfo.isSwitchOpen("ban_user_switch");
        }
        return false;
    }

    /**
     * Defaults to true when no switch info has been parsed, like isLiveStickerOpen.
     */
    public boolean isGuoChaoShoppingLive() {
        if (funcSwitchInfo != null) {
            return funcSwitchInfo.isSwitchOpen("act_guochaoji");
        } else {
            return true;
        }
    }

    public boolean isCompilationOpen() {
        if (funcSwitchInfo != null) {
            return funcSwitchInfo.isSwitchOpen("collection");
        }
        return false;
    }

    public boolean isLiveExplainOpen() {
        if (funcSwitchInfo != null) {
            return funcSwitchInfo.isSwitchOpen("is_show_explain");
        }
        return false;
    }

    public boolean isCousultLiveOpen() {
        boolean isCousultLiveOpen = false;
        LiveFuncSwitchInfo funcSwitchInfo = this.funcSwitchInfo;
        if (funcSwitchInfo != null) {
            LiveFuncSwitchInfo.LiveSwitch liveSwitch = funcSwitchInfo.getLiveSwitch("one_to_one_consult_live");
            // Requires both the OneToOneConsult subtype and isEnable under
            // "one_to_one_consult_live".
            if (liveSwitch instanceof LiveFuncSwitchInfo.OneToOneConsult && liveSwitch.isEnable) {
                isCousultLiveOpen = true;
            }
        }

        return isCousultLiveOpen;
    }

    /**
     * 咨询Tab是否展示
     *
     * @return true 展示，false 不展示
     */
    public boolean isConsultTabShow() {
        if (funcSwitchInfo != null) {
            return funcSwitchInfo.isSwitchOpen("advisory_rank");
        }
        return false;
    }

    public boolean isSaleServiceOpen() {
        if (funcSwitchInfo == null) {
            return false;
        }
        // Open if either the "sales_service" or the "health_enter" switch is open.
        return funcSwitchInfo.isSwitchOpen("sales_service") || funcSwitchInfo.isSwitchOpen("health_enter");
    }

    public boolean isLivingAnswerOpen() {
        if (funcSwitchInfo != null) {
            return funcSwitchInfo.isSwitchOpen("live_answer_list");
        }
        return false;
    }

    public boolean isAskAnswerServiceOpen() {
        if (funcSwitchInfo != null) {
            return funcSwitchInfo.isSwitchOpen("ask_answer");
        }
        return false;
    }

    public boolean isUseYYCoin() {
        // Both money beans must exist and money_yy enable must be "1". If money_change enable is
        // not "1", this method is true; if it is "1", isNeedChangeToYYMoney is true instead. So at
        // most one of the two is true.
        return liveMoneyYYData != null && liveMoneyChangeData != null && "1".equals(liveMoneyYYData.enable) && !"1".equals(liveMoneyChangeData.enable);
    }

    public boolean isNeedChangeToYYMoney() {
        return liveMoneyYYData != null && liveMoneyChangeData != null && "1".equals(liveMoneyYYData.enable) && "1".equals(liveMoneyChangeData.enable);
    }

    public boolean isAskSectionPage() {
        // Same card-list test as isSchemeHasAskId, without the scheme ask-id requirement.
        if (isAnswerSectionOpen() && liveQaCardInfoBeans != null && liveQaCardInfoBeans.size() > 0) {
            return true;
        }
        return false;
    }

    public boolean isHealthBottomBarOpen() {
        boolean isHealthBottomBarOpen = false;
        LiveFuncSwitchInfo funcSwitchInfo = this.funcSwitchInfo;
        if (funcSwitchInfo != null) {
            LiveFuncSwitchInfo.LiveSwitch liveSwitch = funcSwitchInfo.getLiveSwitch("health_enter");
            // Needs an enabled BottomBarHealth entry and a consult room (roomType 0, templateId
            // "3").
            if (liveSwitch instanceof LiveFuncSwitchInfo.BottomBarHealth && liveSwitch.isEnable && isConsultLive()) {
                isHealthBottomBarOpen = true;
            }
        }

        return isHealthBottomBarOpen;
    }


    /*------------------------------------------------功能开关配置end-------------------------------------------------*/

    public void loadFromJSON(String jsonData) throws JSONException {
        if (LiveSdkRuntime.INSTANCE.isDebug()) {
            String debugMessage = "LiveBean loadFromJSON jsonData:" + jsonData;
        }
        // Set before parsing so enterTime records the entry attempt even if the JSON turns out to
        // be malformed.
        enterTime = System.currentTimeMillis();
        JSONObject jsonObject = new JSONObject(jsonData);
        // Error info is parsed from the top-level object, not from "data", and is always replaced.
        liveErrorInfo = new LiveErrorInfo();
        liveErrorInfo.loadFromJSON(jsonObject);

        JSONObject dataObj = jsonObject.optJSONObject("data");
        // Without a "data" object, only the error info, enterTime and logid change.
        if (dataObj != null) {
            LiveBean.this.jsonData = dataObj;
            //功能开关配置部分
            JSONObject switchObj = dataObj.optJSONObject("switch");
            if (switchObj != null) {
                // Switch info comes first because the money, free-gift and consult configs below
                // are also read from this same object.
                funcSwitchInfo = new LiveFuncSwitchInfo();
                funcSwitchInfo.loadFromJSON(switchObj);
                jsonSwitch = switchObj;
            }
            if (switchObj != null) {
                JSONObject consultJsonObj = switchObj.optJSONObject("toast_conf");
                if (consultJsonObj != null) {
                    consultToastConf = new ToastConf();
                    consultToastConf.parseJson(consultJsonObj);
                }
                consultJsonObj = switchObj.optJSONObject("coupon_conf");
                if (consultJsonObj != null) {
                    consultCouponConf = new CouponConf();
                    consultCouponConf.parseJson(consultJsonObj);
                }
            }

            JSONObject user = dataObj.optJSONObject("user");
            if (user != null) {
                anchorUserInfo = new LiveUserInfo();
                anchorUserInfo.loadFromJSON(user);
            }

            // The same local variable is reused, and the logged-in user comes from "login_user"
            // rather than "user".
            user = dataObj.optJSONObject("login_user");
            if (user != null) {
                loginUserInfo = new LiveUserInfo();
                loginUserInfo.loadFromJSON(user);
            }

            JSONObject liveIm = dataObj.optJSONObject("im");
            if (liveIm != null) {
                liveImBean = new LiveImBean();
                liveImBean.loadFromJSON(liveIm);
            }

            JSONObject stream = dataObj.optJSONObject("stream");
            if (stream != null) {
                liveStreamBean = new LiveStreamBean();
                liveStreamBean.loadFromJSON(stream);
            }

            JSONObject room = dataObj.optJSONObject("room");
            if (room != null) {
                liveRoomDetailInfo = new LiveRoomDetailInfo();
                liveRoomDetailInfo.loadFromJSON(room);
            }

            JSONObject replay = dataObj.optJSONObject("replay");
            if (replay != null) {
                liveReplyInfo = new LiveReplyVideoInfo();
                liveReplyInfo.loadFromJSON(replay);
            }
            // 没有回放地址的回放状态按已结束处理
            if (liveReplyInfo == null || TextUtils.isEmpty(liveReplyInfo.videoUrl)) {
                if ((liveRoomDetailInfo != null) && liveRoomDetailInfo.status == LiveConstants.STATUS_LIVE_REPLY_VIDEO) {
                    liveRoomDetailInfo.status = LiveConstants.STATUS_LIVE_OVER;
                }
            }

            JSONObject preview = dataObj.optJSONObject("preview");
            if (preview != null) {
                livePreviewInfo = new LivePreviewInfo();
                livePreviewInfo.loadFromJSON(preview);
            }

            JSONObject subscription = dataObj.optJSONObject("subscription");
            if (subscription != null) {
                liveSubscriptionInfo = new LiveSubscriptionInfo();
                liveSubscriptionInfo.loadFromJSON(subscription);
            }

            JSONObject favoriteInfo = dataObj.optJSONObject("favorite");
            if (favoriteInfo != null) {
                liveFavoriteInfo = new LiveFavoriteInfo();
                liveFavoriteInfo.loadFromJSON(favoriteInfo);
            }

            JSONObject relationInfo = dataObj.optJSONObject("relation");
            if (relationInfo != null) {
                liveRelationInfo = new LiveRelationInfo();
                liveRelationInfo.loadFromJSON(relationInfo);
            }

            JSONObject shareInfo = dataObj.optJSONObject("share");
            if (shareInfo != null) {
                liveShareInfo = new LiveShareInfo();
                liveShareInfo.loadFromJSON(shareInfo);
            }

            JSONObject giftInfo = dataObj.optJSONObject("gift");
            if (giftInfo != null) {
                giftSettingInfo = new LiveGiftSettingInfo();
                giftSettingInfo.loadFromJSON(giftInfo);
            }

            JSONObject payService = dataObj.optJSONObject("pay_service");
            if (payService != null) {
                livePayServiceInfo = new LivePayServiceInfo();
                livePayServiceInfo.loadFromJson(payService);
            }

            //关注引导配置
            JSONObject followCfg = dataObj.optJSONObject("follow_guided");
            // optBoolean yields false when "follow" is missing, so the guide is built only when
            // the flag is true and the config object is present.
            boolean follow = dataObj.optBoolean("follow");
            if (followCfg != null && follow) {
                liveFollowGuide = new LiveFollowGuide();
                liveFollowGuide.loadFromJSON(followCfg);
            }

            liveAdPlaceList = new ArrayList<>();
            //没有multi_ad_place时整个ad_place作为单个广告位
            JSONObject adPlace = dataObj.optJSONObject("ad_place");
            if (adPlace != null) {
                JSONArray jsonArray = adPlace.optJSONArray("multi_ad_place");
                if (jsonArray != null) {
                    // Elements that are not JSON objects are skipped. For example, a
                    // multi_ad_place array of [obj, 5, obj] yields two ads.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject json = jsonArray.optJSONObject(i);
                        if (json != null) {
                            LiveAdPlace ad = new LiveAdPlace();
                            ad.loadFromJson(json);
                            liveAdPlaceList.add(ad);
                        }
                    }
                } else {
                    LiveAdPlace ad = new LiveAdPlace();
                    ad.loadFromJson(adPlace);
                    liveAdPlaceList.add(ad);
                }

            }

            //连麦信息
            JSONObject speechConnect = dataObj.optJSONObject("speech_connect");
            if (speechConnect != null) {
                liveSpeechData = new LiveSpeechData();
                liveSpeechData.loadFromJson(speechConnect);
            }

            // Free-gift config is read from "switch", not from the top of "data".
            if (switchObj != null) {
                JSONObject freeGiftObj = switchObj.optJSONObject("free_gift_conf");
                if (freeGiftObj != null) {
                    liveFreeGiftData = new LiveFreeGiftData();
                    liveFreeGiftData.loadFromJson(freeGiftObj);
                }
            }

            JSONObject chargeJson = dataObj.optJSONObject("charge");
            if (chargeJson != null) {
                liveFirstChargeData = new LiveFirstChargeData();
                liveFirstChargeData.loadFromJson(chargeJson);
            }


            // 退出引导浮层数据
            JSONObject exitGuideJson = dataObj.optJSONObject("exit_guided");
            if (exitGuideJson != null) {
                liveExitGuildData = new LiveExitGuildData();
                liveExitGuildData.loadFromJson(exitGuideJson);
            }


            // 主播榜信息
            JSONObject anchorJson = dataObj.optJSONObject("rank_anchor");
            if (anchorJson != null) {
                anchorRankInfo = new LiveAnchorRankInfo();
                anchorRankInfo.loadFromJSON(anchorJson);
            }

            JSONObject bottomBarJson = dataObj.optJSONObject("bottom_bar_priority");
            if (bottomBarJson != null) {
                bottomBarPriority = IBottomPriorityBar.Companion.parseBottom(bottomBarJson);
            }


            // Q&A 信息
            JSONArray qaCardList = dataObj.optJSONArray("answer_list");
            // Non-object entries in "answer_list" are skipped, so the card list can be shorter
            // than the array.
            if (qaCardList != null && qaCardList.length() > 0) {
                liveQaCardInfoBeans = new ArrayList<>();
                for (int i = 0; i < qaCardList.length(); i++) {
                    JSONObject cardJson = qaCardList.optJSONObject(i);
                    if (cardJson != null) {
                        LiveQaCardInfoBean qaCard = LiveQaCardInfoBean.parseQaCardBean(cardJson);
                        liveQaCardInfoBeans.add(qaCard);
                    }
                }
            }
            // ask_list 对应的问答项
            JSONArray askListJson = dataObj.optJSONArray("ask_list");
            // Each ask item starts with askSource NORMAL, but LiveAskItem.loadFromJson overwrites
            // it with the JSON value.
            if (askListJson != null && askListJson.length() > 0) {
                askItemList = new ArrayList<>();
                for (int i = 0; i < askListJson.length(); i++) {
                    JSONObject askItemJson = askListJson.optJSONObject(i);
                    if (askItemJson != null) {
                        LiveAskItem askItem = new LiveAskItem();
                        askItem.loadFromJson(askItemJson);
                        askItemList.add(askItem);
                    }
                }
            }
            // The switch money configs are applied first and the plugin money_change afterwards,
            // through loadFromExtJson on the same change bean, so the plugin pass runs last.
            if (switchObj != null){
                JSONObject moneyChangeJson = switchObj.optJSONObject("money_change");
                if (moneyChangeJson != null) {
                    if (liveMoneyChangeData == null){
                        liveMoneyChangeData = new LiveMoneyChangeData();
                    }
                    liveMoneyChangeData.loadFromJson(moneyChangeJson);
                }
                JSONObject yyMoneyJson = switchObj.optJSONObject("money_yy");
                if (yyMoneyJson != null) {
                    if (liveMoneyYYData == null){
                        liveMoneyYYData = new LiveMoneyYYData();
                    }
                    liveMoneyYYData.loadFromJson(yyMoneyJson);
                }
            }
            JSONObject extendJson = dataObj.optJSONObject("plugin");
            if (extendJson != null){
                JSONObject stickers = extendJson.optJSONObject("live_stickers");
                if (stickers != null) {
                    JSONArray stickerArray = stickers.optJSONArray("data");
                    if (stickerArray != null && stickerArray.length() > 0) {
                        liveStickerInfos = new ArrayList<>();
                        for (int i = 0; i < stickerArray.length(); i++) {
                            JSONObject stickerJson = stickerArray.optJSONObject(i);
                            if (stickerJson != null) {
                                LiveStickerInfo stickerInfo = LiveStickerInfo.parse(stickerJson);
                                liveStickerInfos.add(stickerInfo);
                            }
                        }
                    }
                }

                JSONObject cloudIconJson = extendJson.optJSONObject("cloud_icon");
                String cloudIconMessage = "@@ cloudIcon=" + cloudIconJson;
                if (cloudIconJson != null) {
                    // Each object value becomes one LiveCloudIconInfo. Its code is set from the
                    // key after loadFromJSON, so the key wins over any code inside the item, and
                    // values that are not objects are skipped.
                    Iterator<String> iterator = cloudIconJson.keys();
                    while (iterator.hasNext()) {
                        String code = iterator.next();
                        JSONObject item = cloudIconJson.optJSONObject(code);
                        if (item != null) {
                            LiveCloudIconInfo cloudIcon = new LiveCloudIconInfo();
                            cloudIcon.loadFromJSON(item);
                            cloudIcon.code = code;
                            if (liveCloudIconInfos == null) {
                                liveCloudIconInfos = new HashMap<>();
                            }
                            liveCloudIconInfos.put(code, cloudIcon);
                        }
                    }
                }
                JSONObject moneyChangeJson = extendJson.optJSONObject("money_change");
                if (moneyChangeJson != null) {
                    if (liveMoneyChangeData == null){
                        liveMoneyChangeData = new LiveMoneyChangeData();
                    }
                    liveMoneyChangeData.loadFromExtJson(moneyChangeJson);
                }
            }


            JSONObject skipReplay = dataObj.optJSONObject("skip_replay_info");
            if (skipReplay != null) {
                skipReplayInfo = new SkipReplayInfo();
                skipReplayInfo.loadFromJSON(skipReplay);
            }
        }

        // Read from the top level after everything else; optString makes it "" when the key is
        // missing, even when "data" was absent.
        logid = jsonObject.optString("logid");
    }


    /**
     * Follow-guide limits copied as plain ints; note that maxGuidedTime comes from
     * "max_guided_times".
     */
    public static class LiveFollowGuide {
        public int guidedTs;
        public int maxGuidedTime;
        public int guidedDuration;
        public int minStayTime;
        public int maxGuidedTimesWhenExit;

        public void loadFromJSON(JSONObject json) {
            if (json != null) {
                guidedTs = json.optInt("guided_ts");
                maxGuidedTime = json.optInt("max_guided_times");
                guidedDuration = json.optInt("guided_duration");
                minStayTime = json.optInt("min_stay_time");
                maxGuidedTimesWhenExit = json.optInt("max_guided_times_when_exit");
            }
        }
    }

    /**
     * Share texts and URL; each missing key becomes "".
     */
    public static class LiveShareInfo {
        public String mainTitle;
        public String subTitle;
        public String cover;
        public boolean isShare;
        public String label;
        public String shareUrl;

        public void loadFromJSON(JSONObject json) {
            if (json != null) {
                mainTitle = json.optString("main_title");
                subTitle = json.optString("sub_title");
                cover = json.optString("cover");
                label = json.optString("label");
                shareUrl = json.optString("share_url");
            }
        }
    }

    /**
     * Relation between two users; followStatus is the raw follow_status integer, 0 when absent.
     */
    public static class LiveRelationInfo {
        public String userId;
        public String toUserId;
        //关注状态
        public int followStatus;

        public void loadFromJSON(JSONObject json) {
            if (json != null) {
                userId = json.optString("user_id");
                toUserId = json.optString("to_user_id");
                followStatus = json.optInt("follow_status");
            }
        }
    }

    /**
     * Keeps the whole source object as text in jsonString alongside the parsed fields; scheme is
     * taken from the "cmd" key.
     */
    public static class LiveFavoriteInfo {
        public String img;
        public String scheme;
        public String jsonString;
        public String source;
        public String title;
        public String tag;
        public String tplid;
        public String ukey;
        public String url;

        public void loadFromJSON(JSONObject json) {
            if (json != null) {
                jsonString = json.toString();

                source = json.optString("source");
                title = json.optString("title");
                img = json.optString("img");
                scheme = json.optString("cmd");
                tag = json.optString("tag");
                tplid = json.optString("tplid");
                ukey = json.optString("ukey");
                url = json.optString("url");
            }
        }
    }

    /**
     * IM section: comment texts, multicast ids and the quick-chat scripts that getRandomShortcut
     * draws from.
     */
    public static class LiveImBean {
        public String commentTips;
        public String commentWarning;
        public LiveImMCastIds mCastIds;
        public ArrayList<String> imChatScript;

        public void loadFromJSON(JSONObject json) {
            if (json != null) {
                commentTips = json.optString("comment_tips");
                commentWarning = json.optString("comment_warning");

                JSONObject mcast_ids = json.optJSONObject("mcast_ids");
                if (mcast_ids != null) {
                    mCastIds = new LiveImMCastIds();
                    mCastIds.loadFromJSON(mcast_ids);
                }

                JSONArray chatScripts = json.optJSONArray("chat_script");
                // A present but empty "chat_script" array still yields an empty non-null list;
                // getRandomShortcut then returns null.
                if (chatScripts != null) {
                    imChatScript = new ArrayList<>();
                    for (int i = 0; i < chatScripts.length(); i++) {
                        imChatScript.add(chatScripts.optString(i));
                    }
                }
            }
        }
    }

    /**
     * Multicast ids come in as longs, 0 when missing; msgHlsPullInternalInSecond is copied as
     * given, with no unit conversion.
     */
    public static class LiveImMCastIds {
        public long chatMCastId;
        public long reliableMCastId;
        public String chatMsgHlsUrl;
        public String reliableMsgHlsUrl;
        public int msgHlsPullInternalInSecond;

        public void loadFromJSON(JSONObject json) {
            if (json != null) {
                chatMCastId = json.optLong("chat_mcast_id");
                reliableMCastId = json.optLong("reliable_mcast_id");

                chatMsgHlsUrl = json.optString("chat_msg_hls_url");
                reliableMsgHlsUrl = json.optString("reliable_msg_hls_url");
                msgHlsPullInternalInSecond = json.optInt("msg_hls_pull_internal_in_second");
            }
        }
    }

    public static class LiveStreamBean {
        public LiveUrlBean defaultStream;
        public ArrayList<SettingsURLBean> urlList;
        public LiveMultirateInfo multirateInfo;

        /**
         * Builds the default route, the per-route URL groups and the multirate info. For a list of
         * [{480,[A,B]},{720,[C,D]}], URL index j becomes routeId j, so the groups are route 0 with
         * [A,C] and route 1 with [B,D].
         */
        public void loadFromJSON(JSONObject stream) {
            if (stream != null) {
                JSONObject routeJSON = stream.optJSONObject("default");
                if (routeJSON != null) {
                    defaultStream = new LiveUrlBean();
                    defaultStream.rtmpUrl = routeJSON.optString("rtmp");
                    defaultStream.flvUrl = routeJSON.optString("flv");
                    defaultStream.hlsUrl = routeJSON.optString("hls");
                }
                // Keyed by a URL's index inside its resolution entry, so each key collects one URL
                // per resolution in list order.
                SparseArray<ArrayList<LiveUrlBean>> sparseArray = new SparseArray<>();
                JSONArray list = stream.optJSONArray("list");
                for (int i = 0; list != null && i < list.length(); i++) {
                    JSONObject jsonObject = list.optJSONObject(i);
                    SettingsURLBean settingsURLBean = new SettingsURLBean();
                    int resolution = jsonObject.optInt("resolution");
                    String description = jsonObject.optString("description");
                    JSONArray urls = jsonObject.optJSONArray("urls");

                    for (int j = 0; urls != null && j < urls.length(); j++) {
                        LiveUrlBean liveUrlBean = new LiveUrlBean();
                        JSONObject jsonObj = urls.optJSONObject(j);
                        String rtmp = jsonObj.optString("rtmp");
                        String hls = jsonObj.optString("hls");
                        String flv = jsonObj.optString("flv");

                        liveUrlBean.routeId = j;
                        liveUrlBean.resolution = resolution;
                        liveUrlBean.rtmpUrl = rtmp;
                        liveUrlBean.hlsUrl = hls;
                        liveUrlBean.flvUrl = flv;
                        // A URL is the default route only when both its flv and rtmp strings equal
                        // the default's; hls is not compared.
                        if (defaultStream != null && TextUtils.equals(flv, defaultStream.flvUrl) &&
                                TextUtils.equals(rtmp, defaultStream.rtmpUrl)) {
                            liveUrlBean.isDefaultPlayRoute = true;
                        } else {
                            liveUrlBean.isDefaultPlayRoute = false;
                        }
                        //分组数据 SettingsURLBean为组 ArrayList<LiveUrlBean>为组中单元
                        if (settingsURLBean.liveUrlBeanList == null) {
                            settingsURLBean.liveUrlBeanList = new ArrayList<>();
                        }
                        settingsURLBean.liveUrlBeanList.add(liveUrlBean);

                        if (sparseArray.get(j) == null) {
                            sparseArray.put(j, new ArrayList<LiveUrlBean>());
                        }
                        sparseArray.get(j).add(liveUrlBean);
                    }
                }
                //按线路分组
                for (int i = 0; i < sparseArray.size(); i++) {
                    int key = sparseArray.keyAt(i);
                    ArrayList<LiveUrlBean> objects = sparseArray.get(key);
                    SettingsURLBean settingsURLBean = new SettingsURLBean();
                    settingsURLBean.routeId = key;
                    settingsURLBean.liveUrlBeanList = objects;
                    if (urlList == null) {
                        urlList = new ArrayList<>();
                    }
                    urlList.add(settingsURLBean);
                }

                JSONObject multirate = stream.optJSONObject("multirate");
                // 本地配置的多码率信息优先
                if (SDCardProperties.Companion.getProperties() != null) {
                    String streamConfig = SDCardProperties.Companion.getProperties().getProperty("server_multirateinfo");
                    if (!TextUtils.isEmpty(streamConfig)) {
                        try {
                            multirate = new JSONObject(streamConfig);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Multirate info is built only when enable is exactly 1; otherwise the field keeps
                // its earlier value.
                boolean enable = multirate != null && multirate.optInt("enable") == 1;
                if (enable) {
                    multirateInfo = new LiveMultirateInfo();
                    multirateInfo.loadFromJson(multirate);
                }
            }
        }
    }

    /**
     * One playback route: the URLs sharing a routeId, one per resolution.
     */
    public static class SettingsURLBean {
        public int routeId;//线路id
        public ArrayList<LiveUrlBean> liveUrlBeanList;
    }

    /**
     * One playable URL set for a route and resolution; SIZE_480P and SIZE_720P are resolution
     * values in pixels.
     */
    public static class LiveUrlBean {
        public static final int SIZE_480P = 480;
        public static final int SIZE_720P = 720;

        public String rtmpUrl;
        public String flvUrl;
        public String hlsUrl;
        public String description;
        public int routeId;//线路id
        public int resolution;//分辨率
        public boolean isDefaultPlayRoute;
    }

    /**
     * Room detail section. status drives the state checks in LiveBean, and roomType, templateId,
     * template and screen drive the room-kind and orientation checks.
     */
    public static class LiveRoomDetailInfo {
        public int isTestRoom;
        public int status;
        public String roomId;
        public String title;
        public long startTime;
        public long endTime;
        public long duration;
        public int onlineUserCount;
        public long audienceCount;
        public String subscriptionvideo_url;
        public CoverBean cover;
        public JSONObject ext;
        public int feedBacksCount;
        public String feedId;
        public int closeType;
        public String closeReason;
        public String description;
        public String descriptionUrl;
        public int joinCount;
        public long charmCount;
        public long flowerCount;
        public long liveId;
        public LiveNoticeInfo liveNoticeInfo;
        public int roomType;
        public int backstageType;
        public int sessionStatus;
        public String templateId;
        public String tag;
        public int discountStatus;
        public long challengeId;
        public String watermark;
        public long liveStartTime;//直播开始时间
        public int screen; //0竖屏 1横屏
        public int template;
        public boolean layout_whitelist;
        public LiveRoomLayoutParam layout_whitelist_param; //布局白名单参数

        public ArrayList<LiveMessageBean.LiveOnlineAudienceInfo> onlineAudienceListData;

        public void loadFromJSON(JSONObject json) {
            if (json != null) {
                template = json.optInt("template");
                screen = json.optInt("screen");
                layout_whitelist = json.optInt("layout_white_list") == 1;//布局参数
                // Built even when "layout" is missing, in which case the constructor leaves every
                // layout value at its default.
                layout_whitelist_param = new LiveRoomLayoutParam(json.optJSONObject("layout"));//布局参数
                roomId = json.optString("room_id");
                liveId = json.optLong("live_id");
                title = json.optString("title");
                description = json.optString("description");
                descriptionUrl = json.optString("description_url");
                subscriptionvideo_url = json.optString("video_url");

                JSONObject image = json.optJSONObject("cover");
                if (image != null) {
                    cover = new CoverBean();
                    cover.loadFromJSON(image);
                }
                status = json.optInt("status");
                closeType = json.optInt("close_type");
                closeReason = json.optString("close_reason");
                roomType = json.optInt("room_type");
                backstageType = json.optInt("backstage_type");
                templateId = json.optString("template_id");
                joinCount = json.optInt("join_count");
                onlineUserCount = json.optInt("online_user_count");
                audienceCount = json.optLong("audience_count");
                duration = json.optLong("duration");
                charmCount = json.optLong("charm_count");
                flowerCount = json.optLong("flower_count");
                feedBacksCount = json.optInt("feedbacks_count");

                startTime = json.optLong("start_time") * 1000;//服务器返回秒，转化为毫秒
                endTime = json.optLong("end_time") * 1000;//服务器返回秒，转化为毫秒
                sessionStatus = json.optInt("sessions_status");
                isTestRoom = json.optInt("is_test_room");
                tag = json.optString("tag");
                discountStatus = json.optInt("discount_status");

                feedId = json.optString("feed_id");
                challengeId = json.optLong("challenge_id");

                watermark = json.optString("watermark");
                ext = json.optJSONObject("ext");

                // release_time is copied as given, without the seconds-to-milliseconds conversion
                // applied to start_time and end_time.
                liveStartTime = json.optLong("release_time");

                JSONArray usersArray = json.optJSONArray("online_user_list");
                // The audience list is non-null whenever the array is present; entries that are
                // not objects are skipped.
                if (usersArray != null) {
                    onlineAudienceListData = new ArrayList<>();
                    for (int i = 0, length = usersArray.length(); i < length; i++) {
                        JSONObject userInfo = usersArray.optJSONObject(i);
                        if (userInfo != null) {
                            LiveMessageBean.LiveOnlineAudienceInfo info = LiveMessageBean.LiveOnlineAudienceInfo.loadFromJson(userInfo);
                            onlineAudienceListData.add(info);
                        }
                    }
                }

                JSONObject liveNotice = json.optJSONObject("live_notice");
                if (liveNotice != null) {
                    liveNoticeInfo = new LiveNoticeInfo();
                    liveNoticeInfo.loadFromJSON(liveNotice);
                }
            }
        }
    }

    /**
     * Layout roll settings; both timings are multiplied by 1000 using int arithmetic.
     */
    public static class LiveRoomLayoutParam {
        public boolean roll_enable;
        public int roll_interval;//roll时间，下发秒，内部ms，即接口值*1000
        public int start_roll;//开始roll时间，下发秒，内部ms，即接口值*1000

        public LiveRoomLayoutParam(@Nullable JSONObject json) {
            if (json == null) {
                return;
            }
            roll_enable = json.optInt("roll_enable") == 1;
            // For example, 5 becomes 5000 ms. Inputs above 2147483 seconds exceed the int range
            // when multiplied.
            roll_interval = json.optInt("roll_interval") * 1000;
            start_roll = json.optInt("start_roll") * 1000;
        }
    }


    /**
     * Cover image holder; only cover_100 is read.
     */
    public static class CoverBean {
        public String cover_100;

        public void loadFromJSON(JSONObject json) {
            if (json != null) {
                cover_100 = json.optString("cover_100");
            }
        }
    }

    /**
     * Replay-skip data. startTime and endTime are kept exactly as received, with no unit
     * conversion.
     */
    public static class SkipReplayInfo {
        public String askId;
        public String aggrId;
        public long startTime;
        public long endTime;
        public int answerStatus;
        public String content;
        public String skipText;
        public String replayAddress;
        public JumpToLive jumpToLive;

        public void loadFromJSON(JSONObject jsonObject) {
            if (jsonObject != null) {
                askId = jsonObject.optString("ask_id");
                aggrId = jsonObject.optString("aggr_id");
                startTime = jsonObject.optLong("start_time");
                endTime = jsonObject.optLong("end_time");
                answerStatus = jsonObject.optInt("answer_status");
                content = jsonObject.optString("content");
                skipText = jsonObject.optString("skip_text");
                replayAddress = jsonObject.optString("replay_address");

                // Always creates a JumpToLive, even when "jump_to_live" is missing, so jumpToLive
                // is non-null after a load and its fields are null in that case.
                jumpToLive = new JumpToLive(jsonObject.optJSONObject("jump_to_live"));
            }
        }
    }

    public static class JumpToLive {
        public String roomId;
        public String schema;

        /**
         * With a null object, roomId and schema both stay null rather than "".
         */
        public JumpToLive(JSONObject json) {
            if (json != null) {
                roomId = json.optString("room_id");
                schema = json.optString("schema");
            }
        }
    }

    /**
     * One ask item; askSource tells normal items (0) apart from queried ones (1).
     */
    public static class LiveAskItem {
        public static final String ASK_SOURCE_KEY = "ask_source";

        public static final int ASK_SOURCE_TYPE_NORMAL = 0; //普通卡片1v1对话项，非查询得到的

        public static final int ASK_SOURCE_TYPE_QUERY = 1; //查询得到的1v1对话项

        public String askId;
        public int answerStatus;
        public int status;
        public int askSource = ASK_SOURCE_TYPE_NORMAL; //正常添加的1v1对话

        public void loadFromJson(JSONObject jsonObject) {
            if (jsonObject != null) {
                askId = jsonObject.optString("ask_id");
                answerStatus = jsonObject.optInt("answer_status");
                status = jsonObject.optInt("status");
                // optInt returns 0 when the key is missing, so an absent ask_source still ends up
                // as ASK_SOURCE_TYPE_NORMAL.
                askSource = jsonObject.optInt(ASK_SOURCE_KEY);
            }
        }
    }
}
