/*
 * The first two tests build a user's page the way a link would. The helper starts MainActivity
 * with a VIEW intent carrying a type 19 link, settles until the app has started
 * PersonalCenterActivity, and builds that activity from the started intent. One test then picks
 * the live tab and waits for a live title. The other taps the portrait, finds the picture viewer
 * fragment, and checks that its single page decodes to the colour derived from the portrait's
 * path. The third test starts from the Me tab's likes row and checks that the page opens on its
 * second tab.
 */
package com.baidu.fortunecat.ui.my.personal;

import android.app.Application;
import android.graphics.Bitmap;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.baidu.fortunecat.MainActivity;
import com.baidu.fortunecat.FrescoOnHost;
import com.baidu.fortunecat.R;
import com.baidu.fortunecat.StandInRule;
import com.baidu.fortunecat.ui.atlas.LightPictureBaseBrowseView;
import com.baidu.fortunecat.ui.atlas.PicViewerFragment;
import com.baidu.fortunecat.ui.home.StandInApp;
import com.baidu.fortunecat.ui.my.MeTab;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The personal centre: a user link (type 19) opens the user's page, whose live tab lists her lives and whose portrait opens
 * in the picture viewer; the Me tab's "my likes" opens one's own page on its likes tab. */
@RunWith(RobolectricTestRunner.class)
public class PersonalCenterTabsTest {

    @Rule
    public final StandInRule server = StandInRule.initialized();

    /** The page that a user link (type 19) to the user (her bduid) opens from the main page. */
    static PersonalCenterActivity openHerPageByLink(String bduid) {
        // The p parameter carries JSON with the link type and the user's id; Uri.encode escapes
        // its braces, quotes and colons so the whole JSON survives as one query value.
        Uri link = Uri.parse("fortunecat://invoke?p=" + Uri.encode("{\"type\":19,\"id\":\"" + bduid + "\"}"));
        Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_VIEW, link)).setup();
        Intent page = null;
        // The link does not start the page at once, so each round settles pending work and looks
        // for a started PersonalCenterActivity; after 100 rounds page stays null and the assertion
        // fails.
        for (int i = 0; i < 100 && page == null; i++) {
            StandInApp.settle();
            page = StandInApp.started(PersonalCenterActivity.class);
        }
        assertNotNull("the link opens the user's page", page);
        return Robolectric.buildActivity(PersonalCenterActivity.class, page).setup().get();
    }

    @Test
    public void aUserLinkOpensHerPageAndItsLiveTabListsHerLives() {
        PersonalCenterActivity center = openHerPageByLink("1005");
        assertNotNull(StandInApp.waitForText(center.getWindow().getDecorView(), "翡翠小铺"));
        View tabs = center.findViewById(R.id.magic_indicator);
        StandInApp.waitFor(() -> StandInApp.findExactText(tabs, "直播") != null);
        StandInApp.findExactText(tabs, "直播").performClick();
        assertNotNull("her live is listed", StandInApp.waitForText(center.getWindow().getDecorView(), "源头翡翠直播"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void herPortraitOpensInThePictureViewer() throws Exception {
        FrescoOnHost.useJavaBuffers();
        PersonalCenterActivity center = openHerPageByLink("1003"); // 文玩阿珍, not live now (a live anchor's portrait opens her room)
        assertNotNull(StandInApp.waitForText(center.getWindow().getDecorView(), "文玩阿珍")); // her profile has loaded
        MeTab.tap(center, R.id.user_portrait);
        // A one-element array, because the lambda may capture only effectively final locals yet
        // must hand the found fragment back out.
        PicViewerFragment[] viewer = new PicViewerFragment[1];
        StandInApp.waitFor(() -> {
            for (Fragment f : center.getSupportFragmentManager().getFragments()) {
                // Keeps any viewer fragment whose view has been created, so requireView below does
                // not throw.
                viewer[0] = f instanceof PicViewerFragment && f.getView() != null ? (PicViewerFragment) f : viewer[0];
            }
            return viewer[0] != null;
        });
        ViewPager pager = viewer[0].requireView().findViewById(R.id.pic_viewpager);
        assertEquals("her portrait alone", 1, pager.getAdapter().getCount());
        LightPictureBaseBrowseView shown = StandInApp.findView(pager, LightPictureBaseBrowseView.class);
        // & binds tighter than |, so the hash is first cut to 7 bits per channel and then 0x40 is
        // set in each, putting every channel between 0x40 and 0x7f; the pixel below is masked with
        // 0xffffff to drop alpha before comparing.
        int rgb = "img/avatar_u3.png".hashCode() & 0x7f7f7f | 0x404040; // the stand-in's colour of her portrait's path
        StandInApp.waitFor(() -> { // fetched and decoded by the image pipeline's threads
            Bitmap drawn = shown.getBitmap();
            return drawn != null && (drawn.getPixel(drawn.getWidth() / 2, drawn.getHeight() / 2) & 0xffffff) == rgb;
        });
    }

    @Test
    public void myLikesOpensMyPageOnItsLikesTab() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StandInApp.signIn(main, "13812345678");
        MeTab.show(main);
        MeTab.tap(main, R.id.my_favourite);
        // getNextStartedActivity takes the intent the row started, so the page is built from
        // exactly what the app produced.
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(PersonalCenterActivity.class.getName(), page.getComponent().getClassName());
        PersonalCenterActivity center = Robolectric.buildActivity(PersonalCenterActivity.class, page).setup().get();
        View tabs = center.findViewById(R.id.magic_indicator);
        StandInApp.waitFor(() -> StandInApp.findExactText(tabs, "喜欢") != null);
        ViewPager pager = center.findViewById(R.id.view_pager);
        // The likes tab is the pager's second page; waiting for its label first ensures the tabs
        // exist before the current item is read.
        assertEquals("the likes tab", 1, pager.getCurrentItem());
    }
}
