/*
 * Fills extension data into the click command (cmd) of a feed item that arrived in a shortened
 * form. jointCmd is the single entry point. It checks that the model has a cmd, a
 * feedback.simplified type and a feedback.ext string, then picks one rewrite routine by type. Each
 * local routine reads ext (or its gr_ext member), encodes it, and puts it in place of a fixed
 * marker token inside the cmd string. On success it sets runtimeStatus.isCmdJointed and isDirty,
 * and once isCmdJointed is set, later calls return before touching the model.
 */
package com.baidu.searchbox.feed.controller;

import android.net.Uri;
import android.text.TextUtils;

import com.baidu.searchbox.feed.model.FeedAdData;
import com.baidu.searchbox.feed.model.FeedBackData;
import com.baidu.searchbox.feed.model.FeedBar;
import com.baidu.searchbox.feed.model.FeedBaseModel;
import com.baidu.searchbox.feed.model.FeedItemData;
import com.baidu.searchbox.feed.model.FeedItemDataNews;
import com.baidu.searchbox.feed.model.FeedRuntimeStatus;
import com.baidu.searchbox.feed.video.manager.VideoDataSimplifyProcessor;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedDataSimplifyProcessor {
    /**
     * Marker tokens the routines look for in cmd. Several hold the same text, but jointCmd runs
     * only one routine per call, so in any one call that text is replaced with a single routine's
     * value.
     */
    private static final String TAG_CONTEXT_GR_EXT_NEWS = "100000000000000001";
    private static final String TAG_SLOG_EXT_VIDEO = "100000000000000001";
    private static final String TAG_SLOG_EXT_ANSWER = "100000000000000001";
    private static final String TAG_CMD_INTENT_EXT_DT = "100000000000000001";
    private static final String TAG_SLOG_GR_EXT_NEWS = "100000000000000002";
    private static final String KEY_GR_EXT = "gr_ext";
    private static final String TAG_SID_NEWS = "sidHolder";
    /**
     * Values of feedback.simplified compared in jointCmd's switch. Any value that matches no case,
     * and "0" itself, leaves the model untouched.
     */
    public static final String TYPE_SIMPLIFIED_NONE = "0";
    private static final String TYPE_SIMPLIFIED_NEWS = "1";
    private static final String TYPE_SIMPLIFIED_VIDEO = "2";
    public static final String TYPE_SIMPLIFIED_AD_EXT = "3";
    private static final String TYPE_SIMPLIFIED_ANSWER = "5";
    public static final String TYPE_SIMPLIFIED_DT = "4";
    public static final String TYPE_SIMPLIFIED_VIDEO_INFO = "1001";

    public static void jointCmd(FeedBaseModel model) {
        try {
            // Returns without change when the model is already jointed, or when there is no cmd,
            // no simplified type or no ext to splice in.
            if (model == null || model.runtimeStatus.isCmdJointed ||
                    model.data == null || TextUtils.isEmpty(model.data.cmd) ||
                    model.feedback == null || TextUtils.isEmpty(model.feedback.simplified)
                    || TextUtils.isEmpty(model.feedback.ext)) {
                return;
            }
            String type = model.feedback.simplified;
            // This is a string switch, so the type must equal one of the constants exactly.
            switch (type) {
                case TYPE_SIMPLIFIED_NONE:
                    break;
                case TYPE_SIMPLIFIED_NEWS:
                    simplifyNews(model);
                    break;
                case TYPE_SIMPLIFIED_VIDEO:
                    simplifyVideo(model);
                    break;
                case TYPE_SIMPLIFIED_ANSWER:
                    simplifyAnswer(model);
                    break;
                case TYPE_SIMPLIFIED_DT:
                    simplifyDt(model);
                    break;
                case TYPE_SIMPLIFIED_AD_EXT:
                    FeedAdData.replaceCmdExts(model);
                    break;
                case TYPE_SIMPLIFIED_VIDEO_INFO:
                    VideoDataSimplifyProcessor.simplifyVideoInfo(model);
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Puts the escaped, URL-encoded gr_ext in place of the answer marker. gr_ext must start with {
     * and end with }; otherwise nothing changes and the flags stay unset.
     */
    private static void simplifyAnswer(FeedBaseModel model) throws JSONException {
        JSONObject feedbackExt = new JSONObject(model.feedback.ext);
        String grExt = feedbackExt.optString(KEY_GR_EXT);
        if (!TextUtils.isEmpty(grExt) && grExt.startsWith("{") && grExt.endsWith("}")) {
            // quote wraps gr_ext in double quotes and escapes the inner ones, so {"a":1} becomes
            // "{\"a\":1}". substring(1, length-1) drops the outer quotes, leaving {\"a\":1}, which
            // Uri.encode then percent-encodes.
            String grExtUrlEnd = JSONObject.quote(grExt);
            if (!TextUtils.isEmpty(grExtUrlEnd) && grExtUrlEnd.length() > 1) {
                model.data.cmd = model.data.cmd.replace(TAG_SLOG_EXT_ANSWER, Uri
                        .encode(grExtUrlEnd.substring(1, grExtUrlEnd.length() - 1)));
            }
            model.runtimeStatus.isCmdJointed = true;
            model.runtimeStatus.isDirty = true;
        }
    }

    /**
     * Does the same substitution as simplifyAnswer with the DT marker, applied to cmd and also to
     * the feed bar's comment cmd and favor content, so those strings get the same encoded gr_ext
     * text.
     */
    private static void simplifyDt(FeedBaseModel model) throws JSONException {
        JSONObject feedbackExt = new JSONObject(model.feedback.ext);
        String grExt = feedbackExt.optString(KEY_GR_EXT);
        if (!TextUtils.isEmpty(grExt) && grExt.startsWith("{") && grExt.endsWith("}")) {
            String grExtUrlEnd = JSONObject.quote(grExt);
            if (!TextUtils.isEmpty(grExtUrlEnd) && grExtUrlEnd.length() > 1) {
                model.data.cmd = model.data.cmd.replace(TAG_CMD_INTENT_EXT_DT, Uri
                        .encode(grExtUrlEnd.substring(1, grExtUrlEnd.length() - 1)));

                //增加bar的简写隐式cmd
                if (model.data.feedBar != null && model.data.feedBar.comment != null &&
                        !TextUtils.isEmpty(model.data.feedBar.comment.cmd)) {
                    model.data.feedBar.comment.cmd = model.data.feedBar.comment.cmd.replace(TAG_CMD_INTENT_EXT_DT, Uri
                            .encode(grExtUrlEnd.substring(1, grExtUrlEnd.length() - 1)));
                }
                if (model.data.feedBar != null && model.data.feedBar.favor != null &&
                        !TextUtils.isEmpty(model.data.feedBar.favor.content)) {
                    model.data.feedBar.favor.content = model.data.feedBar.favor.content.replace(TAG_CMD_INTENT_EXT_DT, Uri
                            .encode(grExtUrlEnd.substring(1, grExtUrlEnd.length() - 1)));
                }

                if (model.data instanceof FeedItemDataNews) {
                    model.data = (FeedItemDataNews) model.data;
                }
            }
            model.runtimeStatus.isCmdJointed = true;
            model.runtimeStatus.isDirty = true;
        }
    }

    /**
     * Puts templateSid in place of the sid marker first, whether or not gr_ext is usable. It then
     * fills two different markers: one with gr_ext percent-encoded as it is, the other with the
     * escaped form used in simplifyAnswer.
     */
    private static void simplifyNews(FeedBaseModel model) throws JSONException {
        if (model.runtimeStatus.templateSid != null) {
            model.data.cmd = model.data.cmd.replace(TAG_SID_NEWS, model.runtimeStatus.templateSid);
        }
        JSONObject feedbackExt = new JSONObject(model.feedback.ext);
        String grExt = feedbackExt.optString(KEY_GR_EXT);
        if (!TextUtils.isEmpty(grExt) && grExt.startsWith("{") && grExt.endsWith("}")) {
            // Raw form: the JSON text itself is percent-encoded, with no backslash escaping.
            model.data.cmd = model.data.cmd.replace(TAG_CONTEXT_GR_EXT_NEWS, Uri.encode(grExt));
            String grExtUrlEnd = JSONObject.quote(grExt);
            if (!TextUtils.isEmpty(grExtUrlEnd) && grExtUrlEnd.length() > 1) {
                model.data.cmd = model.data.cmd.replace(TAG_SLOG_GR_EXT_NEWS, Uri
                        .encode(grExtUrlEnd.substring(1, grExtUrlEnd.length() - 1)));
            }
            model.runtimeStatus.isCmdJointed = true;
            model.runtimeStatus.isDirty = true;
        }
    }

    /**
     * Uses the whole ext string rather than its gr_ext member and never parses it, so it cannot
     * throw JSONException and does not check ext's shape.
     */
    private static void simplifyVideo(FeedBaseModel model) {
        String ext = JSONObject.quote(model.feedback.ext);
        // quote adds two characters, so length > 2 means ext had at least one character. The
        // escaped body between the quotes replaces the video marker.
        if (!TextUtils.isEmpty(ext) && ext.length() > 2) {
            model.data.cmd = model.data.cmd.replace(TAG_SLOG_EXT_VIDEO, Uri
                    .encode(ext.substring(1, ext.length() - 1)));
            model.runtimeStatus.isCmdJointed = true;
            model.runtimeStatus.isDirty = true;
        }
    }

}
