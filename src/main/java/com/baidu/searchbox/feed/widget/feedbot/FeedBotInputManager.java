/*
 * Holds static, process-wide state for the feed bot input: the current dialog, the caller's
 * callback and the draft text. showInputDialog stores the callback, builds a dialog with the
 * params and any saved draft, and shows it. The dialog then calls sendMessage, setDraft and
 * clearDraft, which forward to the callback when one is set. release drops the dialog and callback
 * but keeps the draft, so the next showInputDialog restores it.
 */
package com.baidu.searchbox.feed.widget.feedbot;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import androidx.fragment.app.FragmentActivity;

import com.baidu.searchbox.feed.FeedRuntime;
import com.baidu.searchbox.feed.core.R;
import com.baidu.searchbox.feed.widget.feedbot.FeedBotInputDialog.InputStatusCallback;

import java.util.Map;

public class FeedBotInputManager {

    private static FeedBotInputDialog sFeedBotInputDialog;

    private static InputStatusCallback sInputStatusCallback;

    private static String sDrafts = "";

    private static final String DRAFT_FOREGROUND_COLOR = "#999999";

    /**
     * 显示输入框, 展示草稿
     *
     * @param statusCallback 外部回调
     */
    public static void showInputDialog(Activity activity, Map<String, String> extra, InputStatusCallback statusCallback) {
        if (activity.isFinishing()) {
            return;
        }
        // Each call replaces the previous callback and dialog; for an activity that is not a
        // FragmentActivity they are stored but nothing is shown.
        sInputStatusCallback = statusCallback;
        sFeedBotInputDialog = FeedBotInputDialog.newInstance();
        sFeedBotInputDialog.setParams(extra);
        if (!TextUtils.isEmpty(sDrafts)) {
            sFeedBotInputDialog.setDraft(sDrafts);
        }
        try {
            if (activity instanceof FragmentActivity) {
                FragmentActivity fragmentActivity = (FragmentActivity) activity;
                sFeedBotInputDialog.show(fragmentActivity.getSupportFragmentManager(), "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送消息
     *
     * @param content 用户输入内容
     */
    public static void sendMessage(String content) {
        if (sInputStatusCallback != null) {
            sInputStatusCallback.onSendMessage(content);
        }
    }

    /**
     * 储存草稿
     *
     * @param content 用户输入内容
     */
    public static void setDraft(String content) {
        // The draft text is kept even when no callback is set.
        sDrafts = content;
        if (sInputStatusCallback != null) {
            Resources resources = FeedRuntime.getAppContext().getResources();
            SpannableString draft = new SpannableString(resources.getString(R.string.feedbot_comment_drafthead) + " " + content);
            // The offsets are fixed: characters 0 to 3 take the tip color, index 4, the space
            // after a four-character head, keeps the default, and 5 to the end take the gray
            // color.
            draft.setSpan(new ForegroundColorSpan(resources.getColor(R.color.feedbot_red_tip_text_color)), 0, 4,
                    0);
            draft.setSpan(new ForegroundColorSpan(Color.parseColor(DRAFT_FOREGROUND_COLOR)), 5, draft.length(),
                    0);
            sInputStatusCallback.onStoreDraft(draft);
        }
    }

    /**
     * 清理草稿
     */
    public static void clearDraft() {
        sDrafts = "";
        if (sInputStatusCallback != null) {
            sInputStatusCallback.onStoreDraft(new SpannableString(sDrafts));
        }
    }

    public static void release() {
        sFeedBotInputDialog = null;
        sInputStatusCallback = null;
    }
}
