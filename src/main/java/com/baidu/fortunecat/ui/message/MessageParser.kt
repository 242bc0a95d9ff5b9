/*
 * Converts lists of IM ChatMsg into the entities behind the comment, fans and like lists. Each
 * parser walks the input in order and parses every message's jsonContent with org.json, taking the
 * sender from the first user_info element. It then reads interact_ext, a JSON string nested
 * inside, for the sender's uid and user type, and for comments and likes a related card built
 * through Gson and ModelUtil.parseCard. If parsing throws before a message is added, the stack
 * trace is printed and that message is left out of the result. The two fields below are shared by
 * all three parsers and overwritten for each message.
 */
package com.baidu.fortunecat.ui.message

import android.text.TextUtils
import com.baidu.android.imsdk.chatmessage.messages.ChatMsg
import com.baidu.fortunecat.deser.ModelUtil
import com.baidu.fortunecat.model.CardEntity
import com.baidu.fortunecat.model.CommentEntity
import com.baidu.fortunecat.model.CommentMsgEntity
import com.baidu.fortunecat.model.FollowMsgEntity
import com.baidu.fortunecat.model.ImageEntity
import com.baidu.fortunecat.model.PraisedMsgEntity
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import kotlin.jvm.JvmStatic
import org.json.JSONObject

object MessageParser {
    /**
     * Hold the interact_ext of the message parsed most recently by any of the parsers; they carry
     * no meaning between calls.
     */
    private var jsonInteractExt: String? = null
    private var jsonInteractObj: JSONObject? = null

    @JvmStatic
    fun parseMessageCommentList(list: List<ChatMsg>): ArrayList<CommentMsgEntity> {
        val mList = arrayListOf<CommentMsgEntity>()
        // The output keeps the input order but can be shorter than the input when messages throw.
        for (i in list.indices) {
            try {
                val entity = CommentMsgEntity()
                val jData: String? = list[i].jsonContent
                val jsonObject = JSONObject(jData)
                val userObj = jsonObject.optJSONArray("user_info")
                // Only the first user_info entry is read; a missing array leaves name and portrait
                // null, while an empty array throws and drops the message.
                entity.userName = userObj?.getJSONObject(0)?.optString("nickname")
                entity.userPortrait = userObj?.getJSONObject(0)?.optString("portrait")
                entity.msgDate = list[i].msgTime
                val sourceObj = jsonObject.optJSONObject("source")
                entity.commentType = jsonObject.optString("action")
                val textObj = jsonObject.optJSONObject("text")
                // Example: action "comment_reply" takes its text from level2 but its ID from
                // level1_id, so the ID names the top-level comment; any other action leaves
                // content and ID unset.
                when (entity.commentType) {
                    "comment" -> {
                        entity.commentContent = textObj.optString("level1")
                        entity.commentID = textObj.optString("level1_id")
                    }
                    "comment_reply" -> {
                        entity.commentContent = textObj.optString("level2")
                        entity.commentID = textObj.optString("level1_id")
                    }
                }
                // optString gives "" rather than null for a missing key, so the message is kept
                // without card and sender.
                jsonInteractExt = jsonObject.optString("interact_ext")
                var relatedCard: CardEntity? = null
                if (!TextUtils.isEmpty(jsonInteractExt)) {
                    // interact_ext holds the card payload plus the sender's uid and user type
                    val interactObj = jsonInteractExt
                    jsonInteractObj = JSONObject(interactObj)
                    val json = jsonInteractObj!!.toString()
                    // The org.json object is serialised again and reparsed with Gson because
                    // ModelUtil.parseCard takes a Gson JsonObject.
                    val jsonE: JsonObject = JsonParser().parse(json).asJsonObject
                    relatedCard = ModelUtil.parseCard(jsonE)
                    // A non-empty cover in source replaces the cover that parseCard produced.
                    if (!TextUtils.isEmpty(sourceObj.optString("cover")) && relatedCard != null) {
                        relatedCard.cover = ImageEntity(sourceObj.optString("cover"))
                    }
                    entity.userID = jsonInteractObj?.optString("uid")
                    // optInt returns 0 for a missing key, so the fallback of 1 applies only when
                    // jsonInteractObj itself is null.
                    entity.userType = jsonInteractObj?.optInt("user_type") ?: 1
                }
                entity.relatedCard = relatedCard
                mList.add(entity)
                // These are set after the add, which still works because the list holds a
                // reference to this same entity; a read message gets 1 and an unread one gets 0.
                entity.msgID = list[i].msgId.toString()
                entity.readStatus = if (list[i].isMsgRead) 1 else 0
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return mList
    }

    @JvmStatic
    fun parseMessageFansList(list: List<ChatMsg>): ArrayList<FollowMsgEntity>? {
        val mList = arrayListOf<FollowMsgEntity>()
        for (i in list.indices) {
            try {
                val entity = FollowMsgEntity()
                val jData: String? = list[i].jsonContent
                val jsonObject = JSONObject(jData)
                val userObj = jsonObject.optJSONArray("user_info")
                entity.userName = userObj?.getJSONObject(0)?.optString("nickname")
                entity.userPortrait = userObj?.getJSONObject(0)?.optString("portrait")
                // Unlike the other two parsers, a fans message without user_info throws at this
                // line and is dropped.
                entity.followState = userObj?.getJSONObject(0)?.optInt("relation_follow")!!
                entity.msgDate = list[i].msgTime
                // Fans messages use interact_ext only for uid and user type; no card is built.
                jsonInteractExt = jsonObject.optString("interact_ext")
                if (!TextUtils.isEmpty(jsonInteractExt)) {
                    val interactObj = jsonObject.optString("interact_ext")
                    jsonInteractObj = JSONObject(interactObj)
                    if (jsonInteractObj != null) {
                        entity.userID = jsonInteractObj?.optString("uid")
                        entity.userType = jsonInteractObj?.optInt("user_type") ?: 1
                    }
                }
                mList.add(entity)
                entity.msgID = list[i].msgId.toString()
                entity.readStatus = if (list[i].isMsgRead) 1 else 0
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return mList
    }

    @JvmStatic
    fun parseMessageLikeList(list: List<ChatMsg>): ArrayList<PraisedMsgEntity> {
        val mList = arrayListOf<PraisedMsgEntity>()
        for (i in list.indices) {
            try {
                val entity = PraisedMsgEntity()
                val jData: String? = list[i].jsonContent
                val jsonObject = JSONObject(jData)
                val userObj = jsonObject.optJSONArray("user_info")
                entity.userName = userObj?.getJSONObject(0)?.optString("nickname")
                entity.userPortrait = userObj?.getJSONObject(0)?.optString("portrait")
                entity.msgDate = list[i].msgTime
                val sourceObj = jsonObject.optJSONObject("source")
                // The action value decides below which comment, if any, the like points to.
                entity.praisedType = jsonObject.optString("action")
                val textObj = jsonObject.optJSONObject("text")
                jsonInteractExt = jsonObject.optString("interact_ext")
                var relatedCard: CardEntity? = null
                if (!TextUtils.isEmpty(jsonInteractExt)) {
                    val interactObj = jsonObject.optString("interact_ext")
                    jsonInteractObj = JSONObject(interactObj)
                    if (jsonInteractObj != null) {
                        val json = jsonInteractObj!!.toString()
                        val jsonE: JsonObject = JsonParser().parse(json).asJsonObject
                        relatedCard = ModelUtil.parseCard(jsonE)
                        if (!TextUtils.isEmpty(sourceObj.optString("cover")) && relatedCard != null) {
                            relatedCard.cover = ImageEntity(sourceObj.optString("cover"))
                        }
                        entity.userID = jsonInteractObj?.optString("uid")
                        entity.userType = jsonInteractObj?.optInt("user_type") ?: 1
                        // For a liked reply the comment ID comes from tid in interact_ext, so it
                        // is set only when interact_ext is non-empty.
                        if ("zan_comment_reply" == entity.praisedType) {
                            entity.relatedComment = CommentEntity()
                            entity.relatedComment!!.commentId = (jsonInteractObj?.optString("tid"))
                        }
                    }
                }
                // For a liked top-level comment the ID comes from level1_id in text, whether or
                // not interact_ext was present.
                if ("zan_comment" == entity.praisedType) {
                    entity.relatedComment = CommentEntity()
                    entity.relatedComment!!.commentId = textObj.optString("level1_id")
                }
                entity.relatedCard = relatedCard
                mList.add(entity)
                entity.msgID = list[i].msgId.toString()
                entity.readStatus = if (list[i].isMsgRead) 1 else 0
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return mList
    }
}
