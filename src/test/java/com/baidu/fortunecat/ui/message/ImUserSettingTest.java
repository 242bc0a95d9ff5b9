/*
 * Signs in from the message centre, starts a chat through startImChat, sends a text and waits for
 * it to show, then builds the user settings screen for the chat's contact, presses clear and
 * confirms in the dialog. The chat activity built before stays alive, so its window is searched
 * again after the clear to check that the sent text is gone.
 */
package com.baidu.fortunecat.ui.message;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.baidu.fortunecat.R;
import com.baidu.fortunecat.StandInRule;
import com.baidu.fortunecat.im.common.ChatInfo;
import com.baidu.fortunecat.im.ui.activity.ActivityChat;
import com.baidu.fortunecat.im.ui.activity.ActivityUserSetting;
import com.baidu.fortunecat.ui.UiUtilsKt;
import com.baidu.fortunecat.ui.home.StandInApp;
import com.baidu.fortunecat.ui.my.MeTab;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** A chat's user settings (ActivityUserSetting): "clear" after its confirm empties the open conversation. */
@RunWith(RobolectricTestRunner.class)
public class ImUserSettingTest {

    @Rule
    public final StandInRule server = StandInRule.initialized();

    @Test
    public void clearingEmptiesTheChat() {
        Activity from = Robolectric.buildActivity(MessageActivity.class).setup().get();
        StandInApp.signIn(from, "13812345678");
        UiUtilsKt.startImChat(from, "玉石老王", "1002", "", true, null);
        ActivityChat chat = MeTab.opened(from, ActivityChat.class);
        ((EditText) chat.findViewById(R.id.bd_im_chat_input_txt)).setText("这块玉还在吗");
        chat.findViewById(R.id.bd_im_chat_input_right_btn).performClick();
        assertNotNull(StandInApp.waitForText(chat.getWindow().getDecorView(), "这块玉还在吗"));

        // ChatInfo.mContacter is a static field read only after the chat has opened, so the
        // settings screen gets the contact of the conversation just shown.
        ActivityUserSetting settings = Robolectric.buildActivity(ActivityUserSetting.class,
                new Intent().putExtra("key_contactid", ChatInfo.mContacter)).setup().get();
        settings.findViewById(R.id.bd_im_user_clear).performClick();
        // The assertTrue needs pressInDialog to find a dialog button with the confirm text;
        // without one the test fails rather than going on.
        assertTrue(StandInApp.pressInDialog(settings.getString(R.string.bd_im_user_zhida_clear)));

        // The result is dropped: waiting for a text that no view holds only lets the chat's redraw
        // run before the assertNull below.
        StandInApp.waitForText(chat.getWindow().getDecorView(), "zz-nothing"); // the chat redraws
        assertNull(StandInApp.findText(chat.getWindow().getDecorView(), "这块玉还在吗"));
    }
}
