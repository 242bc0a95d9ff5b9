package com.baidu.live.giftpanel;

import android.os.Looper;
import android.view.View;

import com.baidu.fortunecat.R;
import com.baidu.fortunecat.StandInRule;
import com.baidu.fortunecat.ui.home.StandInApp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The gift guide (the room's switch gift_guided is on in the consult room 9502): a signed-in viewer who has sent no gift
 * sees it after three minutes in the room, with the anchor; its button opens the gift panel with the live server's gifts.
 */
@RunWith(RobolectricTestRunner.class)
public class GiftGuidePluginTest {

    @Rule
    public final StandInRule server = StandInRule.initialized();

    @Test
    public void guideAfterThreeMinutesOpensTheGiftPanel() throws Exception {
        LiveGiftRoom.enterConsultRoom();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(180));

        View guide = LiveGiftRoom.shownPopup();
        assertNotNull(StandInApp.findText(guide, "玉石老王"));
        guide.findViewById(R.id.liveshow_follow_guide_goto).performClick();

        assertNotNull(StandInApp.waitForText(LiveGiftRoom.shownPopup(), "招财猫"));
    }
}
