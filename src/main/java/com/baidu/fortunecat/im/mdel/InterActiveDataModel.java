/*
 * Base model for interactive notification messages. It parses the header fields that every
 * template shares from a message's JSON content, and it provides a factory that picks the
 * subclass. The factory divides the message's template number by ten to choose one of four
 * subclasses, falling back to the first-level model. It then calls parseModuleContent, which
 * subclasses override and chain back to this version. Sender uids are gathered into one list
 * whether the message was merged or not, and user info entries become InterActiveUserInfo objects.
 */
package com.baidu.fortunecat.im.mdel;

import android.text.TextUtils;

import com.baidu.android.imsdk.chatmessage.messages.ChatMsg;
import com.baidu.android.imsdk.chatmessage.messages.InterActiveMsg;
import com.baidu.android.imsdk.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InterActiveDataModel {
    private static final String TAG = "InterActiveDataModel";
    //是否被合并过
    public boolean isMerged;
    //模板标识位
    public int mTemplate;
    //交互动作类型
    public InterActiveAction mAction;
    //发送方cuid
    public String mFromCuid;
    //聚合发送方用户uid(未聚合 为1 条数据 uid)
    public List<Long> mFromUids;
    //接受方uid
    public long mToUid;
    //到端时间
    public long mTime;
    //用户数据（存储聚合的用户信息）
    public List<InterActiveUserInfo> mUserInfos;
    //拓展信息
    public String mInteractExt;

    /**
     * Maps the action strings found in the JSON to constants. Only at differs from its string,
     * which is "@".
     */
    public enum InterActiveAction {
        comment("comment"),//评论
        comment_reply("comment_reply"),//评论回复
        follow("follow"),//关注
        zan("zan"),//赞
        zan_comment("zan_comment"),//点赞我的评论 或 点赞我的帖子
        zan_comment_reply("zan_comment_reply"),//赞我的回复
        at("@"),//@
        vote("vote"),//投票
        comment_at("comment_at"),//评论 @
        community_reply("community_reply"),//进入社区 回复
        wenda("wenda");

        private String action;

        InterActiveAction(String action) {
            this.action = action;
        }

        public String getAction() {
            return action;
        }
    }

    //合并用户信息
    public static class InterActiveUserInfo {
        private String mNickname;
        private String mPortrait;
        private String mVPortrait;
        private String mUserSchema;
        private long mUid;

        /**
         * Holds one user's display data exactly as given, null values included.
         */
        public InterActiveUserInfo(String nickname, String portrait, String vPortrait, String schema, long uid) {
            this.mNickname = nickname;
            this.mPortrait = portrait;
            this.mVPortrait = vPortrait;
            this.mUserSchema = schema;
            this.mUid = uid;
        }

        public String getNickname() {
            return mNickname;
        }

        public String getPortrait() {
            return mPortrait;
        }

        public long getUid() {
            return mUid;
        }

        public String getUserSchema() {
            return mUserSchema;
        }

        public String getVPortrait() {
            return mVPortrait;
        }

        public void setNickname(String nickname) {
            this.mNickname = nickname;
        }

        public void setPortrait(String portrait) {
            this.mPortrait = portrait;
        }

        public void setUid(long uid) {
            this.mUid = uid;
        }

        public void setUserSchema(String userSchema) {
            this.mUserSchema = userSchema;
        }

        public void setVPortrait(String vPortrait) {
            this.mVPortrait = vPortrait;
        }
    }


    /**
     * Returns null for any message that is not an InterActiveMsg. The tens digit of the template
     * code picks the model: template 23 gives 23/10 = 2, the second-level model. Any other
     * quotient, such as 7/10 = 0 or 52/10 = 5, falls back to the first-level model.
     */
    public static InterActiveDataModel getInterActiveMsgFromChatMsg(ChatMsg msg) {
        if (msg instanceof InterActiveMsg) {
            InterActiveDataModel interActiveDataModel;
            int tempType = ((InterActiveMsg) msg).getTemplate() / 10;
            if (tempType == 1) {
                interActiveDataModel = new FirstLevelInterActiveDataModel();
            } else if (tempType == 2) {
                interActiveDataModel = new SecondLevelInterActiveDataModel();
            } else if (tempType == 3) {
                interActiveDataModel = new NoSourceInterActiveDataModel();
            } else if (tempType == 4) {
                interActiveDataModel = new MultSourceInterActiveDataModel();
            } else {
                interActiveDataModel = new FirstLevelInterActiveDataModel();
            }
            // Parses the message's JSON content. mTemplate is then taken from the content's own
            // template key, not from the message's template.
            interActiveDataModel.parseModuleContent(msg.getJsonContent());
            return interActiveDataModel;
        }
        return null;
    }


    /**
     * Parses the shared header. A malformed string, a non-numeric fuids entry or a non-object
     * user_info entry raises JSONException, which is logged. Fields set before that point keep
     * their new values and the rest keep their previous ones.
     */
    public void parseModuleContent(String jsonString) {
        JSONObject object;
        try {
            object = new JSONObject(jsonString);
            mTemplate = object.optInt("template");
            String action = object.optString("action");
            // An empty or missing action leaves mAction unchanged, which on a fresh model means
            // null.
            if (!TextUtils.isEmpty(action)) {
                setAction(action);
            }
            isMerged = object.optBoolean("is_merged", false);
            mFromCuid = object.optString("fcuid");
            // A new list is made on every parse, so afterwards it is never null, even when no uid
            // is found.
            mFromUids = new ArrayList<>();
            if (isMerged) {
                JSONArray array = object.optJSONArray("fuids");
                if (null != array && array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        // Uids are added in array order, duplicates included.
                        mFromUids.add(array.getLong(i));
                    }
                }
            } else {
                // The -1 default together with the > 0 check skips a missing, zero or negative
                // fuid. For example, fuid 0 leaves the list empty.
                long uid = object.optLong("fuid", -1);
                if (uid > 0) {
                    mFromUids.add(uid);
                }
            }
            mTime = object.optLong("mtime");
            mToUid = object.optLong("tuid");
            JSONArray jsonArray = object.optJSONArray("user_info");
            if (null != jsonArray && jsonArray.length() > 0) {
                // Created only for a non-empty array, so mUserInfos keeps its previous value, null
                // on a fresh model, when user_info is absent or empty.
                mUserInfos = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObjectUser = jsonArray.getJSONObject(i);
                    String nickName = jsonObjectUser.optString("nickname");
                    String portrait = jsonObjectUser.optString("portrait");
                    String v_portrait = jsonObjectUser.optString("v_portrait");
                    String schema = jsonObjectUser.optString("schema");
                    // optLong gives 0 for a missing uid.
                    long uid = jsonObjectUser.optLong("uid");
                    InterActiveUserInfo interActiveUserInfo = new InterActiveUserInfo(nickName, portrait, v_portrait, schema, uid);
                    mUserInfos.add(interActiveUserInfo);
                }
            }
            mInteractExt = object.optString("interact_ext");
        } catch (JSONException e) {
            LogUtils.e(TAG, "parseJsonString JSONException", e);
        }
    }

    /**
     * The parameter shadows the field name, so only this.mAction is the field. An unrecognised
     * string leaves the previous action in place. The argument must not be null, because equals is
     * called on it.
     */
    public void setAction(String mAction) {
        if (mAction.equals("comment")) {
            this.mAction = InterActiveAction.comment;
        } else if (mAction.equals("comment_reply")) {
            this.mAction = InterActiveAction.comment_reply;
        } else if (mAction.equals("follow")) {
            this.mAction = InterActiveAction.follow;
        } else if (mAction.equals("zan")) {
            this.mAction = InterActiveAction.zan;
        } else if (mAction.equals("zan_comment")) {
            this.mAction = InterActiveAction.zan_comment;
        } else if (mAction.equals("zan_comment_reply")) {
            this.mAction = InterActiveAction.zan_comment_reply;
        } else if (mAction.equals("@")) {
            this.mAction = InterActiveAction.at;
        } else if (mAction.equals("vote")) {
            this.mAction = InterActiveAction.vote;
        } else if (mAction.equals("comment_at")) {
            this.mAction = InterActiveAction.comment_at;
        } else if (mAction.equals("community_reply")) {
            this.mAction = InterActiveAction.community_reply;
        } else if (mAction.equals("wenda")) {
            this.mAction = InterActiveAction.wenda;
        }
    }

    public InterActiveAction getAction() {
        return mAction;
    }

    public String getFromCuid() {
        return mFromCuid;
    }

    /**
     * Holds every merged sender uid, or at most one uid when the message was not merged.
     */
    public List<Long> getMergedFromUids() {
        return mFromUids;
    }

    public long getToUid() {
        return mToUid;
    }

    public String getInteractExt() {
        return mInteractExt;
    }

    public int getTemplate() {
        return mTemplate;
    }

    public long getTime() {
        return mTime;
    }

    public List<InterActiveUserInfo> getUserInfos() {
        return mUserInfos;
    }

    public boolean isMerged() {
        return isMerged;
    }

    /**
     * Returns the uid only when the list has exactly one entry. It returns 0 for a null or empty
     * list and for two or more uids, so [11, 12] gives 0. A merged message with a single fuid also
     * returns that uid.
     */
    public long getUnMergedFromUid() {
        if (null != mFromUids && mFromUids.size() == 1) {
            return mFromUids.get(0);
        }
        return 0;
    }

    public void setFromCuid(String fromCuid) {
        mFromCuid = fromCuid;
    }

    public void setFromUids(List<Long> fromUids) {
        mFromUids = fromUids;
    }

    public void setInteractExt(String interactExt) {
        mInteractExt = interactExt;
    }

    public void setMerged(boolean isMerged) {
        this.isMerged = isMerged;
    }

    public void setTemplate(int template) {
        mTemplate = template;
    }

    public void setTime(long time) {
        mTime = time;
    }

    public void setToUid(long toUid) {
        mToUid = toUid;
    }

    public void setUserInfos(List userInfos) {
        mUserInfos = userInfos;
    }
}
