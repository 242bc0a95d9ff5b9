/*
 * Fills a user profile from a response JSON, with nested `LocationInfo`, `FamilyInfo` and
 * `AnchorTags` holders that each load themselves through their own `loadFromJSON`. `parse` always
 * loads error info from the top level, then reads `user_info` under `data`. Relation, location,
 * family and anchor-tag objects are siblings of `user_info` inside `data`, but they are read only
 * when `user_info` exists. `getMedalList` never returns null, even before `parse` has run.
 */
package com.baidu.searchbox.live.data.bean;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.baidu.searchbox.live.data.pojo.LiveErrorInfo;
import com.baidu.searchbox.live.data.pojo.LiveUserInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserInfoBean {

    public String uid;
    /**
     * These defaults survive only until `parse` finds `user_info`. After that, a missing
     * `nickname` becomes "" and a missing `sex` becomes 0.
     */
    public String nickName = "百度";
    public String avatar = "";
    public int gender = -1;
    public String signature;
    public int fansNum;
    public int followNum;
    public boolean hasFollowed = false;
    public String appId;
    public LiveErrorInfo liveErrorInfo;
    public String personalPageScheme;
    public LocationInfo locationInfo;
    public FamilyInfo familyInfo;
    public AnchorTags anchorTags;
    public int contentNum;
    public String roomId;
    public String followId;
    public String followType;
    public long levelExp;//等级经验值
    public long levelupExp;//升级到下一等级所需要的经验值
    /**
     * Stays null until `parse` reaches `user_info`; read it through `getMedalList`.
     */
    private ArrayList<LiveUserInfo.MedalData> medalList;
    public long charmCount;
    public int levelId;
    public String levelName;
    public String uk;
    public String alaId;
    public boolean isAdmin;
    public String name;
    public boolean isHost;

    /**
     * Fields are overwritten only on the branches reached. If `data` or `user_info` is missing,
     * every profile field keeps its previous value, and only `liveErrorInfo` is replaced.
     */
    public void parse(@NonNull JSONObject data) {
        liveErrorInfo = new LiveErrorInfo();
        liveErrorInfo.loadFromJSON(data);
        JSONObject jsonData = data.optJSONObject("data");
        if(jsonData != null) {
            JSONObject liveUserInfoDetail = jsonData.optJSONObject("user_info");
            if(liveUserInfoDetail != null) {
                uid = liveUserInfoDetail.optString("user_id");
                nickName = liveUserInfoDetail.optString("nickname");
                signature = liveUserInfoDetail.optString("description");
                JSONObject portraitObj = liveUserInfoDetail.optJSONObject("portrait");
                // Prefers `image_33` and falls back to `image_42` when it is empty. Without a
                // `portrait` object, `avatar` keeps its earlier value, which is "" at first.
                if(portraitObj != null){
                    String image33 = portraitObj.optString("image_33");
                    if(!TextUtils.isEmpty(image33)){
                        avatar = image33;
                    } else {
                        avatar = portraitObj.optString("image_42");
                    }
                }
                gender = liveUserInfoDetail.optInt("sex");
                fansNum = liveUserInfoDetail.optInt("fans");
                followNum = liveUserInfoDetail.optInt("follows");
                personalPageScheme = liveUserInfoDetail.optString("personalpage_scheme");
                contentNum = liveUserInfoDetail.optInt("content_num");
                followId = liveUserInfoDetail.optString("third_id");
                followType = liveUserInfoDetail.optString("type");
                uk = liveUserInfoDetail.optString("uk");
                alaId = liveUserInfoDetail.optString("ala_id");
                levelExp = liveUserInfoDetail.optLong("level_exp");
                levelId = liveUserInfoDetail.optInt("level_id");
                levelupExp = liveUserInfoDetail.optLong("levelup_exp");
                charmCount = liveUserInfoDetail.optLong("charm_count");
                levelName = liveUserInfoDetail.optString("level_name");

                JSONObject relationObj = jsonData.optJSONObject("relation_info");
                if (relationObj != null) {
                    // Any non-zero `follow_status` counts as followed. Without `relation_info`,
                    // `hasFollowed` is left as it was.
                    hasFollowed = (relationObj.optInt("follow_status") != 0);
                }

                // Each nested holder is created anew on every parse, so its lazily grown lists
                // start empty. A holder stays null or unchanged when its key is missing.
                JSONObject locationObj = jsonData.optJSONObject("location_info");
                if(locationObj != null) {
                    locationInfo = new LocationInfo();
                    locationInfo.loadFromJSON(locationObj);
                }

                JSONObject familyObj = jsonData.optJSONObject("family_info");
                if(familyObj != null) {
                    familyInfo = new FamilyInfo();
                    familyInfo.loadFromJSON(familyObj);
                }

                JSONObject anchorTagsObj = jsonData.optJSONObject("anchor_tags");
                if(anchorTagsObj != null) {
                    anchorTags = new AnchorTags();
                    anchorTags.loadFromJSON(anchorTagsObj);
                }

                JSONArray medalArray = liveUserInfoDetail.optJSONArray("medal_list");
                // The list is replaced on each parse, so medals do not pile up. Non-object entries
                // in `medal_list` are skipped.
                medalList = new ArrayList<>();
                if (medalArray != null) {
                    for (int i = 0; i < medalArray.length(); i++) {
                        JSONObject medalJSONObject = medalArray.optJSONObject(i);
                        if (medalJSONObject != null) {
                            LiveUserInfo.MedalData medalData = new LiveUserInfo.MedalData();
                            medalData.parseJSONObj(medalJSONObject);
                            medalList.add(medalData);
                        }
                    }
                }
            }
        }
    }

    /**
     * When nothing was parsed, a new empty list is returned on every call, so anything added to it
     * is not kept on the bean.
     */
    public ArrayList<LiveUserInfo.MedalData> getMedalList() {
        return medalList == null ? new ArrayList<LiveUserInfo.MedalData>() : medalList;
    }

    public static class LocationInfo{
        public String location;

        public void loadFromJSON(JSONObject locationObj) {
            if(locationObj != null) {
                location = locationObj.optString("location");
            }
        }
    }

    public static class FamilyInfo{
        public String anchorId;
        public String joinId;
        public String nickName;
        public String iconUrl;
        public int familyRank;
        public long totalIntimacy;
        public long todayJoinCount;
        public long joinCount;
        public String displayInfo;
        public List<String> topList;
        public String portrait;

        /**
         * Strings default to "" and numbers to 0 when keys are missing. `topList` is created only
         * for a non-empty `top_list` and stays null otherwise. Because entries are appended,
         * loading the same instance twice makes the list accumulate.
         */
        public void loadFromJSON(JSONObject familyObj) {
            if(familyObj != null) {
                anchorId = familyObj.optString("anchor_id");
                joinId = familyObj.optString("join_id");
                nickName = familyObj.optString("nick_name");
                displayInfo = familyObj.optString("display_info");
                joinCount = familyObj.optLong("join_count");
                totalIntimacy = familyObj.optLong("total_intimacy");
                todayJoinCount = familyObj.optLong("today_join_count");
                iconUrl = familyObj.optString("icon_url");
                familyRank = familyObj.optInt("family_rank");
                portrait = familyObj.optString("portrait");
                JSONArray topListArray = familyObj.optJSONArray("top_list");
                if(topListArray != null && topListArray.length() > 0){
                    if(topList == null){
                        topList = new ArrayList<>();
                    }
                    for(int i = 0; i < topListArray.length(); i++){
                        topList.add(topListArray.optString(i));
                    }
                }
            }
        }
    }

    public static class AnchorTags{
        public int tagSwitch;
        public List<AnchorTagItem> anchorTagItemList;

        /**
         * Tags follow the same lazy, appending list pattern as `FamilyInfo`. A non-object entry
         * still adds an item, with null `member` and `score` 0. `tags_switch` is read whether or
         * not tags exist.
         */
        public void loadFromJSON(JSONObject anchorTags) {
            if(anchorTags != null) {
                JSONArray tagsArray = anchorTags.optJSONArray("tags");
                if(tagsArray != null && tagsArray.length() > 0){
                    if(anchorTagItemList == null){
                        anchorTagItemList = new ArrayList<>();
                    }
                    for(int i = 0; i < tagsArray.length(); i++){
                        JSONObject itemObj = tagsArray.optJSONObject(i);
                        AnchorTagItem anchorTagItem = new AnchorTagItem();
                        anchorTagItem.loadFromJSON(itemObj);
                        anchorTagItemList.add(anchorTagItem);
                    }
                }
                tagSwitch = anchorTags.optInt("tags_switch");
            }
        }
    }

    public static class AnchorTagItem{
        public String member;
        public long score;

        /**
         * A null object leaves `member` null and `score` 0.
         */
        public void loadFromJSON(JSONObject itemObj) {
            if(itemObj != null) {
                member = itemObj.optString("member");
                score = itemObj.optLong("score");
            }
        }
    }

    /**
     * Prints only the identity and count fields, under labels that differ from the field names.
     * Location, family, tags, level and medal data are left out.
     */
    @Override
    public String toString() {
        return "UserInfoBean{" +
                "mUid='" + uid + '\'' +
                ", mDisplayName='" + nickName + '\'' +
                ", mAvatar='" + avatar + '\'' +
                ", mGender=" + gender +
                ", mSignature='" + signature + '\'' +
                ", mFansNum=" + fansNum +
                ", mFollowNum=" + followNum +
                ", mHasFollowed=" + hasFollowed +
                ", mAppId='" + appId + '\'' +
                '}';
    }
}
