/*
 * Models the interaction bar of a feed item, with a nested type for each control such as like,
 * comment, favourite, share, forward, follow, play count, answer, follow question and report.
 * FeedBar.fromJson hands each keyed sub-object to the matching nested fromJson, and FeedBar.toJson
 * calls the nested toJson methods in turn. degrade reuses the Like shape. Counts that arrive as
 * strings go through convertNumSafe, and the old-format helpers build a Comment or Share from
 * loose strings instead of a sub-object.
 */
package com.baidu.searchbox.feed.model;

import android.text.TextUtils;

import com.baidu.searchbox.feed.util.LogEx;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedBar {
    public Like like;
    public Comment comment;
    public Favor favor;
    public Share share;
    public Forward forward;
    public Like degrade;
    public Follow follow;
    public PlayCount playCount;
    public Answer answer;
    public QuestionFollow questionFollow;
    public Report report;

    /**
     * Like keeps its count as a string in JSON and its liked state under the "type" key, with "1"
     * meaning true.
     */
    public static class Like {
        public int count;
        public String ext;
        public boolean status;

        public static Like fromJson(JSONObject json) {
            if (json == null) return null;
            Like like = new Like();
            // A missing count reads as "", which parseInt rejects, so the count falls back to 0;
            // "25" gives 25.
            like.count = convertNumSafe(json.optString("count"));
            like.status = TextUtils.equals("1", json.optString("type"));
            like.ext = json.optString("ext");
            return like;
        }

        public static JSONObject toJson(Like like) {
            if (like == null) return null;
            JSONObject json = new JSONObject();
            try {
                // The count is written back as a string, so 25 becomes "25", matching how fromJson
                // reads it.
                json.put("count", like.count + "");
                // Status is encoded as "1" or "0"; on reading, any value other than "1", including
                // a missing one, becomes false.
                json.put("type", like.status ? "1" : "0");
                json.put("ext", like.ext);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return json;
        }
    }

    public static class Favor {
        public String content;
        public String ukey;
        public boolean isFavored;

        public static Favor fromJson(JSONObject json) {
            if (json == null) {
                return null;
            }
            Favor favor = new Favor();
            favor.ukey = json.optString("ukey");
            favor.content = json.optString("content");
            // isFavored is read and written as a JSON boolean, not as the "1"/"0" strings used by
            // Like, Answer and QuestionFollow; a missing key gives false.
            favor.isFavored = json.optBoolean("isFavored");
            return favor;
        }

        public static JSONObject toJson(Favor favor) {
            if (favor == null) {
                return null;
            }
            JSONObject json = new JSONObject();
            try {
                json.put("content", favor.content);
                json.put("ukey", favor.ukey);
                json.put("isFavored", favor.isFavored);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return json;
        }
    }

    public static class Comment {
        public int count;
        public String cmd;

        public static Comment fromJson(JSONObject json) {
            if (json == null) return null;
            Comment comment = new Comment();
            comment.count = convertNumSafe(json.optString("count"));
            comment.cmd = json.optString("cmd");
            return comment;
        }

        /**
         * Builds a Comment from separate count and command strings. Either one being null or empty
         * yields null, and a non-numeric count such as "abc" becomes 0.
         */
        public static Comment fromOldJson(String count, String cmd) {
            if (TextUtils.isEmpty(count) || TextUtils.isEmpty(cmd)) return null;
            Comment comment = new Comment();
            comment.count = convertNumSafe(count);
            comment.cmd = cmd;
            return comment;
        }

        public static JSONObject toJson(Comment comment) {
            if (comment == null) return null;
            JSONObject json = new JSONObject();
            try {
                json.put("count", comment.count + "");
                json.put("cmd", comment.cmd);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return json;
        }
    }

    public static class Share {
        public String url;
        public String title;
        public String iconUrl;
        public String forwardSchema;

        public static Share fromJson(JSONObject json) {
            if (json == null) return null;
            Share share = new Share();
            share.url = json.optString("url");
            share.title = json.optString("title");
            // The icon URL lives under the "image" key in both directions.
            share.iconUrl = json.optString("image");
            share.forwardSchema = json.optString("forward_schema");
            return share;
        }

        /**
         * Needs both url and title; image is stored as given even when empty, and forwardSchema
         * stays null on this path.
         */
        public static Share fromOldJson(String url, String title, String image) {
            if (TextUtils.isEmpty(url) || TextUtils.isEmpty(title)) return null;
            Share share = new Share();
            share.url = url;
            share.title = title;
            share.iconUrl = image;
            return share;
        }

        public static JSONObject toJson(Share share) {
            if (share == null) return null;
            JSONObject json = new JSONObject();
            try {
                json.put("url", share.url);
                json.put("title", share.title);
                json.put("image", share.iconUrl);
                json.put("forward_schema", share.forwardSchema);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return json;
        }
    }


    public static class Forward {
        public int count;
        public String schema;

        public static Forward fromJson(JSONObject json) {
            if (json == null) return null;
            Forward forward = new Forward();
            // Forward's count is a JSON number read with optInt, unlike the string counts of Like
            // and Comment, so it does not pass through convertNumSafe.
            forward.count = json.optInt("count");
            forward.schema = json.optString("schema");
            return forward;
        }

        public static JSONObject toJson(Forward forward) {
            if (forward == null) return null;
            JSONObject json = new JSONObject();
            try {
                json.put("count", forward.count);
                json.put("schema", forward.schema);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return json;
        }
    }

    public static class Follow {
        public String isFollow;
        public int fansNum;
        public FeedItemData.AdditionalInfo info;
        public String sFrom;
        public String source;
        public String ext;

        /**
         * info is created here so fromJson, toJson and toString can write or read info.type and
         * info.thirdId without a null check.
         */
        public Follow() {
            info = new FeedItemData.AdditionalInfo();
        }

        public static Follow fromJson(JSONObject json) {
            if (json == null) return null;
            Follow follow = new Follow();
            follow.isFollow = json.optString("isFollow");
            follow.fansNum = json.optInt("fansNum");
            JSONObject content = json.optJSONObject("content");
            // Without a content object the whole Follow is discarded, even if isFollow and fansNum
            // were present.
            if(content == null) {
                return null;
            }
            follow.info.type = content.optString("type");
            follow.info.thirdId = content.optString("third_id");
            // sfrom, source and ext come from the nested content object, not the top level, and
            // toJson writes them back there.
            follow.sFrom = content.optString("sfrom");
            follow.source = content.optString("source");
            follow.ext = content.optString("ext");
            return follow;
        }

        public static JSONObject toJson(Follow follow) {
            if (follow == null) return null;
            JSONObject json = new JSONObject();
            try {
                json.put("isFollow", follow.isFollow);
                json.put("fansNum", follow.fansNum);
                JSONObject contentObject = new JSONObject();
                contentObject.put("type", follow.info.type);
                contentObject.put("third_id", follow.info.thirdId);
                contentObject.put("sfrom", follow.sFrom);
                contentObject.put("source", follow.source);
                contentObject.put("ext", follow.ext);
                json.put("content", contentObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return json;
        }

        /**
         * A Follow is usable only when info exists and both type and third id are non-empty.
         * fromJson alone does not ensure this, since optString yields "" for missing keys.
         */
        public boolean checkValid() {
            if (info == null || TextUtils.isEmpty(info.type) || TextUtils.isEmpty(info.thirdId)) {
                return false;
            }
            return true;
        }

        @Override
        public String toString() {
            // Reads info directly, relying on the constructor having set it.
            String logMsg = "isFollow=" + this.isFollow + ", type=" + info.type 
                    + ", third_id=" + info.thirdId + ", sfrom=" + this.sFrom 
                    + ", source=" + this.source + ", ext=" + this.ext;
            return logMsg;
        }

    }

    public static class PlayCount {
        public int count;

        public static PlayCount fromJson(JSONObject json) {
            if (json == null) return null;
            PlayCount playCount = new PlayCount();
            // The play count uses the short key "cnt" in both directions.
            playCount.count = json.optInt("cnt");
            return playCount;
        }

        public static JSONObject toJson(PlayCount playCount) {
            if (playCount == null) return null;
            JSONObject json = new JSONObject();
            try {
                json.put("cnt", playCount.count);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return json;
        }
    }

    public static class Answer {
        public boolean status;
        public String scheme;

        public static Answer fromJson(JSONObject json) {
            if (json == null) return null;
            Answer ans = new Answer();
            // scheme is stored under the key "schema", and status is true only for the string "1".
            ans.scheme = json.optString("schema");
            ans.status = TextUtils.equals("1", json.optString("status"));
            return ans;
        }

        public static JSONObject toJson(Answer ans) {
            if (ans == null) return null;
            JSONObject json = new JSONObject();
            try {
                json.put("schema", ans.scheme);
                json.put("status", ans.status ? "1" : "0");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return json;
        }
    }

    public static class QuestionFollow {
        public boolean status;
        public String addApi;
        public String cancelApi;

        public static QuestionFollow fromJson(JSONObject json) {
            if (json == null) return null;
            QuestionFollow qf = new QuestionFollow();
            qf.addApi = json.optString("add_api");
            qf.cancelApi = json.optString("cancel_api");
            // As with Answer, status is true only for "1" and is written back as "1" or "0".
            qf.status = TextUtils.equals("1", json.optString("status"));
            return qf;
        }

        public static JSONObject toJson(QuestionFollow qf) {
            if (qf == null) return null;
            JSONObject json = new JSONObject();
            try {
                json.put("add_api", qf.addApi);
                json.put("cancel_api", qf.cancelApi);
                json.put("status", qf.status ? "1" : "0");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return json;
        }
    }

    /**
     * Report can only be parsed; FeedBar.toJson writes no report key, so a bar that is serialized
     * and parsed again has a null report.
     */
    public static class Report {
        public String reportScheme;

        public static Report fromJson(JSONObject json) {
            if (json == null) return null;
            Report report = new Report();
            report.reportScheme = json.optString("reportScheme");
            return report;
        }
    }

    // Parses an integer, falling back to 0 on malformed input
    private static int convertNumSafe(String src) {
        // Returns 0 when src is null, empty or not a plain decimal integer, and also when it
        // overflows an int, as "3000000000" does; the failure is logged rather than thrown.
        int dst = 0;
        try {
            dst = Integer.parseInt(src);
        } catch (NumberFormatException e) {
            LogEx.error("convertNumSafe", e);
        }
        return dst;
    }

    /**
     * Entry point for the flat old format; returns null under the same conditions as
     * Comment.fromOldJson.
     */
    public static Comment addOldComment(String count, String cmd) {
        return Comment.fromOldJson(count, cmd);
    }

    /**
     * Works the same way for Share: the result is null unless url and title are both non-empty.
     */
    public static Share addOldShare(String url, String title, String image) {
        return Share.fromOldJson(url, title, image);
    }

    /**
     * Each part is null when its key is missing or not an object, so callers check each field; a
     * bar is returned even when every part is null.
     */
    public static FeedBar fromJson(JSONObject json) {
        if (json == null) return null;
        FeedBar bar = new FeedBar();
        bar.like = Like.fromJson(json.optJSONObject("like"));
        bar.comment = Comment.fromJson(json.optJSONObject("comment"));
        // The favour key is spelled "favourite" in both directions.
        bar.favor = Favor.fromJson(json.optJSONObject("favourite"));
        bar.share = Share.fromJson(json.optJSONObject("share"));
        bar.forward = Forward.fromJson(json.optJSONObject("forward"));
        // degrade is parsed with Like.fromJson, so it carries the same count, status and ext
        // fields.
        bar.degrade = Like.fromJson(json.optJSONObject("degrade"));
        bar.playCount = PlayCount.fromJson(json.optJSONObject("playcnt"));
        // follow is also null when its content object is missing, as Follow.fromJson shows.
        bar.follow = Follow.fromJson(json.optJSONObject("follow"));
        bar.answer = Answer.fromJson(json.optJSONObject("answer"));
        bar.questionFollow = QuestionFollow.fromJson(json.optJSONObject("follow_question"));
        bar.report = Report.fromJson(json.optJSONObject("report"));
        return bar;
    }

    public static JSONObject toJson(FeedBar bar) {
        if (bar == null) return null;
        JSONObject json = new JSONObject();
        try {
            // A null part makes its toJson return null, and put with a null value stores nothing
            // for that key, so absent parts stay absent after a round trip.
            json.put("like", Like.toJson(bar.like));
            json.put("comment", Comment.toJson(bar.comment));
            json.put("favourite", Favor.toJson(bar.favor));
            json.put("share", Share.toJson(bar.share));
            json.put("forward", Forward.toJson(bar.forward));
            json.put("follow", Follow.toJson(bar.follow));
            json.put("answer", Answer.toJson(bar.answer));
            json.put("follow_question", QuestionFollow.toJson(bar.questionFollow));
            if (bar.degrade != null) {
                json.put("degrade", Like.toJson(bar.degrade));
            }
            if (bar.playCount != null) {
                json.put("playcnt", PlayCount.toJson(bar.playCount));
            }
        } catch (JSONException e) {
            // A JSONException here leaves whatever parts were already written in the returned
            // object.
            e.printStackTrace();
        }
        return json;
    }
}
