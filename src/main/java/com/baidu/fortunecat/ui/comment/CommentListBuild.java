/*
 * Builds comments authored by the signed-in user, using profile data from PassportManager, and
 * converts comment data to and from JSON with Gson. The class also serves as the Gson target for a
 * comment page, holding counts, an end flag and the list of comments. buildCommentReply picks the
 * reply target and passes it to the five-argument buildComment. The parsing helpers log failures
 * and return an empty string or null instead of throwing.
 */
package com.baidu.fortunecat.ui.comment;

import android.text.TextUtils;

import com.baidu.fortunecat.model.CommentEntity;
import com.baidu.fortunecat.model.UserEntity;
import com.baidu.fortunecat.passport.PassportManager;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentListBuild {

    public int commentCount;
    public int commentTotalCount;
    public boolean isOver;
    /**
     * Starts as an empty list, so a newly constructed instance can be appended to without a null
     * check.
     */
    public List<CommentEntity> comments = new ArrayList<>();

    /**
     * Used for top-level comments: the reply target name and id are empty strings, so replyToUser
     * is still set, with empty fields rather than null.
     */
    public static CommentEntity buildComment(String content, String commentId, String parentId) {
        return buildComment(content, commentId, "", "", parentId);
    }

    public static CommentEntity buildCommentReply(String content, String commentId,
            CommentEntity reaply, String replyToName, String parentId) {
        if (reaply != null && reaply.getUser() != null) {
            // Clears the third-reply flag on the caller's own entity when its author's user id
            // equals the replyToName argument as given.
            if (TextUtils.equals(reaply.getUser().getUserID(), replyToName)) {
                reaply.setThirdReply(false);
            }
        }
        // With no reply entity, the parentId argument is ignored and the comment is built with an
        // empty parent id.
        if (reaply == null) {
            return buildComment(content, commentId, "", "", "");
        } else if (reaply.getUser() == null || reaply.getReplyToUser() == null) {
            return null;
        } else {
            return buildComment(content, commentId, reaply.getUser().getName(),
                    reaply.getUser().getUserID(), parentId);
        }
    }

    public static CommentEntity buildComment(String content, String commentId, String replyToName,
            String replyToUserId, String parentId) {
        CommentEntity commentEntity = new CommentEntity();
        UserEntity user = new UserEntity();
        PassportManager passportManager = PassportManager.INSTANCE;
        user.setName(passportManager.getNickName());
        user.setIconUrl(passportManager.getPortraitUrl());
        user.setUserID(passportManager.getUid());
        user.setBaiJiaType(passportManager.getBaiJiaType());
        commentEntity.setUser(user);
        // The publish time is the local clock in milliseconds. Like and sub-comment counts start
        // at zero, and setSelf marks the comment as the current user's.
        commentEntity.setPublishDate(System.currentTimeMillis());
        commentEntity.setCommentId(commentId);
        commentEntity.setContent(content);
        commentEntity.setSelf(true);
        commentEntity.setSubCommentsNum(0);
        commentEntity.setCommentParentId(parentId);
        UserEntity replyUser = new UserEntity();
        replyUser.setName(replyToName);
        replyUser.setUserID(replyToUserId);
        commentEntity.setLikeNum(0);
        commentEntity.setReplyToUser(replyUser);
        return commentEntity;
    }

    /**
     * Reads data.replyId from a response body. A missing key or malformed JSON is logged and
     * yields "".
     */
    public static String getReplyId(String result) {
        try {
            JSONObject resultJson = new JSONObject(result);
            JSONObject data = resultJson.getJSONObject("data");
            String replyId = data.getString("replyId");
            return replyId;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String modelToString(Object model) {
        return new Gson().toJson(model);
    }

    /**
     * Any exception thrown by Gson is logged and null is returned, so callers must check for null.
     */
    public static CommentEntity toCommentModel(String json) {
        CommentEntity listModels = null;
        try {
            listModels = new Gson().fromJson(json, CommentEntity.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return listModels;
    }

    /**
     * Like toCommentModel, any parse failure is logged and null is returned.
     */
    public static CommentListBuild toModel(String json) {
        CommentListBuild listModels = null;
        try {
            listModels = new Gson().fromJson(json, CommentListBuild.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return listModels;
    }

    @Override
    public String toString() {
        return "CommentListBuild{"
                + "commentCount=" + commentCount
                + ", commentTotalCount=" + commentTotalCount
                + ", isOver=" + isOver
                + ", comments=" + comments
                + '}';
    }


}
