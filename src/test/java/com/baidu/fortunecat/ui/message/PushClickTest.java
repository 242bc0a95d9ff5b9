/*
 * Builds PushDispatchActivity with the extras that a tapped notification carries, a JSON page
 * description and a title, and checks which screen it starts. For page_type 1 the dispatcher
 * finishes at once and starts ImageTextDetailActivity with the gem_id as its id. For page_type 7,
 * after a sign-in on a main page, it starts ActivityChat, whose invoker JSON names the notice
 * account and which carries the push title.
 */
package com.baidu.fortunecat.ui.message;

import android.content.Intent;

import com.baidu.fortunecat.Constants;
import com.baidu.fortunecat.MainActivity;
import com.baidu.fortunecat.StandInRule;
import com.baidu.fortunecat.im.ui.activity.ActivityChat;
import com.baidu.fortunecat.push.PushDispatchActivity;
import com.baidu.fortunecat.ui.detail.imagetext.ImageTextDetailActivity;
import com.baidu.fortunecat.ui.home.StandInApp;
import com.baidu.fortunecat.ui.my.MeTab;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A tapped push notification (PushDispatchActivity) opens the page it names: the article (page_type 1), the notice account's chat for a signed-in user (7). */
@RunWith(RobolectricTestRunner.class)
public class PushClickTest {

    @Rule
    public final StandInRule server = StandInRule.initialized();

    @Test
    public void opensThePushedArticle() {
        // The gem_id "c1" is the value that the detail page's "id" extra must equal below.
        Intent push = new Intent(RuntimeEnvironment.getApplication(), PushDispatchActivity.class)
                .putExtra(PushDispatchActivity.KEY_CROSS_PROGRESS_DATA, "{\"page_type\":1,\"gem_type\":1,\"gem_id\":\"c1\"}")
                .putExtra(PushDispatchActivity.KEY_CROSS_PROGRESS_TITLE, "新手如何分辨和田玉籽料");
        PushDispatchActivity dispatch = Robolectric.buildActivity(PushDispatchActivity.class, push).setup().get();
        // isFinishing is already true right after setup, so the dispatcher closes itself while it
        // is created.
        assertTrue(dispatch.isFinishing());
        Intent article = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(); // the latest start
        assertEquals(ImageTextDetailActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("c1", article.getStringExtra("id"));
    }

    @Test
    public void aNoticePushOpensTheNoticeAccountsChatOnceSignedIn() {
        Intent push = new Intent(RuntimeEnvironment.getApplication(), PushDispatchActivity.class)
                .putExtra(PushDispatchActivity.KEY_CROSS_PROGRESS_DATA, "{\"page_type\":7}")
                .putExtra(PushDispatchActivity.KEY_CROSS_PROGRESS_TITLE, "您的宝贝已发货");
        // The sign-in runs before the dispatcher is built, so the dispatcher sees a signed-in
        // user; the main page used for it is not needed afterwards.
        StandInApp.signIn(Robolectric.buildActivity(MainActivity.class).setup().get(), "13812345678");
        // opened passes over other starts, such as the main page's own, and builds the
        // ActivityChat that the dispatcher started.
        ActivityChat chat = MeTab.opened(Robolectric.buildActivity(PushDispatchActivity.class, push).setup().get(), ActivityChat.class);
        // contains only checks that the notice account's number appears somewhere in the invoker
        // JSON, not under which key.
        assertTrue(chat.getIntent().getStringExtra(Constants.INVOKER_JSON).contains(String.valueOf(Constants.MESSAGE_NOTICE_PA)));
        // The push title reaches the chat under the Baidu_mtj_push_msg extra.
        assertEquals("您的宝贝已发货", chat.getIntent().getStringExtra("Baidu_mtj_push_msg"));
    }
}
