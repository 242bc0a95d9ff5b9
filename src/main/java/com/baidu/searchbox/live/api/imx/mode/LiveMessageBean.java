package com.baidu.searchbox.live.api.imx.mode;

import org.json.JSONObject;

import java.util.List;

/**
 * One message of the live room's IM channel: a chat message (type 0 and the like), or a room
 * notice (types 100-109) whose fields sit in {@link Data}. LiveMessageUtil fills it.
 */
public class LiveMessageBean {
    public long msgId;
    public long time;
    public String type;
    public String room_id;
    public String to_uid;
    public Data data;
    public String uid;
    public String message_type;
    public String character_name;
    /** The text of the message a reply quotes (empty for a new line). */
    public String originMsgStr;
    public String character;
    public String vip;
    public String name;
    public String portrait;
    public String content;
    public String at_uid;
    public String at_message_type;
    public String at_character;
    public String at_vip;
    public String at_name;
    public String at_character_name;
    public String at_portrait;
    public MessageBody message_body;
    public MessageBody at_message_body;
    /** The ext_params object of the message, as text. */
    public String expand;
    /** Set by the chat list: the sender is the room's anchor, and the anchor's level. */
    public boolean isLiveAuthor;
    public com.baidu.searchbox.live.author.AuthorLevel authorLevel;
    /** The message in its chat-room form (a gift message's ALAGroupChatMessage), read on demand. */
    public Object extObj;
    /** A message the viewer's own action put in the list before the server echoed it. */
    public boolean localMsg;
    /** The chat line reported its follow / share guide as shown. */
    public boolean hasFollowGuideReported;
    public boolean hasShareGuideReported;
    /** Widths in px of the medal and gift images drawn before the line's text. */
    public int medalWidth;
    public int giftWidth;
    /** How the chat list lays the message out, when a holder measured it. */
    public RenderData renderData;

    public static class RenderData {
        public boolean isSingleLine;
    }

    /** The room notice carried by a message of type 100-109. */
    public static class Data {
        public int feedback;
        public int totaluser;
        public int onlineusercnt;
        public String lasteruser;
        public int speechConnectNum;
        public List<String> lastUserNames;
        public List<Long> lastUserUids;
        public List<LiveOnlineAudienceInfo> onlineUserInfos;
        public int taskServiceType;
        public String taskServiceInfo;
        public String liveRTMPUrl;
        public String liveFLVUrl;
        public String duration;
        public String totalUsers;
        public String closeExt;
        public String noticeTitle;
        public String noticeContent;
        public int mcaseId;
        public int opreation;
        public LiveMessageBean stickMsg;
        public long[] delMsgIds;
        public int serviceType;
        public String serviceInfo;
        public JSONObject serviceInfoContent;
        public boolean hasSEI;
        public String fromChannel;
        /** The task notice a type 107 message carries (a LiveIMTaskInfoBean), set by the chat. */
        public Object taskService;
    }

    public static class MessageBody {
        public Txt txt;
        public Link link;
        public Voice voice;
        public Pic pic;
    }

    public static class Txt {
        public String word;
    }

    public static class Link {
        public String title;
        public String url;
    }

    public static class Voice {
        public String url;
        public String duration;
        public String format;
    }

    public static class Pic {
        public ImageInfo origin;
        public ImageInfo thumbnail;

        public static class ImageInfo {
            public int width;
            public int height;
            public String url;
            public String format;
        }
    }

    /** One audience member shown in the online list. */
    public static class LiveOnlineAudienceInfo {
        public String uid;
        public String avatar;

        public static LiveOnlineAudienceInfo loadFromJson(JSONObject json) {
            LiveOnlineAudienceInfo info = new LiveOnlineAudienceInfo();
            info.uid = json.optString("uid");
            info.avatar = json.optString("avatar");
            return info;
        }
    }
}
