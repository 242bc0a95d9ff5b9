package com.baidu.fortunecat.ui.message;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.baidu.fortunecat.R;
import com.baidu.fortunecat.StandInRule;
import com.baidu.fortunecat.im.ui.activity.ActivityChat;
import com.baidu.fortunecat.ui.UiUtilsKt;
import com.baidu.fortunecat.ui.home.StandInApp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** IM chat as a user's "message" button opens it (startImChat): a text sent from its input stands in the conversation. */
@RunWith(RobolectricTestRunner.class)
public class ImChatTest {

    @Rule
    public final StandInRule server = StandInRule.initialized();

    @Test
    public void aSentTextStandsInTheChat() {
        Activity from = Robolectric.buildActivity(MessageActivity.class).setup().get();
        StandInApp.signIn(from, "13812345678");
        UiUtilsKt.startImChat(from, "玉石老王", "1002", "", true, null);
        Intent chatIntent;
        do {
            chatIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (chatIntent != null && !ActivityChat.class.getName().equals(chatIntent.getComponent().getClassName()));
        assertNotNull("the chat opens", chatIntent);
        ActivityChat chat = Robolectric.buildActivity(ActivityChat.class, chatIntent).setup().get();
        assertNotNull(StandInApp.waitForText(chat.getWindow().getDecorView(), "玉石老王"));

        ((EditText) chat.findViewById(R.id.bd_im_chat_input_txt)).setText("你好，想请您看看这块玉");
        chat.findViewById(R.id.bd_im_chat_input_right_btn).performClick();
        assertNotNull(StandInApp.waitForText(chat.getWindow().getDecorView(), "你好，想请您看看这块玉"));
    }
}
