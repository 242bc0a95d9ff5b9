package com.baidu.fortunecat.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.fortunecat.FrescoOnHost;
import com.baidu.fortunecat.StandInRule;
import com.baidu.fortunecat.MainActivity;
import com.baidu.fortunecat.R;
import com.baidu.fortunecat.ui.detail.imagetext.ImageTextDetailActivity;
import com.baidu.fortunecat.ui.tab.MainTabPages;
import com.baidu.fortunecat.ui.tab.MainTabView;
import com.baidu.fortunecat.ui.templates.FocusItemTemplate;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Home's follow tab (gapi/home/feed, tab "follow"): the cards of the authors the signed-in user follows; a short post's
 * comment button opens its detail.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFocusTabTest {

    @Rule
    public final StandInRule server = StandInRule.initialized();

    @Test
    public void showsTheFollowedAuthorsCards() throws Exception {
        MainActivity main = openFollowTabFollowingU6("13812345675");
        assertNotNull("the followed author's card on the shown tab", waitForShownText(main, "钱币收藏家"));
    }

    /**
     * A short post's comment button on the follow tab opens its detail, hidden until the post's picture has decoded and
     * grown from the card; with no card rect handed on, the page then shows as it is (it stayed transparent).
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aShortPostsCommentButtonOpensItsDetail() throws Exception {
        FrescoOnHost.useJavaBuffers();
        MainActivity main = openFollowTabFollowingU6("13812345687");
        View list = waitForShownText(main, "钱币收藏家");
        while (!(list instanceof RecyclerView)) {
            list = (View) list.getParent(); // the follow tab's list
        }
        View card = null;
        for (int p = 0; card == null && p < ((RecyclerView) list).getAdapter().getItemCount(); p++) {
            ((RecyclerView) list).scrollToPosition(p);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            card = StandInApp.findText(list, "这枚银元是真的吗");
        }
        assertNotNull("u6's short post c5", card);
        while (!(card instanceof FocusItemTemplate)) {
            card = (View) card.getParent();
        }
        Thread.sleep(600); // after the tab's tap: the app's double-tap guard reads the wall clock
        shadowOf(main.getApplication()).clearNextStartedActivities();
        card.findViewById(R.id.function_bar).findViewById(R.id.tv_comment_count).performClick();
        Intent opened = shadowOf(main.getApplication()).getNextStartedActivity();
        assertEquals(ImageTextDetailActivity.class.getName(), opened.getComponent().getClassName());
        ImageTextDetailActivity detail = Robolectric.buildActivity(ImageTextDetailActivity.class, opened).setup().get();
        assertNotNull(StandInApp.waitForText(detail.getWindow().getDecorView(), "这枚银元是真的吗"));
        StandInApp.settle(); // the picture decodes
        assertEquals("the page is not left transparent", 1f, detail.findViewById(R.id.imagetext_detail_root).getAlpha(), 0f);
    }

    /** Signs in, follows u6 (钱币收藏家) and opens home's follow tab. */
    private MainActivity openFollowTabFollowingU6(String phone) throws Exception {
        Activity first = Robolectric.buildActivity(Activity.class).setup().get();
        StandInApp.signIn(first, phone);
        server.get("gapi/hudong/follow?buid=u6&op_type=1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainTabView tabs = main.findViewById(R.id.main_tab_layout);
        tabs.findViewWithTag(MainTabPages.PAGE_HOME).performClick();
        assertNotNull("the home tab", StandInApp.waitForText(main.getWindow().getDecorView(), "推荐"));
        View tabStrip = main.findViewById(R.id.feed_tab_container);
        View tab = StandInApp.findText(tabStrip, "关注");
        while (!tab.hasOnClickListeners()) {
            tab = (View) tab.getParent(); // the tab around its title takes the tap
        }
        tab.performClick();
        return main;
    }

    private static View waitForShownText(MainActivity main, String text) throws InterruptedException {
        View card = null;
        for (int i = 0; i < 100 && card == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50); // the stand-in server answers in real time
            card = shownText(main.getWindow().getDecorView(), text);
        }
        return card;
    }

    /** A view with the text that is on screen (the pager's other tabs lie beside it). */
    static View shownText(View view, String text) {
        if (view instanceof TextView && String.valueOf(((TextView) view).getText()).contains(text)) {
            return view.isShown() && view.getGlobalVisibleRect(new Rect()) ? view : null;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = shownText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
