package com.baidu.fortunecat.ui.identify.profile;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.baidu.fortunecat.MainActivity;
import com.baidu.fortunecat.R;
import com.baidu.fortunecat.StandInRule;
import com.baidu.fortunecat.baseui.TitleBarView;
import com.baidu.fortunecat.configs.GlobalConfigManager;
import com.baidu.fortunecat.passport.PassportManager;
import com.baidu.fortunecat.ui.atlas.PicViewerFragment;
import com.baidu.fortunecat.ui.home.StandInApp;
import com.baidu.fortunecat.ui.my.MeTab;
import com.baidu.fortunecat.ui.my.interaction.FansListActivity;
import com.baidu.fortunecat.ui.my.interaction.FollowListActivity;
import com.baidu.fortunecat.ui.tab.MainTabPages;
import com.baidu.fortunecat.ui.tab.MainTabView;
import com.baidu.searchbox.live.list.LiveListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;

import kotlin.Pair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * An appraiser's home page (gapi/user/info), as the appraisal tab's row of appraisers (gapi/home/appraisal) opens it: the
 * appraiser's title, the tab of judged appraisals (tab type 4, gapi/user/masterappraisallist) and the live tab (type 3); the
 * portrait opens in the picture viewer, on one's own page (the Me tab's "my posts") as on another's, or, while the appraiser is
 * live, the live room (the tab's row then opens the room, and the page is reached from one's follows); the fans count opens
 * the appraiser's fans; the title bar's share button shares the appraiser's page (appraisal_share_url). The Me tab's "my
 * likes" opens an appraiser's own page on its likes (type 2, gapi/user/like).
 */
@RunWith(RobolectricTestRunner.class)
public class IdentifierCenterActivityTest {

    @Rule
    public final StandInRule server = StandInRule.initialized();

    @Before
    @After
    public void liveOff() {
        GlobalConfigManager.INSTANCE.updateValueByKeyValue(new Pair<>("sp_key_show_live", "false")); // the cloud's live switch, kept by the JVM
    }

    @Test
    public void listsWhatTheAppraiserJudged() {
        IdentifierCenterActivity screen = openFromTheAppraisalTab();
        assertNotNull("the tab", StandInApp.waitForText(screen.getWindow().getDecorView(), "鉴定记录"));
        assertNotNull(StandInApp.waitForText(screen.getWindow().getDecorView(), "帮看看这块玉"));
    }

    @Test
    public void theLiveTabListsTheAppraisersLives() {
        IdentifierCenterActivity screen = openFromTheAppraisalTab();
        View tabs = screen.findViewById(R.id.magic_indicator);
        StandInApp.waitFor(() -> StandInApp.findExactText(tabs, "直播") != null); // tab type 3: u2 has lives
        StandInApp.findExactText(tabs, "直播").performClick();
        assertNotNull(StandInApp.waitForText(screen.getWindow().getDecorView(), "和田玉鉴定连麦"));
    }

    @Test
    public void thePortraitOpensInTheViewer() throws Exception {
        IdentifierCenterActivity screen = openFromTheAppraisalTab();
        assertEquals(server.baseUrl() + "img/avatar_u2.png", viewerOnThePortrait(screen));
    }

    @Test
    public void onOnesOwnPageThePortraitOpensInTheViewer() throws Exception {
        StandInApp.signInAs(Robolectric.buildActivity(Activity.class).setup().get(), "13812345692", server, "u2");
        IdentifierCenterActivity screen = ownPage(R.id.my_publish); // an appraiser's "my posts" is the own appraiser page
        assertEquals(server.baseUrl() + "img/avatar_u2.png", viewerOnThePortrait(screen));
    }

    @Test
    public void myLikesOpenTheOwnPageOnItsLikes() throws Exception {
        StandInApp.signInAs(Robolectric.buildActivity(Activity.class).setup().get(), "13812345695", server, "u2");
        HttpURLConnection like = (HttpURLConnection) new URL(server.baseUrl() + "gapi/hudong/like?gem_id=c2&op_type=1").openConnection();
        like.setRequestProperty("Cookie", "BDUSS=" + PassportManager.INSTANCE.getBduss()); // u2 likes c2
        try (InputStream in = like.getInputStream()) {
            in.readAllBytes();
        }
        IdentifierCenterActivity screen = ownPage(R.id.my_favourite);
        assertNotNull("the liked post (gapi/user/like)", StandInApp.waitForText(screen.getWindow().getDecorView(), "今天收到的小叶紫檀手串"));
        ViewPager pager = screen.findViewById(R.id.view_pager);
        assertEquals("the likes tab (type 2) of 动态, 鉴定记录, 鉴定, 喜欢, 直播", 3, pager.getCurrentItem());
    }

    @Test
    public void whileLiveThePortraitOpensTheLiveRoom() throws Exception {
        GlobalConfigManager.INSTANCE.updateValueByKeyValue(new Pair<>("sp_key_show_live", "true")); // the cloud's live switch
        Intent tabsRoom = tapInTheAppraisalTab(); // u2's appraisal live 9502 (type 2) is on: the tab's row opens it
        assertEquals(LiveListActivity.class.getName(), tabsRoom.getComponent().getClassName());
        assertEquals("9502", tabsRoom.getStringExtra("roomId"));
        MainActivity main = MeTab.open();
        StandInApp.signInAs(main, "13812345678", server, "u1");
        FollowListActivity follows = MeTab.tap(main, R.id.follow_ll, FollowListActivity.class); // u1 follows u2
        View row = StandInApp.waitForText(follows.getWindow().getDecorView(), "玉石老王");
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent(); // the followed user's row takes the tap
        }
        Thread.sleep(600); // past the double-tap guard (isFastClick reads the wall clock)
        row.performClick();
        IdentifierCenterActivity screen = MeTab.opened(follows, IdentifierCenterActivity.class);
        assertNotNull("the appraiser's title (gapi/user/info)", StandInApp.waitForText(screen.getWindow().getDecorView(), "和田玉鉴定师"));
        MeTab.tap(screen, R.id.user_portrait);
        Intent room = shadowOf(screen.getApplication()).getNextStartedActivity();
        assertEquals(LiveListActivity.class.getName(), room.getComponent().getClassName());
        assertEquals("9502", room.getStringExtra("roomId"));
    }

    @Test
    public void theFansCountOpensTheFans() throws Exception {
        IdentifierCenterActivity screen = openFromTheAppraisalTab();
        MeTab.tap(screen, R.id.fans_ll);
        Intent fans = shadowOf(screen.getApplication()).getNextStartedActivity();
        assertEquals(FansListActivity.class.getName(), fans.getComponent().getClassName());
        assertEquals("u2", fans.getStringExtra("user_id"));
        FansListActivity list = Robolectric.buildActivity(FansListActivity.class, fans).setup().get();
        assertNotNull("u3 follows u2", StandInApp.waitForText(list.getWindow().getDecorView(), "文玩阿珍"));
    }

    @Test
    public void theAppraisersPageIsShared() throws Exception {
        IdentifierCenterActivity screen = openFromTheAppraisalTab();
        ((TitleBarView) screen.findViewById(R.id.personal_title_bar)).getRightImageButton().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog panel = ShadowDialog.getLatestDialog();
        assertNotNull("the share panel opens", panel);
        panel.findViewById(R.id.id_menu_copy_url).performClick();
        ClipboardManager clipboard = screen.getSystemService(ClipboardManager.class);
        assertEquals("【" + screen.getString(R.string.fortune_identifier_share_title, "玉石老王") + "】" + server.baseUrl() + "web/appraiser/u2",
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /** The appraisal tab's row: its appraiser 玉石老王 (u2) opens the appraiser's page. */
    private static IdentifierCenterActivity openFromTheAppraisalTab() {
        Intent page = tapInTheAppraisalTab();
        assertEquals(IdentifierCenterActivity.class.getName(), page.getComponent().getClassName());
        IdentifierCenterActivity screen = Robolectric.buildActivity(IdentifierCenterActivity.class, page).setup().get();
        assertNotNull("the appraiser's title (gapi/user/info)", StandInApp.waitForText(screen.getWindow().getDecorView(), "和田玉鉴定师"));
        return screen;
    }

    /** Taps the appraisal tab's row of its appraiser 玉石老王 (u2): what it opens. */
    private static Intent tapInTheAppraisalTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((MainTabView) main.findViewById(R.id.main_tab_layout)).findViewWithTag(MainTabPages.PAGE_AUTHENTICATE).performClick();
        View[] appraiser = new View[1];
        StandInApp.waitFor(() -> (appraiser[0] = StandInApp.findText(main.findViewById(R.id.identify_identifier_list), "玉石老王")) != null);
        View item = appraiser[0];
        while (!item.hasOnClickListeners()) {
            item = (View) item.getParent(); // the appraiser's item takes the tap
        }
        shadowOf(main.getApplication()).clearNextStartedActivities(); // what the main page opened by itself
        item.performClick();
        return shadowOf(main.getApplication()).getNextStartedActivity();
    }

    /** The signed-in appraiser's own page, as the Me tab's row opens it. */
    private static IdentifierCenterActivity ownPage(int row) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((MainTabView) main.findViewById(R.id.main_tab_layout)).findViewWithTag(MainTabPages.PAGE_MINE).performClick();
        StandInApp.settle();
        Thread.sleep(600); // past the Me tab's double-tap guard (isFastClick reads the wall clock)
        shadowOf(main.getApplication()).clearNextStartedActivities(); // what the main page opened by itself
        main.findViewById(row).performClick();
        Intent page = shadowOf(main.getApplication()).getNextStartedActivity();
        assertEquals(IdentifierCenterActivity.class.getName(), page.getComponent().getClassName());
        IdentifierCenterActivity screen = Robolectric.buildActivity(IdentifierCenterActivity.class, page).setup().get();
        assertNotNull(StandInApp.waitForText(screen.getWindow().getDecorView(), "和田玉鉴定师"));
        return screen;
    }

    /** Taps the portrait: the URL of the one picture that the viewer then shows. */
    private static String viewerOnThePortrait(IdentifierCenterActivity screen) throws Exception {
        MeTab.tap(screen, R.id.user_portrait);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the enter animation
        PicViewerFragment viewer = null;
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            viewer = f instanceof PicViewerFragment ? (PicViewerFragment) f : viewer;
        }
        assertNotNull("the picture viewer", viewer);
        assertEquals(1, viewer.getPictureInfoList().size());
        assertTrue(viewer.isAdded());
        return viewer.getPictureInfoList().get(0).getUrl();
    }
}
