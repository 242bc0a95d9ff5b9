package com.baidu.fortunecat.ui.message;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.baidu.android.imsdk.chatmessage.db.ChatMessageDBManager;
import com.baidu.android.imsdk.chatmessage.messages.TextMsg;
import com.baidu.fortunecat.Constants;
import com.baidu.fortunecat.MainActivity;
import com.baidu.fortunecat.R;
import com.baidu.fortunecat.StandInRule;
import com.baidu.fortunecat.im.ui.activity.ActivityChat;
import com.baidu.fortunecat.ui.my.MeTab;
import com.baidu.fortunecat.ui.home.StandInApp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The message centre's list (MessageActivity, opened by the Me tab's bell): a notice that the IM service receives
 * while it is open shows in the notice row with its text, counted unread; the row opens the notice account's chat, which holds it.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageCentreNoticeTest {

    @Rule
    public final StandInRule server = StandInRule.agreed();

    @Test
    public void aReceivedNoticeShowsInTheListAndItsChat() throws InterruptedException {
        MainActivity from = MeTab.open();
        StandInApp.signIn(from, "13812345678");
        MessageActivity centre = MeTab.tap(from, R.id.msg_notice_iv, MessageActivity.class); // the Me tab's bell
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the sessions load

        TextMsg notice = new TextMsg();
        notice.setContacter(Constants.MESSAGE_NOTICE_PA);
        notice.setChatType(23);
        notice.setText("您的宝贝已发货");
        ChatMessageDBManager.getInstance(RuntimeEnvironment.getApplication()).receive(Collections.singletonList(notice));
        View row = StandInApp.waitForText(centre.getWindow().getDecorView(), "您的宝贝已发货");
        assertNotNull(row);
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        TextView unread = row.findViewById(R.id.item_tips);
        assertEquals(View.VISIBLE, unread.getVisibility());
        assertEquals("one unread", "1", unread.getText().toString());
        Thread.sleep(600); // past the app's double-tap guard (isFastClick reads the wall clock)
        row.performClick();
        ActivityChat chat = MeTab.opened(centre, ActivityChat.class);
        assertNotNull("the notice account's chat holds it", StandInApp.waitForText(chat.getWindow().getDecorView(), "您的宝贝已发货"));
    }
}
