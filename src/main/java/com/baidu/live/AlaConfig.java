/*
 * Holds the server endpoints used by the live-streaming code as string constants that callers read
 * by name; the class has no methods and no mutable state. Most fields are set from literals and
 * hold relative request paths, while four hold complete URLs with scheme and host. Seventeen
 * fields are declared without a value and are filled in the static block by putting
 * TbConfig.SERVER_ADDRESS in front of a path, so only those carry the server prefix here. Those
 * prefixed values are fixed when this class is initialized and do not follow any later change to
 * that address.
 */
package com.baidu.live;

import com.baidu.live.tbadk.TbConfig;

/**
 * Every field is a public static final String, so callers read the values directly and none can be
 * reassigned after class initialization.
 */
public class AlaConfig {
    /**
     * Fields set from a string literal, like this one, are compile-time constants. javac copies
     * their text into every class that reads them, so a changed literal takes effect only in
     * callers that are recompiled. Reading such a field also does not trigger initialization of
     * AlaConfig.
     */
    public static final String ACTIVITY_TASK_WATCH_URL = "ala/live/activityTaskWatch";
    /**
     * A blank final with no initializer here; the static block at the end assigns it. Its value is
     * computed at run time, so it is not a compile-time constant: reading it first initializes
     * AlaConfig, which runs that block.
     */
    public static final String ALA_APPOINT_ADMIN;
    public static final String ALA_AUDIENCE_SHARE_MSG = "ala/share/shareMsg";
    public static final String ALA_CHALLENGE_ACCETP_DIRECT = "ala/challenge/acceptDirectChallenge";
    public static final String ALA_CHALLENGE_CANCEL_DIRECT = "ala/challenge/cancelDirectChallenge";
    public static final String ALA_CHALLENGE_CANCEL_RANDOM = "ala/challenge/cancelRandomChallenge";
    public static final String ALA_CHALLENGE_GET_CHALLENGE_INFO = "ala/challenge/getChallengeInfo";
    public static final String ALA_CHALLENGE_GET_DIRECT_LIST = "ala/challenge/getDirectChallengerList";
    public static final String ALA_CHALLENGE_GET_TARGET_INFO = "ala/challenge/getChallengeTargetInfo";
    public static final String ALA_CHALLENGE_GET_TARGET_LIST = "ala/challenge/getChallengeTargetList";
    /**
     * Sits under the ala/web/ root rather than ala/challenge/ like the challenge entries around
     * it, so moving the challenge paths does not move this one.
     */
    public static final String ALA_CHALLENGE_HISTORY_LIST = "ala/web/pk/getPkHistory";
    public static final String ALA_CHALLENGE_REQUEST_ALL_IN = "ala/challenge/challengeCmd";
    public static final String ALA_CHALLENGE_RESULT = "ala/challenge/getChallengeResult";
    public static final String ALA_CHALLENGE_SEARCH_TARGET_LIST = "ala/challenge/searchChallengeTargetList";
    public static final String ALA_CHALLENGE_START_DIRECT = "ala/challenge/startDirectChallenge";
    public static final String ALA_CHALLENGE_START_RANDOM = "ala/challenge/startRandomChallenge";
    public static final String ALA_CHALLENGE_SURRENDER = "ala/challenge/challengeAutoFail";
    public static final String ALA_CHALLENGE_SWITCH = "ala/challenge/getChallengeSwitch";
    public static final String ALA_CLOSE_LIVE_ROOM_DIALOG_CONTENT = "ala/live/getLiveQuitRecommends";
    public static final String ALA_CLOSE_LIVE_URL = "ala/live/closeLive";
    public static final String ALA_DELETE_RECORD_URL = "ala/live/delRecord";
    public static final String ALA_FIRE_ADMIN;
    public static final String ALA_FORBID;
    public static final String ALA_FRS_NEGATIVE_URL = "c/f/video/sendFrsStageFeedBack";
    public static final String ALA_GET_ATTENTION_LIVE_LIST_URL = "c/f/video/getFocus";
    public static final String ALA_GET_BROADCAST_GIFT_INFO = "ala/message/giftBroadCast";
    public static final String ALA_GET_DYNAMIC_GIFT_URL = "c/e/present/getDynamicGiftList";
    public static final String ALA_GET_FEED_HOME_URL = "ala/feed/home";
    public static final String ALA_GET_FRS_BOTTOM_LIVE_TAB = "c/f/frs/getFrsLiveThreads";
    /**
     * Holds the same path as ALA_GET_FRS_BOTTOM_LIVE_TAB. The two are separate constants, so
     * editing one leaves the other on the old path.
     */
    public static final String ALA_GET_FRS_LIVE_THREADS = "c/f/frs/getFrsLiveThreads";
    public static final String ALA_GET_FRS_STORY_LIVE_LIST = "/ala/live/getFrsLiveList";
    public static final String ALA_GET_GLOBAL_PUSH_SWITCH_URL = "ala/relation/getGlobalPushSwitch";
    /**
     * Group message fetch, ALA_SEND_MSG and ALA_LIVE_GET_LIVE_STATUS_URL all sit under the
     * alaim/gmsg/ root, even though the last one's name matches the ala/live/ entries.
     */
    public static final String ALA_GET_GROUP_MSG = "alaim/gmsg/getGroupMsg";
    public static final String ALA_GET_LIVES_URL = "ala/live/getLives";
    public static final String ALA_GET_LIVE_ACHIEVEMENT = "live/getLiveAchievement";
    public static final String ALA_GET_LIVE_CLOSED_STATUS_URL = "ala/live/mgetLiveStatus";
    public static final String ALA_GET_LIVE_HOT_WORD_LIST = "ala/live/getHotWordList";
    public static final String ALA_GET_LIVE_LIST_URL = "c/f/video/AlaTab";
    public static final String ALA_GET_LIVE_PK_INFO = "ala/pk/getLivePkInfo";
    public static final String ALA_GET_LOGIN_TBS_INFO = "ala/sdk/login";
    public static final String ALA_GET_NEW_SQUARE_SUB_LIVE_LIST = "c/f/video/liveTabliveSubTab";
    public static final String ALA_GET_PUSH_SWITCH_LIST_URL = "ala/relation/getPushSwitchList";
    public static final String ALA_GET_RECENT_HISTORY_LIST = "c/f/video/getRecentWatchRecord";
    public static final String ALA_GET_RECOMMANDS_URL = "ala/recommend/getSwitchLives";
    public static final String ALA_GET_RECOMMEND_LIVE_URL = "ala/live/getLiveCloseRecommends";
    public static final String ALA_GET_RECORDS_URL = "ala/live/getRecords";
    public static final String ALA_GET_RECORD_URL = "ala/live/getRecordThread";
    public static final String ALA_GET_USER_GUARDIAN_SHIP_LIST_URL = "ala/relation/getGuardianShipList";
    public static final String ALA_GIFT_LIST_BY_CATEGORY_URL = "c/e/present/getGiftListByCategoryId";
    public static final String ALA_GIFT_LIST_URL = "c/e/present/getGiftList";
    /**
     * Gift entries are split across roots: list queries use c/e/present, while placing an order
     * and sending petal gifts use c/c/encourage/present.
     */
    public static final String ALA_GIFT_PLACE_ORDER_URL = "c/c/encourage/present/placeOrder";
    public static final String ALA_GIFT_REFRESH_SCORES_URL = "ala/user/getAlaScores";
    public static final String ALA_GIFT_SEND_PETAL_GIFT_URL = "c/c/encourage/present/sendPetalGift";
    public static final String ALA_HAS_SIGN_IN_BD_YANZHI_CHANNEL = "ala/user/getUserSignInStatus";
    public static final String ALA_HOUR_RANK_LIST_URL;
    public static final String ALA_LIVE_AUTHEN_ZM_RESULT_URL;
    public static final String ALA_LIVE_BACKSTAGE_URL = "ala/live/backstage";
    public static final String ALA_LIVE_EXCEPTION_UPLOAD = "ala/sys/exceptionMonitor";
    public static final String ALA_LIVE_GET_ADMIN_LIST = "ala/perm/getAnchorAdmin";
    public static final String ALA_LIVE_GET_AUDIENCE_INFO_URL = "ala/live/getAudienceInfo";
    public static final String ALA_LIVE_GET_FORBIDDEN_LIST = "ala/perm/getImBlacklist";
    public static final String ALA_LIVE_GET_LIVE_CHAT_BLACK_LIST = "ala/perm/getLiveChatBlackList";
    public static final String ALA_LIVE_GET_LIVE_INFO_URL = "ala/live/getLiveInfo";
    public static final String ALA_LIVE_GET_LIVE_STATUS_URL = "alaim/gmsg/getLiveStatus";
    public static final String ALA_LIVE_GET_MOBILE_GAMES = "ala/live/getMobileGames";
    public static final String ALA_LIVE_GET_TASK_LIST_URL;
    public static final String ALA_LIVE_GET_TASK_OVER_COMMIT_URL;
    public static final String ALA_LIVE_GET_TASK_REWARD_URL;
    /**
     * A directory name for locally written statistics logs, not a request path, so nothing in this
     * class joins it to a server address.
     */
    public static final String ALA_LIVE_NATIVE_STAT_LOG_DIR = "live_sdk_log";
    /**
     * A complete URL with scheme and host, unlike the relative paths around it, so it does not
     * depend on TbConfig.SERVER_ADDRESS.
     */
    public static final String ALA_LIVE_NATIVE_STAT_URL = "http://c.tieba.baidu.com/ala/sys/mlog";
    public static final String ALA_LIVE_ROOM_ENTER_URL = "ala/live/enterLive";
    public static final String ALA_LIVE_ROOM_HOST_TAB = "ala/user/getUserInfoWithRecord";
    public static final String ALA_LIVE_ROOM_LIVE_TAB__LIST = "ala/live/getRecGameLive";
    public static final String ALA_LIVE_ROOM_QUIT_URL = "ala/live/quitLive";
    public static final String ALA_LIVE_ROOM_ZAN_URL = "ala/live/zan";
    public static final String ALA_LIVE_SHARE_IN_BAR;
    public static final String ALA_LIVE_SQUARE_GET_TAB_INFO = "c/f/video/getLiveSquareTabList";
    public static final String ALA_LIVE_VERIFY_ZM_NEW_URL;
    public static final String ALA_MASTER_IDENTITY_URL = "ala/UGC/getUGCAnchorInfo";
    public static final String ALA_MATCH_LIVE_PK = "ala/pk/matchLive";
    public static final String ALA_NOTIFY_MSG = "ala/notify/msgNotify";
    public static final String ALA_PERF_INFO_UPLOAD = "ala/sys/gatherData";
    public static final String ALA_PRE_LOAD_MARK_IMG = "ala/sys/getAllMarkPictList";
    /**
     * The alaguess/guess/ entries form their own root, and none of them is built with the server
     * prefix.
     */
    public static final String ALA_QUESTION_COMMIT_ANSWER = "alaguess/guess/commitAnswer";
    public static final String ALA_QUESTION_COMMIT_CHAT_MSG = "alaguess/guess/commitMsg";
    public static final String ALA_QUESTION_ENTER_INVITE_CODE_URL = "alaguess/guess/commitInviteCode";
    public static final String ALA_QUESTION_ENTER_LIVE = "alaguess/guess/enterLive";
    public static final String ALA_QUESTION_GET_CHAT_MSG = "alaguess/guess/getMsg";
    public static final String ALA_QUESTION_GET_QUESTION_MSG = "alaguess/guess/getQuestion";
    public static final String ALA_QUESTION_HOME_URL = "alaguess/guess/home";
    public static final String ALA_QUESTION_QUIT_LIVE = "alaguess/guess/quitLive";
    public static final String ALA_QUIT_MATCH_LIVE_PK = "ala/pk/quitMatchLive";
    public static final String ALA_RANK_LIST_ENTRY_GET_LEVEL;
    public static final String ALA_RANK_LIST_GET_RANK_LIST;
    public static final String ALA_RANK_LIST_GET_USER_RANK_INFO;
    public static final String ALA_REOPEN_LIVE_ROOM_LOG_URL = "ala/sys/reliveLog";
    public static final String ALA_REPORT;
    public static final String ALA_RESIGN_ADMIN;
    /**
     * These ala/sdk/v1/open/ gift entries sit alongside the c/e and c/c gift paths above, for
     * example ALA_SDK_GIFT_PLACE_ORDER_URL beside ALA_GIFT_PLACE_ORDER_URL. This class does not
     * choose between them; each caller names the constant it uses.
     */
    public static final String ALA_SDK_GET_DYNAMIC_GIFT_URL = "ala/sdk/v1/open/getDynamicGiftList";
    public static final String ALA_SDK_GET_GIFT_LIST_URL = "ala/sdk/v1/open/getGiftListBySceneFrom";
    public static final String ALA_SDK_GIFT_PLACE_ORDER_URL = "ala/sdk/v1/open/placeOrder";
    public static final String ALA_SDK_GIFT_SEND_PETAL_GIFT_URL = "ala/sdk/v1/open/sendPetalGift";
    public static final String ALA_SDK_LIVE_USER_MARK_INFO = "ala/sdk/v1/open/getUserLiveMarkInfo";
    public static final String ALA_SEND_MSG = "alaim/gmsg/commitGroupMsg";
    public static final String ALA_SET_PRIVATE;
    /**
     * A full URL over plain HTTP. Like the other absolute entries, it ignores the server prefix.
     */
    public static final String ALA_SHARE_URL = "http://tieba.baidu.com/ala/share/index";
    /**
     * Points at a different host from ALA_SHARE_URL, so the share link's domain depends on which
     * of these three constants a caller picks.
     */
    public static final String ALA_SHARE_URL_HK = "https://haokan.baidu.com/haokan/wisesharelive";
    /**
     * Already carries a query string, so any parameter appended to this value must start with an
     * ampersand. Appending to ALA_SHARE_URL_HK instead needs a question mark first.
     */
    public static final String ALA_SHARE_URL_QM = "https://haokan.baidu.com/haokan/wisesharelive?source=mvideo&pd=mvideo";
    public static final String ALA_SHOW_LIVE_LIST = "c/f/video/showLiveSecondPage";
    public static final String ALA_SPECIAL_LIVE_CONCERN_TAB = "c/f/video/liveBarSpecialUserlike";
    public static final String ALA_SPECIAL_LIVE_DATA = "c/f/video/liveBarSpecial";
    public static final String ALA_SPECIAL_LIVE_RECOMMEND_TAB = "c/f/video/liveBarSpecialTab";
    public static final String ALA_SQUARE_ATTENTION_LIVE;
    /**
     * Holds the same path as ALA_GET_NEW_SQUARE_SUB_LIVE_LIST; changing one of the two constants
     * does not change the other.
     */
    public static final String ALA_SUB_LIVE_LIST = "c/f/video/liveTabliveSubTab";
    public static final String ALA_SURRENDER_LIVE_PK = "ala/pk/surrenderLive";
    public static final String ALA_SYNC_URL = "ala/sys/sync";
    public static final String ALA_UPDATE_AUTOMATIC_STATUS_URL = "ala/sdk/notice/updateAutomaticStatus";
    public static final String ALA_UPDATE_GLOBAL_SWITCH_PUSH_URL = "ala/relation/globalSwitchPush";
    public static final String ALA_UPDATE_LIVETB_URL = "ala/live/updateLiveTb";
    public static final String ALA_UPDATE_SWITCH_PUSH_URL = "ala/relation/switchPush";
    public static final String ALA_UPLOAD_NET_STATUS = "ala/live/setNetStatus";
    public static final String ALA_USER_CENTER_FANS = "ala/relation/getFans";
    public static final String ALA_USER_CENTER_FOLLOW = "ala/relation/follow";
    public static final String ALA_USER_CENTER_FOLLOWS = "ala/relation/getFollows";
    public static final String ALA_USER_CENTER_UNFOLLOW = "ala/relation/unFollow";
    public static final String ALA_USER_CENTER_URL = "ala/user/center";
    public static final String ALA_USER_SET_USER_STATUS_URL = "ala/user/setUserStatus";
    public static final String ALA_VERIFY_INFO = "ala/user/getVerifyInfo";
    public static final String ALA_VERIFY_PHONE = "ala/user/verifyPhone";
    public static final String ALA_VERIFY_SEND_PHONE = "ala/user/sendPhone";
    public static final String ALA_VERIFY_UPLOAD_INFO = "ala/user/uploadInfo";
    public static final String ANTI_CONTENT = "liveserver/sys/anticontent";
    public static final String AR_FILTER_AND_BEAUTY = "ala/sys/showConf";
    public static final String AR_STICKER_LIST = "liveserver/sys/getstickers";
    public static final String ENTER_EFFECT_DYNAMIC_LIST = "ala/sdk/v1/open/getRmbLiveEnterEffectList";
    public static final String GET_ANCHOR_TASK_INFO_URL = "liveserver/anchortask/getanchortaskinfo";
    public static final String GET_DAY_GUARDIAN_LIST_URL = "ala/relation/getDayGuardianShipList";
    public static final String GET_DIVERSION_INFO = "ala/sdk/v1/open/getDiversionInfo";
    public static final String GET_FAKE_TOP_VIDEO = "c/f/video/fakeRecommend";
    public static final String GET_GIFT_INFO_URL = "ala/sdk/v1/open/getGiftInfo";
    public static final String GET_LIVEACTIVITY_DYNAMIC = "ala/web/activityRank/getActivityPendantRank";
    public static final String GET_LIVEACTIVITY_URL = "ala/web/demo/getLiveActivity";
    public static final String GET_LIVE_VIDEO_CHAT_BAN_USER_URL = "ala/livechat/chatBan";
    public static final String GET_LIVE_VIDEO_CHAT_CHECK_CONNECT_URL = "ala/livechat/getLiveChatUserInfo";
    public static final String GET_LIVE_VIDEO_CHAT_FINISH_URL = "ala/livechat/finishLiveChat";
    public static final String GET_LIVE_VIDEO_CHAT_GET_CHAT_INFO_URL = "ala/livechat/getLiveChatInfo";
    public static final String GET_LIVE_VIDEO_CHAT_SEND_ACCEPT_URL = "ala/livechat/acceptLiveChat";
    public static final String GET_LIVE_VIDEO_CHAT_SEND_CANCEL_URL = "ala/livechat/cancelLiveChat";
    public static final String GET_LIVE_VIDEO_CHAT_SEND_REFUSE_URL = "ala/livechat/refuseLiveChat";
    public static final String GET_LIVE_VIDEO_CHAT_START_URL = "ala/livechat/startLiveChat";
    public static final String GET_QUICK_GIFT_URL = "ala/sdk/v1/open/getQuickGift";
    public static final String GET_RED_PACKET_INFO = "liveserver/redpacket/getredpacketinfo";
    public static final String GIFT_PANEL_PACKAGE_CONSUME = "liveserver/knapsack/knapsackconsume";
    public static final String GIFT_PANEL_PACKAGE_LIST = "liveserver/knapsack/knapsackquery";
    /**
     * Resolves to the SDK open getUserInfo path, which is separate from SDK_ALA_GET_USER_INFO_URL
     * under the ala/user/ root.
     */
    public static final String GRT_USER_INFO = "ala/sdk/v1/open/getUserInfo";
    public static final String GUARDCLUB_INFO_RENAME = "liveserver/guardClub/updateClubName";
    public static final String GUARDCLUB_INFO_URL = "liveserver/guardClub/info";
    public static final String GUARDCLUB_JOINLIST_URL = "liveserver/guardClub/joinlist";
    public static final String GUARDCLUB_JOIN_URL = "liveserver/guardClub/join";
    public static final String GUARDCLUB_MEMBER_LIST_URL = "liveserver/guardClub/memberlist";
    public static final String GUARDCLUB_QUIT_URL = "liveserver/guardClub/quit";
    public static final String GUARDCLUB_RANK_LIST = "liveserver/guardClub/clubRankList";
    public static final String GUARD_THRONE_URL = "ala/guard/getGuardSeatInfo";
    public static final String IM_BARRAGE_PAY_URL = "liveserver/pay/barrage";
    public static final String LIVEACTIVITY_CASHGIFT_URL = "liveserver/liveActivity/cashgift";
    public static final String LIVEGOODS_GETVIDEOGOODSLIST_URL = "liveserver/livegoods/getvideogoodslist";
    public static final String LIVEGOODS_HASGOODSAUTH_URL = "liveserver/livegoods/hasgoodsauth";
    public static final String LIVE_SYNC_URL = "liveserver/sys/sync";
    public static final String LIVE_TASK_REPORT = "ala/task/complete";
    public static final String LIVE_TITLE_AND_SHARE_URL = "liveserver/sys/openlivedoc";
    public static final String PIC_TXT_STICKER_LIST = "liveserver/sys/getstreamerstickers";
    /**
     * The queue entries sit under ala/livechat/queue/, inside the same ala/livechat/ root as the
     * GET_LIVE_VIDEO_CHAT entries, so relocating the livechat paths means editing both groups.
     */
    public static final String QUEUE_LIVE_VIDEO_APPLY = "ala/livechat/queue/apply";
    public static final String QUEUE_LIVE_VIDEO_CANCEL = "ala/livechat/queue/cancel";
    public static final String QUEUE_LIVE_VIDEO_GET_LIST = "ala/livechat/queue/list";
    public static final String QUEUE_LIVE_VIDEO_REFUSE = "ala/livechat/queue/refuse";
    public static final String QUEUE_LIVE_VIDEO_WAIT_INFO = "ala/livechat/queue/waitInfo";
    public static final String QUEUE_SET_LIVE_VIDEO_STATUS = "ala/livechat/queue/setStatus";
    public static final String REAL_AUTHEN_CERTIFY_INFO = "feedvideoui/ugc/getbaiduyuncertifyinfo";
    public static final String REAL_AUTHEN_SP = "feedvideoui/ugc/getbaiduyunspparams";
    public static final String RED_PACKET_RESULT = "liveserver/redpacket/getredpacketresultlist";
    public static final String RED_PKT_SEND = "liveserver/redpacket/send";
    public static final String SDK_ALA_GET_USER_INFO_URL = "ala/user/getUserInfoSDK";
    public static final String SDK_FOLLOW_ADDRESS = "ala/user/follow";
    public static final String SDK_GET_FANS_ADDRESS = "ala/user/fansPage";
    public static final String SDK_GET_FOLLOW_ADDRESS = "ala/user/followList";
    public static final String SDK_UNFOLLOW_ADDRESS = "ala/user/unfollow";
    public static final String SEND_NOTICE_IM_URL = "ala/live/sendNoticeIm";
    public static final String SNATCH_RED_PACKET = "liveserver/redpacket/lootredpacket";
    public static final String SQUARE_DYNAMIC = "c/f/video/followDync";
    public static final String SQUARE_LIVE = "c/f/video/liveSquare";
    public static final String SQUARE_RECOMMEND = "c/f/video/squareRecommand";
    public static final String SQUARE_STATUS = "c/f/video/getDyncFlag";
    public static final String SQUARE_UPDATE_STATUS = "c/c/video/updateDyncFlag";
    public static final String SYS_EVENTPOLLING_URL = "liveserver/sys/eventpolling";
    public static final String TURNTABLE_LUCKY_MOMENTS = "liveserver/rotaryTable/getLuckyMomentsInfoForMobile";
    public static final String UPDATE_WISH_LIST_URL = "liveserver/wishlist/updatewishlist";
    public static final String WISH_LIST_THRONE_URL = "liveserver/wishlist/getwishlist";
    public static final String WISH_MY_ASSISTT_LIST_THRONE_URL = "liveserver/wishlist/getsupportwishlist";

    static {
        // Each group below builds one URL with its own StringBuilder: the server address first,
        // then a relative path, with nothing inserted between them. The join therefore depends on
        // the address ending in a slash. For an address S, the report field becomes exactly S
        // followed by ala/tipoff/tipOff, and an address without a trailing slash would run
        // straight into the path.
        StringBuilder sb = new StringBuilder();
        sb.append(TbConfig.SERVER_ADDRESS);
        sb.append("ala/tipoff/tipOff");
        // A blank static final can be assigned only in a static initializer. Each of the seventeen
        // fields declared without a value must be assigned exactly once in this block, or the
        // class does not compile.
        ALA_REPORT = sb.toString();
        // The assignments do not depend on one another, so their order here does not matter; it
        // does not follow the order in which the fields are declared.
        StringBuilder sb2 = new StringBuilder();
        sb2.append(TbConfig.SERVER_ADDRESS);
        sb2.append("ala/live/blockIm");
        ALA_FORBID = sb2.toString();
        StringBuilder sb3 = new StringBuilder();
        sb3.append(TbConfig.SERVER_ADDRESS);
        sb3.append("ala/live/setOnPrivate");
        ALA_SET_PRIVATE = sb3.toString();
        StringBuilder sb4 = new StringBuilder();
        sb4.append(TbConfig.SERVER_ADDRESS);
        sb4.append("ala/perm/appointLiveAdmin");
        ALA_APPOINT_ADMIN = sb4.toString();
        StringBuilder sb5 = new StringBuilder();
        sb5.append(TbConfig.SERVER_ADDRESS);
        sb5.append("ala/perm/fireLiveAdmin");
        ALA_FIRE_ADMIN = sb5.toString();
        StringBuilder sb6 = new StringBuilder();
        sb6.append(TbConfig.SERVER_ADDRESS);
        sb6.append("ala/perm/resignLiveAdmin");
        ALA_RESIGN_ADMIN = sb6.toString();
        // Share-as-thread is built with the server prefix, while ALA_AUDIENCE_SHARE_MSG stays
        // relative. A caller that adds the address to this value again would get it twice.
        StringBuilder sb7 = new StringBuilder();
        sb7.append(TbConfig.SERVER_ADDRESS);
        sb7.append("ala/share/shareAsThread");
        ALA_LIVE_SHARE_IN_BAR = sb7.toString();
        // This and the next group are the only entries under ala/cert/, and both carry the full
        // prefix.
        StringBuilder sb8 = new StringBuilder();
        sb8.append(TbConfig.SERVER_ADDRESS);
        sb8.append("ala/cert/zm/new");
        ALA_LIVE_VERIFY_ZM_NEW_URL = sb8.toString();
        StringBuilder sb9 = new StringBuilder();
        sb9.append(TbConfig.SERVER_ADDRESS);
        sb9.append("ala/cert/zm/result");
        ALA_LIVE_AUTHEN_ZM_RESULT_URL = sb9.toString();
        StringBuilder sb10 = new StringBuilder();
        sb10.append(TbConfig.SERVER_ADDRESS);
        sb10.append("ala/user/taskCommit");
        ALA_LIVE_GET_TASK_OVER_COMMIT_URL = sb10.toString();
        StringBuilder sb11 = new StringBuilder();
        sb11.append(TbConfig.SERVER_ADDRESS);
        sb11.append("ala/user/taskList");
        ALA_LIVE_GET_TASK_LIST_URL = sb11.toString();
        StringBuilder sb12 = new StringBuilder();
        sb12.append(TbConfig.SERVER_ADDRESS);
        sb12.append("ala/user/taskReward");
        ALA_LIVE_GET_TASK_REWARD_URL = sb12.toString();
        // The three ala/web/rank/ fields built from here, plus the hour-rank one at the end, all
        // carry the prefix. ALA_CHALLENGE_HISTORY_LIST is also under ala/web/ but is stored
        // relative.
        StringBuilder sb13 = new StringBuilder();
        sb13.append(TbConfig.SERVER_ADDRESS);
        sb13.append("ala/web/rank/getUserRankTag");
        ALA_RANK_LIST_ENTRY_GET_LEVEL = sb13.toString();
        StringBuilder sb14 = new StringBuilder();
        sb14.append(TbConfig.SERVER_ADDRESS);
        sb14.append("ala/web/rank/getRankList");
        ALA_RANK_LIST_GET_RANK_LIST = sb14.toString();
        StringBuilder sb15 = new StringBuilder();
        sb15.append(TbConfig.SERVER_ADDRESS);
        sb15.append("ala/web/rank/getUserRankInfo");
        ALA_RANK_LIST_GET_USER_RANK_INFO = sb15.toString();
        // The only ala/relation/ entry built with the prefix. The other relation paths above, such
        // as ALA_USER_CENTER_FOLLOW, are relative and need a base added by whoever uses them.
        StringBuilder sb16 = new StringBuilder();
        sb16.append(TbConfig.SERVER_ADDRESS);
        sb16.append("ala/relation/getFollowLive");
        ALA_SQUARE_ATTENTION_LIVE = sb16.toString();
        StringBuilder sb17 = new StringBuilder();
        sb17.append(TbConfig.SERVER_ADDRESS);
        sb17.append("ala/web/rank/pullRankList");
        // The last assignment. If TbConfig.SERVER_ADDRESS is itself computed at run time, all
        // seventeen prefixed fields keep whatever value it held when AlaConfig was first
        // initialized.
        ALA_HOUR_RANK_LIST_URL = sb17.toString();
    }
}
