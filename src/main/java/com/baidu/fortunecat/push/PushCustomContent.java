/*
 * Holds the custom payload of a push message and converts it between fields and a nested JSON
 * layout. toModel reads data.time, data.body.data (title, description, expire, level, pdt) and
 * data.body.push_ext (link_type, link_id, link_url, and ext with its type and info). toJson writes
 * the same layout back. The class is also Parcelable, with writeToParcel and the Parcel
 * constructor sharing one field order.
 */
package com.baidu.fortunecat.push;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.baidu.android.imsdk.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文 件 名: PushCustomContent
 * 功    能: 透传消息自定义信息类
 */

public class PushCustomContent implements Parcelable {
    /**
     * JSON key names. DATA is used at two levels: the outer "data" object and the "data" object
     * nested inside "body".
     */
    private static final String INFO = "info";
    private static final String TYPE = "type";
    private static final String EXT = "ext";
    private static final String PUSH_EXT = "push_ext";
    private static final String LINK_TYPE = "link_type";
    private static final String LINK_ID = "link_id";
    private static final String LINK_URL = "link_url";
    private static final String PDT = "pdt";
    private static final String LEVEL = "level";
    private static final String EXPIRE = "expire";
    private static final String DESC = "description";
    private static final String TITLE = "title";
    private static final String BODY = "body";
    private static final String DATA = "data";

    private static final String TIME = "time";

    /**
     * Values expected in push_ext.link_type. URL is 100, and the other targets use small numbers
     * with no 5.
     */
    public static final int LINK_TYPE_URL = 100;//点击消息跳转到Url
    public static final int LINK_TYPE_IMG = 1;//点击消息跳转到图片
    public static final int LINK_TYPE_VIDEO = 2;//点击消息跳转到视频
    public static final int LINK_TYPE_POI = 3;//点击消息跳转到poi
    public static final int LINK_TYPE_TOPIC = 4;//点击消息跳转到话题
    public static final int LINK_TYPE_FOLLOW = 6;//点击消息跳转到关注列表
    public static final int LINK_TYPE_ZAN = 7;//点击消息跳转到被赞列表
    public static final int LINK_TYPE_ZAN_COMMENT = 8;//点击消息跳转到被赞评论
    public static final int LINK_TYPE_ZAN_COMMENT_REPLY = 9;//点击消息跳转到被赞回复
    public static final int LINK_TYPE_COMMEN = 10;//点击消息跳转到评论列表
    public static final int LINK_TYPE_COMMENT_REPLY = 11;//点击消息跳转到回复列表
    public static final int LINK_TYPE_FOLLOW_CONTENT = 12;//点击消息跳转到关心内容列表
    public static final int LINK_TYPE_PERSONAL = 13;//点击消息跳转到个人主页
    public static final int LINK_TYPE_COMMENT_AT = 14;//点击消息跳转评论中@个人主页

    public static final int LEVEL_NONE = 0;//通知不跳转
    public static final int LEVEL_NO_VIBRATE = 1;//通知跳转不振动
    public static final int LEVEL_VIBRATE = 2;//通知跳转加振动

    public String mTitle;//通知标题
    public String mDesc;//描述
    public long mExpireTime;//过期时间
    public int mLevel;//动作级别
    public String mPdt;//产品过滤
    public int mLinkType;//通知类型
    public String mLinkId;//RTNotice的链接id
    public String mLinkUrl;//链接Url
    public JSONObject mExt;//扩展值,注意!!!!! 网络请求原样的Json格式,数据到了客户端都是这样.其中info是具体数据的内层，发送到客户端的是字符串。
    public long mSendTime;//通知发送时间
    /**
     * Stays -1 unless ext carries a "type" key, so -1 means no type was given.
     */
    public int mType = -1;

    public String mInfo;//info是具体数据的内层，发送到客户端的是字符串


    public PushCustomContent() {
    }

    /**
     * 是否过期
     *
     * @return
     */
    public boolean isExpire() {
        // Expiry is checked only when both times are positive; if either is missing or zero, the
        // message never counts as expired.
        if (mSendTime > 0 && mExpireTime > 0) {
            long currentTime = System.currentTimeMillis();
            // Both values are taken as seconds and scaled to milliseconds to match
            // currentTimeMillis. Example: send time 1000 and expire 60 mean the message is expired
            // once the clock passes 1,060,000 ms.
            long sendTime = mSendTime * 1000;
            long expireTime = mExpireTime * 1000;
            long duration = currentTime - sendTime - expireTime;
            return duration > 0;
        }
        return false;
    }

    /**
     * bean转json
     *
     * @return
     */
    public JSONObject toJson() {
        // Builds {data:{time, body:{data:{...}, push_ext:{...}}}}, the same shape toModel reads,
        // so a parsed object can be written back out.
        JSONObject result = new JSONObject();
        try {
            JSONObject data = new JSONObject();
            JSONObject body = new JSONObject();
            JSONObject pushData = new JSONObject();

            // Text fields are left out when empty, so toModel leaves the matching fields untouched
            // on a round trip.
            if (!TextUtils.isEmpty(mTitle)) {
                pushData.putOpt(TITLE, mTitle);
            }
            if (!TextUtils.isEmpty(mDesc)) {
                pushData.putOpt(DESC, mDesc);
            }
            if (mExpireTime > 0) {
                pushData.putOpt(EXPIRE, mExpireTime);
            }
            // Level is always written, even when it is 0 (LEVEL_NONE).
            pushData.putOpt(LEVEL, mLevel);
            if (!TextUtils.isEmpty(mPdt)) {
                pushData.putOpt(PDT, mPdt);
            }

            body.putOpt(DATA, pushData);

            JSONObject actionData = new JSONObject();
            // link_type is always written, while link_id, link_url and ext are added only when
            // present.
            actionData.putOpt(LINK_TYPE, mLinkType);
            if (!TextUtils.isEmpty(mLinkId)) {
                actionData.putOpt(LINK_ID, mLinkId);
            }
            if (!TextUtils.isEmpty(mLinkUrl)) {
                actionData.putOpt(LINK_URL, mLinkUrl);
            }
            if (mExt != null) {
                actionData.putOpt(EXT, mExt);
            }
            body.putOpt(PUSH_EXT, actionData);

            data.putOpt(BODY, body);

            if (mSendTime > 0) {
                data.putOpt(TIME, mSendTime);
            }
            result.putOpt(DATA, data);
        } catch (JSONException e) {
            LogUtils.d("PushCustomContent", e.toString());
        }
        return result;
    }

    /**
     * json转bean
     *
     * @param json
     */
    public void toModel(JSONObject json) {
        // Only keys that are present overwrite fields. Missing keys keep earlier values, such as
        // the -1 default of mType.
        if (json == null) {
            return;
        }
        if (json.has(DATA)) {
            // optJSONObject returns null when the value is not an object, so each level is
            // null-checked before it is read.
            JSONObject data = json.optJSONObject(DATA);
            if (data != null) {
                if (data.has(TIME)) {
                    // data.time is the send time in seconds, which isExpire later uses.
                    mSendTime = data.optLong(TIME);
                }

                if (data.has(BODY)) {
                    JSONObject body = data.optJSONObject(BODY);
                    if (body != null) {
                        if (body.has(DATA)) {
                            JSONObject pushData = body.optJSONObject(DATA);
                            if (pushData != null) {
                                if (pushData.has(TITLE)) {
                                    mTitle = pushData.optString(TITLE);
                                }
                                if (pushData.has(DESC)) {
                                    mDesc = pushData.optString(DESC);
                                }
                                if (pushData.has(EXPIRE)) {
                                    mExpireTime = pushData.optLong(EXPIRE);
                                }
                                if (pushData.has(LEVEL)) {
                                    mLevel = pushData.optInt(LEVEL);
                                }
                                if (pushData.has(PDT)) {
                                    mPdt = pushData.optString(PDT);
                                }
                            }
                        }

                        if (body.has(PUSH_EXT)) {
                            JSONObject pushExt = body.optJSONObject(PUSH_EXT);
                            if (pushExt != null) {
                                if (pushExt.has(LINK_TYPE)) {
                                    mLinkType = pushExt.optInt(LINK_TYPE);
                                }
                                if (pushExt.has(LINK_ID)) {
                                    mLinkId = pushExt.optString(LINK_ID);
                                }
                                if (pushExt.has(LINK_URL)) {
                                    mLinkUrl = pushExt.optString(LINK_URL);
                                }

                                if (pushExt.has(EXT)) {
                                    mExt = pushExt.optJSONObject(EXT);
                                    // type and info come from inside ext, one level below the link
                                    // fields.
                                    if (mExt.has(TYPE)) {
                                        mType = mExt.optInt(TYPE);
                                    }
                                    if (mExt.has(INFO)) {
                                        mInfo = mExt.optString(INFO);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // The write order here must match the read order in the Parcel constructor exactly. mExt
        // is not written, so a copy read from a Parcel has mExt null.
        dest.writeString(mTitle);
        dest.writeString(mDesc);
        dest.writeLong(mSendTime);
        dest.writeLong(mExpireTime);
        dest.writeInt(mLevel);
        dest.writeString(mPdt);
        dest.writeInt(mLinkType);
        dest.writeString(mLinkId);
        dest.writeString(mLinkUrl);
        dest.writeInt(mType);
        dest.writeString(mInfo);
    }

    /**
     * Parcelable requires this static CREATOR to rebuild instances from a Parcel.
     */
    public static final Creator<PushCustomContent> CREATOR = new Creator<PushCustomContent>() {

        @Override
        public PushCustomContent createFromParcel(Parcel source) {
            return new PushCustomContent(source);
        }

        @Override
        public PushCustomContent[] newArray(int size) {
            return new PushCustomContent[size];
        }

    };

    /**
     * Reads the fields in the same order writeToParcel wrote them.
     */
    public PushCustomContent(Parcel source) {

        mTitle = source.readString();
        mDesc = source.readString();
        mSendTime = source.readLong();
        mExpireTime = source.readLong();
        mLevel = source.readInt();
        mPdt = source.readString();
        mLinkType = source.readInt();
        mLinkId = source.readString();
        mLinkUrl = source.readString();
        mType = source.readInt();
        mInfo =source.readString();

    }

    /**
     * Fills the fields through toModel. A null argument leaves every field at its default.
     */
    public PushCustomContent(JSONObject response) {
        toModel(response);
    }
}
