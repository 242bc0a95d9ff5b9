/*
 * Three Robolectric tests walk through the rejected-appraisal flow. The first two sign in as u6,
 * have the server reject ap3 with a reason, open the list and climb from the matched title to its
 * IdentifyItemView row. They then click the row or its edit button and check the next screen by
 * class name. Robolectric only records started intents, so each next screen is built by hand from
 * the intent it captured. The third test builds the preview straight from an intent and checks
 * that playback follows the pause and resume lifecycle.
 */
package com.baidu.fortunecat.ui.identify.publish;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.baidu.fortunecat.R;
import com.baidu.fortunecat.StandInRule;
import com.baidu.fortunecat.ui.home.StandInApp;
import com.baidu.fortunecat.ui.identify.publish.view.IdentifyVideoPreviewActivity;
import com.baidu.fortunecat.ui.my.MeTab;
import com.baidu.fortunecat.ui.my.identify.MyIdentifyActivity;
import com.baidu.fortunecat.ui.my.identify.view.IdentifyItemView;
import com.baidu.fortunecat.videoplayer.widget.FortuneCatVideoView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.URLEncoder;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * A rejected video appraisal in "my appraisals" (gapi/user/appraisallist, audit_status 2) opens the application again
 * with the reviewer's reason and the video; a tap on the video previews it (IdentifyVideoPreviewActivity), which
 * plays only while it is in front.
 */
@RunWith(RobolectricTestRunner.class)
public class IdentifyReeditTest {

    @Rule
    public final StandInRule server = StandInRule.initialized();

    @Test
    public void theRejectedVideoIsPreviewed() throws Exception {
        // The bare Activity only gives signInAs a context; the phone number and buid u6 pick the
        // account whose appraisal list is read below.
        StandInApp.signInAs(Robolectric.buildActivity(Activity.class).setup().get(), "13812345691", server, "u6");
        // The reason is UTF-8 URL-encoded because it is Chinese text in a query string; the same
        // decoded text must reappear verbatim on the apply screen.
        server.get("standin/reject?gem_id=ap3&reason=" + URLEncoder.encode("视频看不清手镯的纹理", "UTF-8"));

        MyIdentifyActivity mine = Robolectric.buildActivity(MyIdentifyActivity.class).setup().get();
        // waitForText hands back the view holding the title, usually a text view deep inside the
        // row, not the row itself.
        View item = StandInApp.waitForText(mine.getWindow().getDecorView(), "视频鉴定：翡翠手镯");
        assertNotNull("the rejected appraisal is listed", item);
        // Climbs ancestors until one is an IdentifyItemView, the view whose click opens the
        // application again.
        while (!(item instanceof IdentifyItemView)) {
            item = (View) item.getParent();
        }
        // Advancing the main looper's clock by a second lets the click count; a click too soon
        // after the list appeared could be dropped and leave no started intent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // past the app's double-tap guard
        item.performClick();
        // getNextStartedActivity pops the oldest recorded intent, so it must be read before
        // anything else starts a screen.
        Intent again = shadowOf(mine).getNextStartedActivity();
        assertEquals(ApplyIdentifyActivity.class.getName(), again.getComponent().getClassName());

        // Building from the captured intent keeps the extras the list attached, which is how the
        // reason and video reach this screen.
        ApplyIdentifyActivity apply = Robolectric.buildActivity(ApplyIdentifyActivity.class, again).setup().get();
        assertNotNull("the reason", StandInApp.findText(apply.getWindow().getDecorView(), "视频看不清手镯的纹理"));
        MeTab.tap(apply, R.id.video_preview);
        Intent preview = shadowOf(apply).getNextStartedActivity();
        assertEquals(IdentifyVideoPreviewActivity.class.getName(), preview.getComponent().getClassName());

        IdentifyVideoPreviewActivity player = Robolectric.buildActivity(IdentifyVideoPreviewActivity.class, preview).setup().get();
        // The preview must be given ap3's video address, rooted at the server's base URL.
        assertEquals(server.baseUrl() + "img/video_ap3.png", ((FortuneCatVideoView) player.findViewById(R.id.video_view)).getUrl());
    }

    @Test
    public void theRejectedAppraisalShowsItsEditButton() throws Exception {
        StandInApp.signInAs(Robolectric.buildActivity(Activity.class).setup().get(), "13812345691", server, "u6");
        server.get("standin/reject?gem_id=ap3&reason=" + URLEncoder.encode("视频看不清手镯的纹理", "UTF-8"));

        MyIdentifyActivity mine = Robolectric.buildActivity(MyIdentifyActivity.class).setup().get();
        View item = StandInApp.waitForText(mine.getWindow().getDecorView(), "视频鉴定：翡翠手镯");
        assertNotNull("the rejected appraisal is listed", item);
        while (!(item instanceof IdentifyItemView)) {
            item = (View) item.getParent();
        }
        // The edit entry must be visible only because the appraisal is rejected; the click then
        // opens the same apply screen as the row.
        View edit = item.findViewById(R.id.identify_info_more);
        assertEquals(View.VISIBLE, edit.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // past the app's double-tap guard
        edit.performClick();
        assertEquals(ApplyIdentifyActivity.class.getName(), shadowOf(mine).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void thePreviewStopsWhileTheScreenIsAwayAndPlaysAgainOnReturn() {
        // The preview is built without the list, given only the video URL under the extra key it
        // is started with.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IdentifyVideoPreviewActivity.class)
                .putExtra("identify_preview_video_url", server.baseUrl() + "img/video_ap3.png");
        // Stopping at visible() without resume() lets the window be shown before the resume that
        // starts playback.
        ActivityController<IdentifyVideoPreviewActivity> preview =
                Robolectric.buildActivity(IdentifyVideoPreviewActivity.class, intent).create().start().visible();
        View window = preview.get().getWindow().getDecorView();
        // the window shown as a phone shows it before the video is prepared (Robolectric leaves its visibility GONE,
        // and a player that starts in a window not shown pauses at once)
        window.getViewRootImpl().dispatchAppVisibility(false);
        // Sending false and then true makes the app-visibility change actually reach the view
        // root; waitFor then blocks until the decor view reports VISIBLE.
        window.getViewRootImpl().dispatchAppVisibility(true);
        StandInApp.waitFor(() -> window.getWindowVisibility() == View.VISIBLE);
        preview.resume();
        FortuneCatVideoView video = preview.get().findViewById(R.id.video_view);
        StandInApp.waitFor(video::isPlaying);
        // pause() alone must stop playback; the assertion message states what a failure means.
        preview.pause(); // the app goes to the background
        assertFalse("the preview plays on behind other screens", video.isPlaying());
        preview.resume();
        // A second resume() must start playback again without the window being shown anew.
        StandInApp.waitFor(video::isPlaying);
    }
}
