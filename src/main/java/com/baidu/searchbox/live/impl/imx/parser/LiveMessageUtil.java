/*
 * Converts live-room chat payloads between JSON and LiveMessageBean objects, and builds outgoing
 * chat messages from a send request. Incoming data enters through parseChatMsg, for one IM
 * message, or through getMessageList, for an array of history records. Both reach
 * parseContentJson, which reads the nested "text" JSON and branches on its "type": types 100 to
 * 109 go to parseDataFromJson, and every other type is read as a user chat message whose body goes
 * through parseMessageBody. Whether a message is kept depends on checkMessageValid and on the
 * static filter installed by setFilter, which every caller of the class shares. trans2ChatMsg goes
 * the other way: it fills a LiveMessageBean from the send request and account, then writes it out
 * as the "text" JSON of a category-4 text message.
 */
package com.baidu.searchbox.live.impl.imx.parser;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.android.imsdk.chatmessage.messages.ChatMsg;
import com.baidu.android.imsdk.chatmessage.messages.TextMsg;
import com.baidu.searchbox.live.api.imx.mode.AccountInfo;
import com.baidu.searchbox.live.api.imx.mode.ImageAudioMsg;
import com.baidu.searchbox.live.api.imx.mode.LiveMessageBean;
import com.baidu.searchbox.live.api.imx.mode.LiveSendMessage;
import com.baidu.searchbox.live.api.imx.parser.ILiveMessageFilter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveMessageUtil {

    /**
     * Key read from the parsed service-info content into Data.fromChannel.
     */
    private static final String JK_FROM_CHANNEL = "_channel";
    /**
     * Used in two places: as a substring test on the raw service-info text before any parsing, and
     * as the field whose value "1" sets Data.hasSEI.
     */
    private static final String JK_HAS_SEI = "has_sei";
    private static final boolean DEBUG = false;
    private static final String TAG = "LiveMessageUtil";

    /**
     * Process-wide filter that checkValid consults; while it is null, every message passes.
     */
    private static ILiveMessageFilter sMsgFilter;

    public LiveMessageUtil() {
    }

    /**
     * Returns the quoted message's body only when "at_message_body" is non-empty, or null
     * otherwise. The value is parsed again by the String overload, so malformed JSON also gives
     * null. A nested object works too, because optString yields its JSON text.
     */
    private static LiveMessageBean.MessageBody parseAtMessageBody(JSONObject contentJson) {
        String atBody = contentJson.optString("at_message_body");
        if (!TextUtils.isEmpty(atBody)) {
            return parseMessageBody(contentJson.optString("at_message_body"));
        }
        return null;
    }

    /**
     * {
     *    "text": {
     *      "room_id" : "100002321",
     *      "type" : 0,
     *      "uid": 192168193,
     *      "message_type" : 0,
     *      "character" : 1,
     *      "vip" : 1,
     *      "name" : "abc",
     *      "character_name":"达人",
     *      "portrait" : "...",
     *      "content" : "content"
     *    }
     * }
     */
    public static LiveMessageBean parseChatMsg(ChatMsg chatMsg) {

        // Any failure, including a null chatMsg or malformed JSON content, is caught and logged,
        // and the method returns null instead of throwing.
        try {
            JSONObject contentJson = new JSONObject(chatMsg.getJsonContent());
            // parseContentJson gives null only after an unexpected exception, and
            // checkMessageValid rejects null, so no separate null check is needed here.
            LiveMessageBean msgBean = parseContentJson(contentJson);
            if(checkMessageValid(msgBean)) {
                // Id and time come from the IM envelope, not from the JSON, and are copied only
                // after the message is accepted.
                msgBean.msgId = chatMsg.getMsgId();
                msgBean.time = chatMsg.getMsgTime();
                return msgBean;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * parse to LiveMessageBean
     */
    public static LiveMessageBean parseContentJson(JSONObject contentJson){
        // The bean is created before any parsing, so a missing or unparsable "text" gives an empty
        // bean rather than null. Its type stays null, which checkMessageValid turns into -1 and
        // rejects.
        LiveMessageBean liveChatMsg = new LiveMessageBean();
        JSONObject textJson = null;
        try {
            if (contentJson != null) {
                // "text" holds the payload as a JSON string, or as an object whose optString form
                // is its JSON text. A parse failure leaves textJson null and is only logged.
                String textContent = contentJson.optString("text");
                if (!TextUtils.isEmpty(textContent)) {
                    try {
                        textJson = new JSONObject(textContent);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            if (textJson != null) {
                // optInt returns 0 when "type" is missing or not numeric, so such payloads fall to
                // the default branch and are stored with type "0".
                int bodyType = textJson.optInt("type");

                liveChatMsg.type = String.valueOf(bodyType);
                liveChatMsg.room_id = textJson.optString("room_id");
                liveChatMsg.to_uid = textJson.optString("to_uid");
                // Types 100 to 109 carry a "data" JSON string with room events and are parsed into
                // Data. Every other type is read as a user chat message with sender fields and the
                // fields of the message it replies to.
                switch (bodyType) {
                    case 100:
                    case 101:
                    case 102:
                    case 103:
                    case 104:
                    case 105:
                    case 106:
                    case 107:
                    case 108:
                    case 109:
                        // If "data" is empty or malformed, data stays null, while type, room_id
                        // and to_uid are already set.
                        String data = textJson.optString("data");
                        if (!TextUtils.isEmpty(data)) {
                            try {
                                JSONObject contentObject = new JSONObject(data);
                                liveChatMsg.data = parseDataFromJson(bodyType, contentObject);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        break;

                    default:
                        liveChatMsg.uid = textJson.optString("uid");
                        // Fields guarded by isEmpty keep the bean's existing value when the key is
                        // absent, instead of being overwritten with the empty string that
                        // optString returns.
                        if (!TextUtils.isEmpty(textJson.optString("message_type"))) {
                            liveChatMsg.message_type = textJson.optString("message_type");
                        }
                        liveChatMsg.character_name = textJson.optString("character_name");
                        if (!TextUtils.isEmpty(textJson.optString("character"))) {
                            liveChatMsg.character = textJson.optString("character");
                        }
                        if (!TextUtils.isEmpty(textJson.optString("vip"))) {
                            liveChatMsg.vip = textJson.optString("vip");
                        }
                        liveChatMsg.name = textJson.optString("name");
                        liveChatMsg.portrait = textJson.optString("portrait");
                        liveChatMsg.content = textJson.optString("content");

                        // The "at_" fields describe the message being replied to and mirror the
                        // sender fields above.
                        liveChatMsg.at_uid = textJson.optString("at_uid");
                        if (!TextUtils.isEmpty(textJson.optString("at_message_type"))) {
                            liveChatMsg.at_message_type = textJson.optString("at_message_type");
                        }
                        if (!TextUtils.isEmpty(textJson.optString("at_character"))) {
                            liveChatMsg.at_character = textJson.optString("at_character");
                        }
                        if (!TextUtils.isEmpty(textJson.optString("at_vip"))) {
                            liveChatMsg.at_vip = textJson.optString("at_vip");
                        }
                        liveChatMsg.at_name = textJson.optString("at_name");
                        liveChatMsg.at_character_name = textJson.optString("at_character_name");
                        liveChatMsg.at_portrait = textJson.optString("at_portrait");
                        //parse the message body
                        liveChatMsg.message_body = parseMessageBody(textJson);
                        liveChatMsg.content = textJson.optString("content");
                        // The reply body is parsed only when the key is present; otherwise
                        // at_message_body is left untouched.
                        if (!TextUtils.isEmpty(textJson.optString("at_message_body"))) {
                            liveChatMsg.at_message_body = parseAtMessageBody(textJson);
                        }
                        // ext_params is kept as JSON text; trans2ChatMsg parses expand back into
                        // an object when it sends.
                        JSONObject expand = textJson.optJSONObject("ext_params");
                        if (expand != null) {
                            liveChatMsg.expand = expand.toString();
                        }
                        break;
                }
            }
        } catch (Exception e) {
            // An unexpected exception anywhere throws away the partial bean. JSON errors inside
            // the nested parses are caught locally and never reach this point.
            e.printStackTrace();
            liveChatMsg = null;
        }
        return liveChatMsg;
    }

    private static LiveMessageBean.Data parseDataFromJson(int bodyType, JSONObject contentObject) {
        // Fields that do not belong to bodyType keep their defaults. Types with no case here, such
        // as 100, get an empty Data rather than null.
        LiveMessageBean.Data liveChatData = new LiveMessageBean.Data();
        switch (bodyType) {
            // Type 101 carries audience counters and recent-user lists. "lastestuser" is read
            // twice: once as raw text into lasteruser and once as an array of names.
            case 101:
                liveChatData.feedback = contentObject.optInt("feedbacks");
                liveChatData.totaluser = contentObject.optInt("totaluser");
                liveChatData.onlineusercnt = contentObject.optInt("onlineusercnt");
                liveChatData.lasteruser = contentObject.optString("lastestuser");
                liveChatData.speechConnectNum = contentObject.optInt("speech_connect_num");
                try {
                    // Entries that are not strings, or are empty, are skipped. The list is
                    // assigned only when something is left, so lastUserNames stays unset rather
                    // than empty; for example ["a", "", 3] gives ["a"].
                    JSONArray lasterUser = contentObject.optJSONArray("lastestuser");
                    if (lasterUser != null && lasterUser.length() > 0) {
                        List<String> nameList = new ArrayList<>(lasterUser.length());
                        for (int i = 0; i < lasterUser.length(); i++) {
                            Object name = lasterUser.get(i);
                            if (name instanceof String && !TextUtils.isEmpty((String) name)) {
                                nameList.add((String) name);
                            }
                        }
                        if (!nameList.isEmpty()) {
                            liveChatData.lastUserNames = nameList;
                        }
                    }
                    // Uids must be JSON numbers; strings and zeros are dropped. For example [5, 0,
                    // "7"] gives [5].
                    JSONArray lastUsersUids = contentObject.optJSONArray("lastestuid");
                    if (lastUsersUids != null && lastUsersUids.length() > 0) {
                        List<Long> uidList = new ArrayList<>(lastUsersUids.length());
                        for (int i = 0; i < lastUsersUids.length(); i++) {
                            Object uid = lastUsersUids.get(i);
                            if (uid instanceof Number && ((Number) uid).longValue() != 0L) {
                                uidList.add(((Number) uid).longValue());
                            }
                        }
                        if (!uidList.isEmpty()) {
                            liveChatData.lastUserUids = uidList;
                        }
                    }
                    // Each object entry becomes one LiveOnlineAudienceInfo, and entries that are
                    // not objects are skipped.
                    JSONArray onlineUsers = contentObject.optJSONArray("onlineuser");
                    if (onlineUsers != null &&  onlineUsers.length() > 0) {
                        List<LiveMessageBean.LiveOnlineAudienceInfo> onlineAudienceInfoList = new ArrayList<>(onlineUsers.length());
                        for (int i = 0; i < onlineUsers.length(); i++) {
                            JSONObject onlineUser = onlineUsers.optJSONObject(i);
                            if (onlineUser != null) {
                                LiveMessageBean.LiveOnlineAudienceInfo info = LiveMessageBean.LiveOnlineAudienceInfo.loadFromJson(onlineUser);
                                onlineAudienceInfoList.add(info);
                            }
                        }
                        if (!onlineAudienceInfoList.isEmpty()) {
                            liveChatData.onlineUserInfos = onlineAudienceInfoList;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // Type 109 carries task-service data. service_info is kept as raw text and is parsed
            // further only if it contains the has_sei key; only then are serviceInfoContent,
            // hasSEI and fromChannel filled.
            case 109:
                // user task service info
                liveChatData.taskServiceType = contentObject.optInt("service_type");
                // The assignment inside the condition stores the string before the test, so
                // taskServiceInfo is set even when it is empty.
                if (!TextUtils.isEmpty(
                        liveChatData.taskServiceInfo = contentObject.optString(
                                "service_info"))) {
                    if (liveChatData.taskServiceInfo.contains(JK_HAS_SEI)) {
                        try {
                            JSONObject info = new JSONObject(liveChatData.taskServiceInfo);
                            parseServiceInfoContent(liveChatData, info);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            // Type 104 carries the stream URLs.
            case 104:
                liveChatData.liveRTMPUrl = contentObject.optString("live_rtmp_url");
                liveChatData.liveFLVUrl = contentObject.optString("live_flv_url");
                break;
            // Type 102 carries the closing summary, kept as strings.
            case 102:
                liveChatData.duration = contentObject.optString("duration");
                liveChatData.totalUsers = contentObject.optString("total_users");
                liveChatData.closeExt = contentObject.optString("close_ext");
                break;
            // Type 103 carries a notice title and text.
            case 103:
                liveChatData.noticeTitle = contentObject.optString("title");
                liveChatData.noticeContent = contentObject.optString("content");
                break;
            // Type 105 carries the pinned message. Only the first entry of "stick_msgs" is used;
            // it has the same record shape that getMessageList reads and is parsed recursively
            // through parseJson.
            case 105:
                liveChatData.mcaseId = contentObject.optInt("mcast_id");
                liveChatData.opreation = contentObject.optInt("operation");

                String msgs = contentObject.optString("stick_msgs");
                if (!TextUtils.isEmpty(msgs)) {
                    JSONArray jsonMsgs = null;
                    try {
                        jsonMsgs = new JSONArray(msgs);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    if (jsonMsgs != null && jsonMsgs.length() > 0) {
                        try {
                            // If the first entry is not an object, the cast throws
                            // ClassCastException. That is not a JSONException, so it reaches the
                            // outer catch in parseContentJson, which returns null for the whole
                            // message.
                            JSONObject msgJson = (JSONObject) jsonMsgs.get(0);
                            if (msgJson != null) {
                                liveChatData.stickMsg = parseJson(msgJson);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            // Type 106 lists deleted message ids under "msgids". optLong gives 0 for entries that
            // are not numbers, so the array always has the same length as the JSON list.
            case 106:
                liveChatData.mcaseId = contentObject.optInt("mcast_id");

                JSONArray delIds = contentObject.optJSONArray("msgids");
                if (delIds != null && delIds.length() != 0) {
                    long[] ids = new long[delIds.length()];
                    for (int i = 0; i < delIds.length(); i++) {
                        ids[i] = delIds.optLong(i);
                    }
                    liveChatData.delMsgIds = ids;
                }

                break;
            // Type 107 is a service message. If service_info is missing or not an object, the case
            // stops here with only serviceType set.
            case 107:
                liveChatData.serviceType = contentObject.optInt("service_type");
                JSONObject serviceInfoObj = contentObject.optJSONObject("service_info");
                if (serviceInfoObj == null) {
                    break;
                }
                // serviceInfo holds the object's JSON text, and the has_sei substring test decides
                // whether its inner "content" is parsed.
                if (!TextUtils.isEmpty(
                        liveChatData.serviceInfo = serviceInfoObj.toString())) {
                    if (liveChatData.serviceInfo.contains(JK_HAS_SEI)) {
                        parseServiceInfoContent(liveChatData, serviceInfoObj);
                    }
                }
                // For the listed service types, service_info is also copied into taskServiceInfo;
                // optString on an object gives the same JSON text that serviceInfo holds. Type
                // 10024 stores serviceInfo again unchanged, and other types leave taskServiceInfo
                // unset.
                switch (liveChatData.serviceType) {
                    case 102:
                    case 202:
                    case 300:
                    case 400:
                    case 410:
                    case 421:
                    case 422:
                    case 423:
                    case 425:
                    case 430:
                    case 431:
                    case 450:
                    case 451:
                    case 452:
                    case 453:
                    case 471:
                    case 475:
                    case 476:
                    case 701:
                    case 705:
                    case 10013:
                        liveChatData.taskServiceInfo = contentObject.optString("service_info");
                        break;
                    case 710:
                        liveChatData.taskServiceInfo = contentObject.optString("service_info");
                        break;
                    case 711:
                        liveChatData.taskServiceInfo = contentObject.optString("service_info");
                        break;
                    case 715:
                        liveChatData.taskServiceInfo = contentObject.optString("service_info");
                        break;
                    case 717:
                        liveChatData.taskServiceInfo = contentObject.optString("service_info");
                        break;
                    case 10024:
                        liveChatData.serviceInfo = serviceInfoObj.toString();
                        break;
                    default:
                        break;
                }
                break;
            // Type 108 handles service_info like 107 but never fills taskServiceInfo.
            case 108:
                liveChatData.serviceType = contentObject.optInt("service_type");
                serviceInfoObj = contentObject.optJSONObject("service_info");
                if (serviceInfoObj != null) {
                    if (!TextUtils.isEmpty(
                            liveChatData.serviceInfo = serviceInfoObj.toString())) {
                        if (liveChatData.serviceInfo.contains(JK_HAS_SEI)) {
                            parseServiceInfoContent(liveChatData, serviceInfoObj);
                        }
                    }
                }
                break;
            default:
                break;
        }

        return liveChatData;
    }

    /**
     * parse to LiveMessageBean
     */
    private static LiveMessageBean parseJson(JSONObject msg) {
        // Parses one history record. Its "content" field holds the payload JSON as a string, and
        // the record's own "msgid" and "create_time" give the id and time. Missing or malformed
        // content still gives a bean, because parseContentJson(null) returns an empty one.
        LiveMessageBean message = null;

        try {
            if (msg != null) {
                String content = msg.optString("content");
                JSONObject contentJson = null;
                if (!TextUtils.isEmpty(content)) {
                    try {
                        contentJson = new JSONObject(content);
                    } catch (JSONException exception) {
                        exception.printStackTrace();
                    }
                }
                message = parseContentJson(contentJson);
                if (message != null) {
                    // optLong gives 0 when these keys are missing.
                    message.msgId = msg.optLong("msgid");
                    message.time = msg.optLong("create_time");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        return message;
    }

    /**
     * parse the message body to MessageBody
     */
    private static LiveMessageBean.MessageBody parseMessageBody(JSONObject text) {
        // For example, {"content":"hi"} with no message_body gives a body whose txt.word is "hi",
        // and with neither key the result is null. A message_body that is present but malformed
        // returns null without falling back to content.
        String body = text.optString("message_body");
        if (!TextUtils.isEmpty(body)) {
            return parseMessageBody(text.optString("message_body"));
        }
        if (!TextUtils.isEmpty(text.optString("content"))) {
            String content = text.optString("content");
            if (!TextUtils.isEmpty(content)) {
                LiveMessageBean.MessageBody messageBody = new LiveMessageBean.MessageBody();
                LiveMessageBean.Txt msgTxt = new LiveMessageBean.Txt();
                msgTxt.word = content;
                messageBody.txt = msgTxt;
                return messageBody;
            }
        }
        return null;
    }

    /**
     * parse the message body to MessageBody
     */
    private static LiveMessageBean.MessageBody parseMessageBody(String body) {
        // Each of "txt", "link", "voice" and "pic" holds a nested JSON object or its string form,
        // and each is parsed on its own. A malformed part is logged and left null while the others
        // are still read. An unparsable body returns null, and a parsable one with no known keys
        // returns a body whose parts are all null.
        JSONObject contentJson = null;
        try {
            contentJson = new JSONObject(body);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (contentJson != null) {
            LiveMessageBean.MessageBody messageBody = new LiveMessageBean.MessageBody();
            //parse the text
            if (!TextUtils.isEmpty(contentJson.optString("txt"))) {
                String txtJsonBody = contentJson.optString("txt");
                JSONObject txtJson = null;
                try {
                    txtJson = new JSONObject(txtJsonBody);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (txtJson != null) {
                    String word = txtJson.optString("word");
                    LiveMessageBean.Txt msgTxt = new LiveMessageBean.Txt();
                    msgTxt.word = word;
                    messageBody.txt = msgTxt;
                }
            }

            //parse the link
            if (!TextUtils.isEmpty(contentJson.optString("link"))) {
                String linkJsonBody = contentJson.optString("link");
                JSONObject linkJson = null;
                try {
                    linkJson = new JSONObject(linkJsonBody);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (linkJson != null) {
                    String linkTitle = linkJson.optString("title");
                    String linkUrl = linkJson.optString("url");
                    LiveMessageBean.Link link = new LiveMessageBean.Link();
                    link.title = linkTitle;
                    link.url = linkUrl;
                    messageBody.link = link;
                }
            }

            //parse the voice
            if (!TextUtils.isEmpty(contentJson.optString("voice"))) {
                String voiceJsonBody = contentJson.optString("voice");
                JSONObject voiceJson = null;
                try {
                    voiceJson = new JSONObject(voiceJsonBody);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (voiceJson != null) {
                    String voiceUrl = voiceJson.optString("url");
                    String duration = voiceJson.optString("duration");
                    String format = voiceJson.optString("format");

                    LiveMessageBean.Voice voice = new LiveMessageBean.Voice();
                    voice.url = voiceUrl;
                    voice.duration = duration;
                    voice.format = format;
                    messageBody.voice = voice;
                }
            }

            //parse the pic
            if (!TextUtils.isEmpty(contentJson.optString("pic"))) {
                String picJsonBody = contentJson.optString("pic");
                // "pic" holds "origin" and "thumbnail" objects, each parsed in its own try, so a
                // bad thumbnail keeps a good origin and the other way round. messageBody.pic is
                // assigned only when at least one of them parses.
                JSONObject origin = null;
                try {
                    origin = new JSONObject(picJsonBody);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (origin != null) {
                    String originJsonBody = origin.optString("origin");
                    String thumbnailJsonBody = origin.optString("thumbnail");
                    LiveMessageBean.Pic messagePic = new LiveMessageBean.Pic();

                    try {
                        JSONObject originJson = new JSONObject(originJsonBody);
                        LiveMessageBean.Pic.ImageInfo imageInfo =
                                new LiveMessageBean.Pic.ImageInfo();
                        // Width and height are assigned only when the key is present; in that case
                        // optInt gives 0 for text that is not numeric.
                        if (!TextUtils.isEmpty(originJson.optString("width"))) {
                            imageInfo.width = originJson.optInt("width");
                        }
                        if (!TextUtils.isEmpty(originJson.optString("height"))) {
                            imageInfo.height = originJson.optInt("height");
                        }

                        imageInfo.url = originJson.optString("url");
                        imageInfo.format = originJson.optString("format");

                        messagePic.origin = imageInfo;
                        messageBody.pic = messagePic;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    try {
                        JSONObject thumbnailJson = new JSONObject(thumbnailJsonBody);
                        LiveMessageBean.Pic.ImageInfo imageInfo =
                                new LiveMessageBean.Pic.ImageInfo();
                        if (!TextUtils.isEmpty(thumbnailJson.optString("width"))) {
                            imageInfo.width = thumbnailJson.optInt("width");
                        }
                        if (!TextUtils.isEmpty(thumbnailJson.optString("height"))) {
                            imageInfo.height = thumbnailJson.optInt("height");
                        }

                        imageInfo.url = thumbnailJson.optString("url");
                        imageInfo.format = thumbnailJson.optString("format");

                        messagePic.thumbnail = imageInfo;
                        messageBody.pic = messagePic;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            return messageBody;
        }

        return null;
    }

    private static void parseServiceInfoContent(LiveMessageBean.Data vo, JSONObject serviceInfo) {
        // Parses service_info's "content" string as JSON and stores it. hasSEI becomes true only
        // when that content's has_sei value prints as exactly "1", as the string "1" or the
        // integer 1 both do. Empty or malformed content leaves all three fields untouched.
        if (vo != null && serviceInfo != null) {
            String content = serviceInfo.optString("content");
            if (!TextUtils.isEmpty(content)) {
                try {
                    JSONObject obj = new JSONObject(content);
                    vo.serviceInfoContent = obj;
                    if (vo.serviceInfoContent != null) {
                        vo.hasSEI = "1".equals(vo.serviceInfoContent.optString(JK_HAS_SEI));
                        vo.fromChannel = vo.serviceInfoContent.optString(JK_FROM_CHANNEL);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static List<LiveMessageBean> getMessageList(JSONArray msgArray) {
        // Keeps only records that parse and pass the shared filter; the type and body checks of
        // checkMessageValid are not applied here. Returns null for a null array and an empty list
        // when nothing survives. Entries that are not objects are skipped.
        List<LiveMessageBean> messageList = null;
        if (msgArray != null) {
            messageList = new ArrayList<>();
            int len = msgArray.length();
            for (int iLoop = 0; iLoop < len; iLoop ++) {
                JSONObject msg = msgArray.optJSONObject(iLoop);
                if (msg != null) {
                    LiveMessageBean message = parseJson(msg);
                    if (message != null && checkValid(message)) {
                        messageList.add(message);
                    }
                }
            }
        }

        return messageList;
    }

    /**
     * 检查消息是否有效。
     */
    private static boolean checkMessageValid(LiveMessageBean msg) {

        // Accepts types 100 to 108 unconditionally, and type 0 only when it has at least one body
        // part. Every other type is rejected, including 109 and any unparsable type.
        if (msg == null) {
            return false;
        }
        boolean bValid = false;

        // -1 marks a type that is missing or not numeric, such as the null type of an empty bean,
        // and it falls to the default branch.
        int type = -1;
        try {
            type = Integer.parseInt(msg.type);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The shared filter runs before the type check, so the filter can reject messages of any
        // type.
        if (!checkValid(msg)) {
            return false;
        }

        switch (type) {
            case 100:
            case 101:
            case 102:
            case 103:
            case 104:
            case 105:
            case 106:
            case 107:
            case 108:
                bValid = true;
                break;

            // A type-0 message is kept only if at least one of txt, voice, link or pic was parsed,
            // so a text message with no content and no body is dropped.
            case 0://文字
                LiveMessageBean.MessageBody body = msg.message_body;
                if(body != null){
                    if(body.txt != null || body.voice != null || body.link != null || body.pic != null){
                       bValid = true;
                    }
                 }

                break;

            default:
                break;
        }

        return bValid;
    }

    private static boolean checkValid(LiveMessageBean liveChatMessage) {
        // With no filter set, every message passes; otherwise the filter decides.
        return sMsgFilter == null || sMsgFilter.checkValid(liveChatMessage);
    }

    public static void setFilter(ILiveMessageFilter msgFilter) {
        // Replaces the shared filter for every later parse in the process; passing null turns
        // filtering off.
        sMsgFilter = msgFilter;
    }

    public static ChatMsg trans2ChatMsg(LiveSendMessage liveSendMessage, AccountInfo info, Context context) {
        // Returns null unless info is non-null and logged in, or if building the JSON throws.
        // liveSendMessage is dereferenced without a check, so it must not be null.
        LiveMessageBean liveChatMessage = new LiveMessageBean();
        // An empty room_id or character is not copied, so the bean keeps its own value.
        if (!TextUtils.isEmpty(liveSendMessage.room_id)) {
            liveChatMessage.room_id = liveSendMessage.room_id;
        }
        if (!TextUtils.isEmpty(liveSendMessage.character)) {
            liveChatMessage.character = liveSendMessage.character;
        }

        liveChatMessage.character_name = liveSendMessage.character_name;
        // Outgoing messages always use chat type 0.
        liveChatMessage.type = "0";

        ImageAudioMsg imageAudio = liveSendMessage.iaMsg;
        String textMsgContent = liveSendMessage.msg;
        // message_type encodes the mix of text and media. No media gives "0". Media without text
        // gives "1" for an image (getType 0) and "5" otherwise. Text plus an image gives "2", and
        // text plus other media leaves message_type unset.
        if (imageAudio == null) {
            liveChatMessage.message_type = "0";
        } else if (TextUtils.isEmpty(textMsgContent)) {
            if (imageAudio.getType() == 0) {
                liveChatMessage.message_type = "1";
            } else {
                liveChatMessage.message_type = "5";
            }
        } else if (imageAudio.getType() == 0) {
                liveChatMessage.message_type = "2";
        }

        //from account
        if (info != null) {
            liveChatMessage.portrait = info.getPortrait();
            liveChatMessage.uid = info.getUid();
            liveChatMessage.name = info.getName();
        }

        //message body
        LiveMessageBean.MessageBody messageBody = new LiveMessageBean.MessageBody();
        if (!TextUtils.isEmpty(textMsgContent)) {
            LiveMessageBean.Txt text = new LiveMessageBean.Txt();
            text.word = textMsgContent;
            messageBody.txt = text;
        }

        // getType 0 is treated as an image and 1 as voice; any other type adds no media part.
        // Voice duration becomes text, so 15 becomes "15".
        if (imageAudio != null) {
            if (imageAudio.getType() == 0) {
                LiveMessageBean.Pic picInfo = new LiveMessageBean.Pic();
                LiveMessageBean.Pic.ImageInfo origin = new LiveMessageBean.Pic.ImageInfo();
                origin.url = imageAudio.getUrl();
                origin.width = imageAudio.getWidth();
                origin.height = imageAudio.getHeigth();

                LiveMessageBean.Pic.ImageInfo thumbnail = new LiveMessageBean.Pic.ImageInfo();
                thumbnail.url = imageAudio.getThumbUrl();
                thumbnail.width = imageAudio.getThurbWidth();
                thumbnail.height = imageAudio.getThumbHeigth();

                picInfo.origin = origin;
                picInfo.thumbnail = thumbnail;
                messageBody.pic = picInfo;
            } else if (imageAudio.getType() == 1) {
                LiveMessageBean.Voice voice = new LiveMessageBean.Voice();
                voice.url = imageAudio.getUrl();
                voice.duration = "" + imageAudio.getAudioDuration();

                messageBody.voice = voice;
            }
        }
        // The body is attached even when it has neither text nor media.
        liveChatMessage.message_body = messageBody;
        liveChatMessage.expand = liveSendMessage.expand;

        //replay msg
        LiveMessageBean replayedLiveChatMsg = liveSendMessage.liveMessageBean;
        // When replying, the quoted message's sender fields and body become the at_ fields of the
        // new message.
        if (replayedLiveChatMsg != null) {
            liveChatMessage.at_uid = replayedLiveChatMsg.uid;
            liveChatMessage.at_message_type = replayedLiveChatMsg.message_type;
            liveChatMessage.at_name = replayedLiveChatMsg.name;
            liveChatMessage.at_vip = replayedLiveChatMsg.vip;
            liveChatMessage.at_character = replayedLiveChatMsg.character;
            liveChatMessage.at_portrait = replayedLiveChatMsg.portrait;
            liveChatMessage.at_message_body = replayedLiveChatMsg.message_body;
            liveChatMessage.at_character_name = replayedLiveChatMsg.character_name;

            // Both MessageUtils calls run only with a Context; without one, the reply is not
            // trimmed and content is not set.
            if(context != null) {
                MessageUtils.trimReplayMessage(context,liveChatMessage);
            }
        }
        if(context != null) liveChatMessage.content = MessageUtils.createOldVideoLiveMessage(liveChatMessage, true,context);

        // Only logged-in accounts get a message. The keys written here mirror those
        // parseContentJson reads.
        if (info != null && info.isLogin()) {
            JSONObject textJson = null;
            //setText
            TextMsg textMsg = null;
            try {
                textJson = new JSONObject();
                // Values joined with "" turn a null field into the text "null". For keys put
                // without it, a null value leaves the key absent, because put with null removes
                // the mapping.
                textJson.put("room_id", "" + liveChatMessage.room_id);
                textJson.put("type", "" + liveChatMessage.type);
                textJson.put("uid", liveChatMessage.uid);
                textJson.put("to_uid", liveChatMessage.to_uid);
                textJson.put("message_type", "" + liveChatMessage.message_type);
                textJson.put("character", "" + liveChatMessage.character);
                textJson.put("vip", "" + liveChatMessage.vip);
                textJson.put("name", liveChatMessage.name);
                textJson.put("character_name", liveChatMessage.character_name);
                textJson.put("portrait", liveChatMessage.portrait);
                textJson.put("content", liveChatMessage.content);
                // expand must be valid JSON text. A malformed value throws JSONException, which is
                // swallowed below, so the method returns null.
                if (!TextUtils.isEmpty(liveChatMessage.expand)) {
                    textJson.put("ext_params", new JSONObject(liveChatMessage.expand));
                }

                if (liveChatMessage.message_body != null) {
                    JSONObject messageBodyJson = new JSONObject();
                    LiveMessageBean.MessageBody body = liveChatMessage.message_body;
                    if (body.txt != null) {
                        JSONObject txtBody = new JSONObject();
                        txtBody.put("word", body.txt.word);
                        messageBodyJson.put("txt", txtBody);
                    }
                    // origin and thumbnail are not null-checked here; this relies on both being
                    // set when the pic was built earlier in this method.
                    if (liveChatMessage.message_body.pic != null) {
                        JSONObject picJson = new JSONObject();

                        JSONObject originBody = new JSONObject();
                        originBody.put("width", body.pic.origin.width);
                        originBody.put("height", body.pic.origin.height);
                        originBody.put("url", body.pic.origin.url);

                        JSONObject thumBody = new JSONObject();
                        thumBody.put("width", body.pic.thumbnail.width);
                        thumBody.put("height", body.pic.thumbnail.height);
                        thumBody.put("url", body.pic.thumbnail.url);

                        picJson.put("origin", originBody);
                        picJson.put("thumbnail", thumBody);

                        messageBodyJson.put("pic", picJson);
                    }
                    if (liveChatMessage.message_body.voice != null) {
                        JSONObject voiceJson = new JSONObject();
                        voiceJson.put("url", body.voice.url);
                        voiceJson.put("duration", body.voice.duration);
                        messageBodyJson.put("voice", voiceJson);
                    }

                    textJson.put("message_body", messageBodyJson);
                }

                textJson.put("at_uid", liveChatMessage.at_uid);
                textJson.put("at_message_type", "" + liveChatMessage.at_message_type);
                textJson.put("at_name", liveChatMessage.at_name);
                textJson.put("at_character_name", liveChatMessage.at_character_name);
                textJson.put("at_vip", "" + liveChatMessage.at_vip);
                textJson.put("at_character", "" + liveChatMessage.at_character);
                textJson.put("at_portrait", liveChatMessage.at_portrait);
                // The reply body always writes a "txt" object, empty if the quoted message had no
                // text. The pic parts are null-checked because the quoted body may come from
                // parsed data where either one is missing.
                if (liveChatMessage.at_message_body != null) {
                    JSONObject messageBodyJson = new JSONObject();
                    LiveMessageBean.MessageBody body = liveChatMessage.at_message_body;
                    JSONObject txtBody = new JSONObject();
                    if (body.txt != null) {
                        txtBody.put("word", body.txt.word);
                    }
                    messageBodyJson.put("txt", txtBody);

                    JSONObject picJson = new JSONObject();
                    if (body.pic != null) {
                        if(body.pic.origin != null) {
                            JSONObject originBody = new JSONObject();
                            originBody.put("width", body.pic.origin.width);
                            originBody.put("height", body.pic.origin.height);
                            originBody.put("url", body.pic.origin.url);
                            picJson.put("origin", originBody);
                        }

                        if(body.pic.thumbnail != null) {
                            JSONObject thumBody = new JSONObject();
                            thumBody.put("width", body.pic.thumbnail.width);
                            thumBody.put("height", body.pic.thumbnail.height);
                            thumBody.put("url", body.pic.thumbnail.url);
                            picJson.put("thumbnail", thumBody);
                        }

                        messageBodyJson.put("pic", picJson);
                    }
                    if (body.voice != null) {
                        JSONObject voiceJson = new JSONObject();
                        voiceJson.put("url", body.voice.url);
                        voiceJson.put("duration", body.voice.duration);
                        messageBodyJson.put("voice", voiceJson);
                    }

                    textJson.put("at_message_body", messageBodyJson);
                }

                // The whole JSON goes in as the message text. If configuring the message throws,
                // the partly set message is still returned.
                textMsg = new TextMsg();
                try {
                    textMsg.setCategory(4);
                    textMsg.setText(textJson.toString());
                } catch (Exception e) {
                    return textMsg;
                }
                // Any exception in the JSON building above is swallowed, and execution falls
                // through to return null.
                return textMsg;
            } catch (Exception e) {
            }
        }

        return null;
    }
}
