/*
 * Turns a JSON object of per-feature switches into a map of LiveSwitch entries, keyed by each
 * feature's JSON key, and answers whether a feature is on. loadFromJSON walks a fixed list of
 * keys. For each key whose value is a JSON object, parseItemJson fills either a plain LiveSwitch
 * or a subclass that also reads extra fields, then stores it under that key. Callers read entries
 * through getLiveSwitch or isSwitchOpen, may add entries with addLiveSwitch, and may flip the flag
 * of an existing entry with replaceSwitchOpen. Each LiveSwitch keeps the raw JSON object and
 * treats an enable of 1 as on.
 */
package com.baidu.searchbox.live.data.pojo;

import android.text.format.DateUtils;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class LiveFuncSwitchInfo {
    /**
     * Each constant is both the JSON key read by loadFromJSON and the map key that getLiveSwitch
     * and isSwitchOpen look up.
     */
    public static final String SWITCH_RECOMMEND = "recommend";
    public static final String SWITCH_COLLECTION = "collection";
    public static final String SWITCH_CHAT_ROOM = "chat_room";
    public static final String SWITCH_DESCRIPTION = "description";
    public static final String SWITCH_USER_PROTECT = "user_protect";
    public static final String SWITCH_BAN_USER = "ban_user_switch";
    public static final String SWITCH_ASK_ANSWER = "ask_answer";
    public static final String SWITCH_ACTIVITY_WELFARE = "is_in_activity";
    public static final String ROTATE_SCREEN = "rotate_screen";

    public static final String SWITCH_BARRAGE = "barrage";
    public static final String SWITCH_VOTE = "vote";
    public static final String SWITCH_VIDEO = "video";
    public static final String SWITCH_PRESENT = "present";
    public static final String SWITCH_PAY_SERVICE = "pay_service";
    //服务话术
    public static final String SWITCH_CHAT_SCRIPT = "chat_script";
    //是否隐身
    public static final String SWITCH_ANONYMITY = "anonymity";
    public static final String SWITCH_FEED_BACKS = "feedbacks";
    public static final String SWITCH_CHALLENGE = "challenge_switch";
    public static final String SWITCH_GUARD_SEAT = "guard_seat";
    public static final String SWITCH_AUDIO_CHAT = "speech_connect";
    public static final String SLIDE = "slide";
    public static final String BAR_SETTING = "bar_setting";
    public static final String REPORT_ROOM = "report_room";
    public static final String CLEAR_SCREEN = "clear_screen";
    public static final String ONLIVE_AUDIENCE = "online_audience";
    public static final String SHARE = "share";

    public static final String HOME_PAGE = "home_page";
    public static final String FOLLOW_FUNCTION = "follow";
    /**
     * STAR_FUNCTION is not in loadFromJSON's list, so an entry under this key can only come from
     * addLiveSwitch.
     */
    public static final String STAR_FUNCTION = "star";
    //宝箱
    public static final String SWITCH_TREASURE_CHEST = "bear_paw_conf";
    //用户魅力值兑换礼物开关
    public static final String SWITCH_BEAR_PAW_EXCHANGE_GIFT = "bear_paw_activity";
    //用户魅力值展示开关
    public static final String SWITCH_BEAR_PAW_SHOW = "bear_paw_remain_show";
    public static final String SWITCH_LIVE_NOTICE = "live_notice";
    public static final String SWITCH_LIVE_DISABLE_QUESTION_DIALOG = "disable_question_dialog";
    //上屏送指定礼物后才能使用提问入口
    public static final String SWITCH_LIVE_GOODS_ASK_CONF = "goods_ask_conf";

    public static final String SWITCH_LIVE_STICKER = "live_stickers";

    public static final String SWITCH_ANCHOR_LEVEL_INFO = "anchor_level_info";
    //首充礼包
    public static final String SWITCH_FIRST_CHARGE = "charge";
    //退出引导关注开关
    public static final String SWITCH_EXIT_GUIDED = "exit_guided";
    //排行榜内主播左滑关注开关
    public static final String SWITCH_FOLLOW_GUIDE = "follow_guided";
    //是否是带货模板
    public static final String SWITCH_IS_GOODS_TEMPLATE = "goods_template";
    public static final String SWITCH_LIVE_SHOP_GOOD_WHITE_LIST = "is_in_goods_white_list";

    public static final String SWITCH_BOTTOM_HEALTH_BAR = "health_enter";

    public static final String SWITCH_LIVING_ASK_SECTION = "live_answer_list";

    public static final String SWITCH_HAS_ASK_SECTION = "has_answer_list";

    /**
     * 是否显示讲解卡片
     */
    public static final String SWITCH_IS_SHOW_EXPLAIN = "is_show_explain";
    public static final String SWITCH_RANK_ANCHOR = "rank_anchor";

    public static final String SWITCH_ONE_TO_ONE_CONSULT = "one_to_one_consult";
    public static final String SWITCH_ONE_TO_ONE_CONSULT_LIVE = "one_to_one_consult_live";

    public static final String SWITCH_CONSULT_TAB_SHOW = "advisory_rank";
    //消费任务开关
    public static final String SWITCH_TASK_AWARD = "task";
    //私人店员开关
    public static final String SWITCH_SALES_SERVICE = "sales_service";

    //滑动手势开关
    public static final String SWITCH_SLIDE_GESTURE = "slide_gesture";

    public static final String SWITCH_PRE_DOWNLOAD_SWAN = "pre_download_swan";
    //是否支持云图标开关
    public static final String SWITCH_CLOUD_ICON = "cloud_icon";

    /**
     * 国潮优惠券浮窗样式开关
     */
    public static final String SWITCH_GUOCHAO_COUPON_POP_STYLE = "act_guochaoji";

    /**
     * Holds at most one entry per key, and a later put for the same key replaces the earlier one.
     * A key absent from the JSON, or whose value is not a JSON object, gets no entry, so lookups
     * for it return null.
     */
    private Map<String, LiveSwitch> liveSwitchMap = new HashMap<String, LiveSwitch>();

    /**
     * Null input leaves the map untouched. Entries from an earlier call stay unless the new JSON
     * carries the same key, which replaces them. An exception thrown partway is printed and skips
     * the remaining keys, while entries already parsed stay in the map.
     */
    public void loadFromJSON(JSONObject jsonObject) {
        try {
            if (jsonObject == null) {
                return;
            }

            // Keys given a subclass instance get type-specific fields on top of the enable flag,
            // and the rest become a plain LiveSwitch. A caller that casts getLiveSwitch's result
            // must cast to the subclass passed here for that key.
            parseItemJson(jsonObject, SWITCH_LIVE_NOTICE);
            parseItemJson(jsonObject, SWITCH_IS_GOODS_TEMPLATE, new LiveGoodsTemplate());
            parseItemJson(jsonObject, SWITCH_IS_SHOW_EXPLAIN, new LiveExplain());
            parseItemJson(jsonObject, SWITCH_BEAR_PAW_EXCHANGE_GIFT);
            parseItemJson(jsonObject, SWITCH_TREASURE_CHEST, new LiveTreasureChest());
            parseItemJson(jsonObject, SWITCH_BEAR_PAW_SHOW);
            parseItemJson(jsonObject, SWITCH_BAN_USER);
            parseItemJson(jsonObject, SWITCH_PRESENT);
            parseItemJson(jsonObject, SWITCH_VOTE, new LiveVoteEntrance());
            parseItemJson(jsonObject, SWITCH_ASK_ANSWER, new SwitchAsk());
            parseItemJson(jsonObject, SWITCH_RANK_ANCHOR, new LiveAnchorRankEntrance());
            parseItemJson(jsonObject, SWITCH_BARRAGE);
            parseItemJson(jsonObject, SWITCH_COLLECTION, new SwitchCollection());
            parseItemJson(jsonObject, SWITCH_DESCRIPTION);
            parseItemJson(jsonObject, SWITCH_CHAT_ROOM, new SwitchChatRoom());
            parseItemJson(jsonObject, SWITCH_RECOMMEND);
            parseItemJson(jsonObject, SWITCH_FEED_BACKS);
            parseItemJson(jsonObject, SWITCH_VIDEO);
            parseItemJson(jsonObject, SWITCH_PAY_SERVICE);
            parseItemJson(jsonObject, SWITCH_SALES_SERVICE, new SwitchSalesService());
            parseItemJson(jsonObject, SWITCH_CHALLENGE);
            parseItemJson(jsonObject, SWITCH_GUARD_SEAT);
            parseItemJson(jsonObject, SWITCH_CHAT_SCRIPT);
            parseItemJson(jsonObject, SWITCH_FOLLOW_GUIDE);
            parseItemJson(jsonObject, SWITCH_PRE_DOWNLOAD_SWAN);
            parseItemJson(jsonObject, SWITCH_TASK_AWARD, new SwitchTaskAward());
            parseItemJson(jsonObject, SWITCH_SLIDE_GESTURE, new SwitchSlideGesture());
            parseItemJson(jsonObject, SWITCH_AUDIO_CHAT, new SwitchAudioChat());
            parseItemJson(jsonObject, SWITCH_USER_PROTECT);
            parseItemJson(jsonObject, SWITCH_ANONYMITY);
            parseItemJson(jsonObject, SWITCH_ACTIVITY_WELFARE);
            parseItemJson(jsonObject, SWITCH_FIRST_CHARGE);
            parseItemJson(jsonObject, SWITCH_EXIT_GUIDED);
            parseItemJson(jsonObject, SWITCH_HAS_ASK_SECTION);
            parseItemJson(jsonObject, SWITCH_ANCHOR_LEVEL_INFO);
            parseItemJson(jsonObject, SWITCH_LIVING_ASK_SECTION);
            // Both consult keys use OneToOneConsult, but each call passes its own new instance, so
            // the two entries do not share fields.
            parseItemJson(jsonObject, SWITCH_ONE_TO_ONE_CONSULT, new OneToOneConsult());
            parseItemJson(jsonObject, SWITCH_CONSULT_TAB_SHOW);
            parseItemJson(jsonObject, SWITCH_ONE_TO_ONE_CONSULT_LIVE, new OneToOneConsult());
            parseItemJson(jsonObject, SWITCH_GUOCHAO_COUPON_POP_STYLE, new GuoChaoCouponPopStyle());
            parseItemJson(jsonObject, SWITCH_LIVE_STICKER);
            parseItemJson(jsonObject, SWITCH_CLOUD_ICON);
            parseItemJson(jsonObject, SWITCH_LIVE_SHOP_GOOD_WHITE_LIST);
            parseItemJson(jsonObject, SWITCH_LIVE_DISABLE_QUESTION_DIALOG);
            parseItemJson(jsonObject, SWITCH_LIVE_GOODS_ASK_CONF, new GoodsAskConf());
            parseItemJson(jsonObject, SWITCH_BOTTOM_HEALTH_BAR, new BottomBarHealth());
            parseItemJson(jsonObject, ROTATE_SCREEN);
            parseItemJson(jsonObject, REPORT_ROOM);
            parseItemJson(jsonObject, BAR_SETTING);
            parseItemJson(jsonObject,SLIDE);
            parseItemJson(jsonObject,CLEAR_SCREEN);
            parseItemJson(jsonObject,ONLIVE_AUDIENCE);
            parseItemJson(jsonObject,SHARE);
            parseItemJson(jsonObject, HOME_PAGE);
            parseItemJson(jsonObject, FOLLOW_FUNCTION);
            parseItemJson(jsonObject, SWITCH_FIRST_CHARGE);
            parseItemJson(jsonObject, SWITCH_EXIT_GUIDED);
            parseItemJson(jsonObject, SWITCH_HAS_ASK_SECTION);
            parseItemJson(jsonObject, SWITCH_ANCHOR_LEVEL_INFO);
            parseItemJson(jsonObject, SWITCH_LIVING_ASK_SECTION);
            parseItemJson(jsonObject, SWITCH_ONE_TO_ONE_CONSULT, new OneToOneConsult());
            parseItemJson(jsonObject, SWITCH_CONSULT_TAB_SHOW);
            parseItemJson(jsonObject, SWITCH_ONE_TO_ONE_CONSULT_LIVE, new OneToOneConsult());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Form for keys with no extra fields: passing null makes the three-argument form create a
     * plain LiveSwitch.
     */
    private void parseItemJson(JSONObject jsonObject, String item) {
        if (jsonObject == null) {
            return;
        }

        parseItemJson(jsonObject, item, null);
    }

    /**
     * Only a value that is a JSON object produces an entry; optJSONObject returns null for a
     * missing key or a number, string or boolean value, and nothing is stored. The instance passed
     * in is itself named, filled and stored. For example, {"vote":{"enable":1,"vote_num":3}}
     * stores a LiveVoteEntrance with isEnable true and voteNum 3 under "vote".
     */
    private void parseItemJson(JSONObject jsonObject, String item, LiveSwitch liveItem) {
        if (jsonObject == null) {
            return;
        }

        JSONObject jsonItem = jsonObject.optJSONObject(item);
        if (jsonItem != null) {
            if (liveItem == null) {
                liveItem = new LiveSwitch();
            }

            liveItem.name = item;
            liveItem.loadFromJson(jsonItem);
            liveSwitchMap.put(item, liveItem);
        }
    }

    /**
     * Stores the given object as-is under item, replacing any parsed entry. Its name field is not
     * set here, so it keeps whatever the caller gave it.
     */
    public void addLiveSwitch(String item, LiveSwitch liveSwitch) {
        liveSwitchMap.put(item, liveSwitch);
    }

    /**
     * Returns null when the map is empty or has no entry for item. Otherwise it returns the stored
     * object itself, so changes made to it show in later lookups.
     */
    @Nullable
    public LiveSwitch getLiveSwitch(String item) {
        if (liveSwitchMap.size() == 0) {
            return null;
        }

        return liveSwitchMap.get(item);
    }

    /**
     * A missing entry counts as off, so a feature stays off until the JSON carries its key with
     * enable equal to 1 or a caller adds an enabled entry.
     */
    public boolean isSwitchOpen(String item) {
        LiveSwitch liveSwitch = getLiveSwitch(item);
        if (liveSwitch == null) {
            return false;
        }

        return liveSwitch.isEnable;
    }

    /**
     * Changes only an entry that already exists; for an unknown key it returns without creating
     * one. The put stores the same object back under the same key.
     */
    public void replaceSwitchOpen(String item, Boolean isOpen) {
        LiveSwitch liveSwitch = getLiveSwitch(item);
        if (liveSwitch == null) {
            return;
        }
        liveSwitch.isEnable = isOpen;
        liveSwitchMap.put(item, liveSwitch);

    }

    /**
     * Base entry: the enable flag plus the raw JSON, so callers can read fields that no subclass
     * parses.
     */
    public static class LiveSwitch {
        public String name;
        public boolean isEnable = false;
        public JSONObject data;//记录所有开关原始数据

        public LiveSwitch() {
        }

        public void loadFromJson(JSONObject jsonObject) {
            if (jsonObject == null) {
                return;
            }

            data = jsonObject;
            // Only the integer 1 turns the switch on. A value of 0 or 2, a missing enable, or a
            // value optInt cannot read as a number all leave it off.
            isEnable = jsonObject.optInt("enable", 0) == 1;
        }
    }

    public static class SwitchAsk extends LiveSwitch {
        public int animation_enable;

        public int animation_num;

        public int animation_ts;

        public int more_animation_num;

        public int more_animation_ts;

        @Override
        public void loadFromJson(JSONObject jsonObject) {
            super.loadFromJson(jsonObject);

            // Each subclass repeats the null check after super.loadFromJson, because the base
            // method's return only ends the base method. Without the check, the field reads below
            // would run on null.
            if (jsonObject == null) {
                return;
            }

            // Each of these five counters is 0 when its key is absent.
            animation_enable = jsonObject.optInt("animation_enable");
            animation_num = jsonObject.optInt("animation_num");
            animation_ts = jsonObject.optInt("animation_ts");
            more_animation_num = jsonObject.optInt("more_animation_num");
            more_animation_ts = jsonObject.optInt("more_animation_ts");
        }
    }

    public static class SwitchCollection extends LiveSwitch {
        @Nullable
        public String nid;
        public String title;

        @Override
        public void loadFromJson(JSONObject jsonObject) {
            super.loadFromJson(jsonObject);

            if (jsonObject == null) {
                return;
            }

            // optString gives an empty string for a missing key, so nid is only null if loading
            // never ran with a non-null object.
            nid = jsonObject.optString("nid");
            title = jsonObject.optString("title");
        }
    }

    public static class SwitchChatRoom extends LiveSwitch {
        public int commentBlockTs;
        public static final int DEFAULT_COMMENT_BLOCK_TS = 5;
        @Override
        public void loadFromJson(JSONObject jsonObject) {
            super.loadFromJson(jsonObject);

            if (jsonObject == null) {
                return;
            }

            // A missing comment_block_ts falls back to 5, while an explicit 0 stays 0.
            commentBlockTs = jsonObject.optInt("comment_block_ts", DEFAULT_COMMENT_BLOCK_TS);
        }
    }

    public static class LiveTreasureChest extends LiveSwitch {
        public String skipUrl;

        @Override
        public void loadFromJson(JSONObject jsonObject) {
            super.loadFromJson(jsonObject);
            if (jsonObject == null) {
                return;
            }
            // Empty string when skip_url is absent.
            skipUrl = jsonObject.optString("skip_url");
        }
    }

    public static class LiveVoteEntrance extends LiveSwitch {
        public int voteNum;

        @Override
        public void loadFromJson(JSONObject jsonObject) {
            super.loadFromJson(jsonObject);
            if (jsonObject == null) {
                return;
            }
            // 0 when vote_num is absent.
            voteNum = jsonObject.optInt("vote_num");
        }
    }

    public static class LiveExplain extends LiveSwitch {
        public int times;
        public String content;
        public int hasExplain; // 是否有未开始的讲解 0 无
        @Override
        public void loadFromJson(JSONObject jsonObject) {
            super.loadFromJson(jsonObject);
            if (jsonObject == null) {
                return;
            }
            times = jsonObject.optInt("times");
            content = jsonObject.optString("content");
            // A missing has_explain_goods gives 0, meaning no pending explanation, as the field
            // comment states.
            hasExplain = jsonObject.optInt("has_explain_goods", 0);
        }
    }

    public static class LiveGoodsTemplate extends LiveSwitch {
        /**
         * 大图轮播时间
         */
        public int introduceGoodLargeDuration;
        /**
         * 小图轮播时间
         */
        public int introduceGoodSmallDuration;
        /**
         * 第一个商品展示时间
         */
        public int firstGoodDisplayDuration;
        /**
         * 第一个商品重复几次
         */
        public int firstGoodDisplayRepeatTimes;
        /**
         * 是否支持商品排名
         */
        public boolean goodsRankListEnable;
        /**
         * 是否支持商品半屏
         */
        public boolean goodsHalfScreenEnable;

        @Override
        public void loadFromJson(JSONObject jsonObject) {
            super.loadFromJson(jsonObject);
            if (jsonObject == null) {
                return;
            }
            // Each duration and the repeat count are 0 when their key is absent.
            introduceGoodLargeDuration = jsonObject.optInt("introduce_good_large_duration");
            introduceGoodSmallDuration = jsonObject.optInt("introduce_good_small_duration");

            firstGoodDisplayDuration = jsonObject.optInt("first_good_display_duration");

            firstGoodDisplayRepeatTimes = jsonObject.optInt("first_good_display_repeat_times");

            // Both flags follow the same rule as enable: only the integer 1 gives true.
            goodsRankListEnable = jsonObject.optInt("goods_rank_list_enable", 0) == 1;

            goodsHalfScreenEnable = jsonObject.optInt("goods_half_screen_enable", 0) == 1;
        }
    }

    public static class LiveAnchorRankEntrance extends LiveSwitch {
        public int marquee_inr;

        @Override
        public void loadFromJson(JSONObject jsonObject) {
            super.loadFromJson(jsonObject);
            if (jsonObject == null) {
                return;
            }
            // 0 when marquee_inr is absent.
            marquee_inr = jsonObject.optInt("marquee_inr");
        }
    }

    public static class OneToOneConsult extends LiveSwitch {
        public String jumpScheme;

        @Override
        public void loadFromJson(JSONObject jsonObject) {
            super.loadFromJson(jsonObject);
            if (jsonObject == null) {
                return;
            }
            // jumpScheme is read from the key swanUrl and is an empty string when that key is
            // absent.
            jumpScheme = jsonObject.optString("swanUrl");
        }
    }

    public static class SwitchSalesService extends LiveSwitch {
        public int popAnimationTs;
        public static final int DEFAULT_POP_ANIM_TS = 5;
        public static final int DEFAULT_ENTER_BTN_ANIM_TS = 10;
        public int enterBtnAnimTs;
        @Override
        public void loadFromJson(JSONObject jsonObject) {
            super.loadFromJson(jsonObject);

            if (jsonObject == null) {
                return;
            }

            // A missing animation_ts gives 5, while a missing enter_anim_ts gives 10.
            popAnimationTs = jsonObject.optInt("animation_ts", DEFAULT_POP_ANIM_TS);
            enterBtnAnimTs = jsonObject.optInt("enter_anim_ts", DEFAULT_ENTER_BTN_ANIM_TS);


        }
    }

    public static class SwitchAudioChat extends LiveSwitch {
        public int connectWaitTs;
        public int animation_enable;

        public int animation_num;

        public int animation_ts;

        public int more_animation_num;

        public int more_animation_ts;
        /**
         * Default used below when connect_wait_ts is absent; an explicit 0 stays 0.
         */
        public static final int DEFAULT_WAIT_TS = 15;

        @Override
        public void loadFromJson(JSONObject jsonObject) {
            super.loadFromJson(jsonObject);

            if (jsonObject == null) {
                return;
            }
            connectWaitTs = jsonObject.optInt("connect_wait_ts", DEFAULT_WAIT_TS);
            // The animation fields match SwitchAsk's keys and are 0 when absent.
            animation_enable = jsonObject.optInt("animation_enable");
            animation_num = jsonObject.optInt("animation_num");
            animation_ts = jsonObject.optInt("animation_ts");
            more_animation_num = jsonObject.optInt("more_animation_num");
            more_animation_ts = jsonObject.optInt("more_animation_ts");
        }
    }

    public static class GoodsAskConf extends LiveSwitch {
        public int askBubbleLast;
        public int giftAfterQuestion;

        @Override
        public void loadFromJson(JSONObject jsonObject) {
            super.loadFromJson(jsonObject);

            if (jsonObject == null) {
                return;
            }

            // Both values are 0 when their keys are absent.
            askBubbleLast = jsonObject.optInt("ask_bubble_last");
            giftAfterQuestion = jsonObject.optInt("gift_after_question");
        }
    }

    public static class SwitchTaskAward extends LiveSwitch{
        public String taskId;

        @Override
        public void loadFromJson(JSONObject jsonObject){
            super.loadFromJson(jsonObject);

            if(jsonObject == null){
                return;
            }

            // Empty string when task_id is absent.
            taskId = jsonObject.optString("task_id");
        }
    }

    public static class SwitchSlideGesture extends LiveSwitch{
        public long autoHideDelay;
        @Override
        public void loadFromJson(JSONObject jsonObject) {
            super.loadFromJson(jsonObject);

           // When the switch is off, duration is not read, so autoHideDelay keeps its previous
           // value, which is 0 on a fresh instance.
           if(jsonObject == null || !isEnable){
               return;
           }
            try {
                // duration is in seconds and SECOND_IN_MILLIS is 1000, so a duration of 3 gives
                // 3000 milliseconds. A missing duration gives 0.
                autoHideDelay = jsonObject.optLong("duration")
                        * DateUtils.SECOND_IN_MILLIS;
            } catch (Exception e) {
                isEnable = false;
            }
        }
    }

    public static class GuoChaoCouponPopStyle extends LiveSwitch {
        /**
         * 卡片上的坠子背景图 url
         */
        public String couponPendantBgImage;
        /**
         * 浮层 url
         */
        public String couponPopBgImage;
        /**
         * 标题颜色
         */
        public String couponTitleColor;
        /**
         * 副标题颜色
         */
        public String couponSubTitleColor;
        /**
         * 主按钮背景色
         */
        public String couponBtnBgColor;
        /**
         * 立即前往按钮文字颜色
         */
        public String couponGoBtnTextColor;
        /**
         * 更多优惠按钮文字颜色
         */
        public String couponMorebtnTextColor;
        /**
         * 更多优惠按钮箭头颜色
         */
        public String couponMorebtnArrowColor;
        /**
         * 领取场景浮窗背景图
         */
        public String couponReceivedBgImage;
        /**
         * 副按钮背景色
         */
        public String couponBtnSubBgColor;

        @Override
        public void loadFromJson(JSONObject jsonObject) {
            super.loadFromJson(jsonObject);
            if (jsonObject == null) {
                return;
            }
            // Each image URL and color string is empty when its key is absent.
            couponPendantBgImage = jsonObject.optString("coupon_pendant_bg_image");
            couponPopBgImage = jsonObject.optString("coupon_pop_bg_image");
            couponTitleColor = jsonObject.optString("coupon_title_color");
            couponSubTitleColor = jsonObject.optString("coupon_subtitle_color");
            couponBtnBgColor = jsonObject.optString("coupon_btn_bg_color");
            couponGoBtnTextColor = jsonObject.optString("coupon_gobtn_text_color");
            couponMorebtnTextColor = jsonObject.optString("coupon__morebtn_text_color");
            couponMorebtnArrowColor = jsonObject.optString("coupon__morebtn_arrow_color");
            couponReceivedBgImage = jsonObject.optString("coupon_receivepop_bg_image");
            couponBtnSubBgColor = jsonObject.optString("coupon_btn_bg_subcolor");
        }
    }

    public static class BottomBarHealth extends LiveSwitch {
        /**
         * Created with the instance, so it is never null even when tabList is missing.
         */
        public BottomBarHealthData bottomBarHealthData = new BottomBarHealthData();

        @Override
        public void loadFromJson(JSONObject jsonObject) {
            super.loadFromJson(jsonObject);
            if (jsonObject == null) {
                return;
            }
            // A missing or empty tabList leaves bottomBarHealthData at its defaults: all flags
            // false, all three info fields null and an empty list.
            JSONArray tabArray = jsonObject.optJSONArray("tabList");
            if (tabArray == null || tabArray.length() == 0) {
                return;
            }
            for (int i = 0; i < tabArray.length(); i++) {
                // optJSONObject returns null for an element that is not an object.
                // TabItem.loadFromJson then leaves its defaults, so category 0 falls to the
                // default branch, and the blank item is still added to the list.
                TabItem tabItem = new TabItem();
                tabItem.loadFromJson(tabArray.optJSONObject(i));
                // Category picks which named slot takes the item. If two items share a category,
                // the later one holds the slot, but both stay in tabItemList.
                switch (tabItem.category) {
                    case -1: // shop button
                        bottomBarHealthData.shopInfo = tabItem;
                        bottomBarHealthData.isShopOpen = tabItem.isItemOpen;
                        break;
                    case 1: // register number
                        bottomBarHealthData.registerNumberInfo = tabItem;
                        bottomBarHealthData.isRegisterNumberOpen = tabItem.isItemOpen;
                        break;
                    case 2: // vaccines
                        bottomBarHealthData.vaccinesInfo = tabItem;
                        bottomBarHealthData.isVaccinesOpen = tabItem.isItemOpen;
                        break;
                    default:
                        //for unknown category do nothing.
                        break;
                }
                // Every element, unknown categories included, is appended in array order.
                bottomBarHealthData.tabItemList.add(tabItem);
            }

            // This only ever sets true. For example, register shown and vaccines shown gives true.
            // If either is hidden or absent, the flag keeps its default false.
            if (bottomBarHealthData.isRegisterNumberOpen && bottomBarHealthData.isVaccinesOpen) {
                bottomBarHealthData.isBothHealthOpen = true;
            }
        }

        public static class TabItem {
            public String itemName;
            public String itemUri;
            public int category;
            public boolean isItemOpen;

            public void loadFromJson(JSONObject jsonObject) {
                if (jsonObject == null) {
                    return;
                }
                // Only show equal to 1 opens the item. A missing category gives 0, which matches
                // none of the named slots.
                isItemOpen = jsonObject.optInt("show") == 1;
                itemName = jsonObject.optString("name");
                category = jsonObject.optInt("category");
                itemUri = jsonObject.optString("uri");
            }
        }

        public static class BottomBarHealthData {
            /**
             * Only the list's initial capacity; the list grows past three when tabList has more
             * elements.
             */
            private static final int DATA_SIZE = 3;
            public boolean isRegisterNumberOpen;
            public boolean isVaccinesOpen;
            public boolean isBothHealthOpen;
            public boolean isShopOpen;
            public TabItem registerNumberInfo;
            public TabItem vaccinesInfo;
            public TabItem shopInfo;
            public ArrayList<TabItem> tabItemList = new ArrayList<>(DATA_SIZE);
        }
    }
}
