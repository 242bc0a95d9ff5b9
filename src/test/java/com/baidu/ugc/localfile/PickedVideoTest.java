package com.baidu.ugc.localfile;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.capture.PluginInvoker;
import com.baidu.fortunecat.MainActivity;
import com.baidu.fortunecat.R;
import com.baidu.fortunecat.StandInRule;
import com.baidu.fortunecat.baseui.ContentEditorView;
import com.baidu.fortunecat.passport.PassportManager;
import com.baidu.fortunecat.model.IdCateEntity;
import com.baidu.fortunecat.model.IdentifierEntity;
import com.baidu.fortunecat.ui.identify.publish.ApplyIdentifyActivity;
import com.baidu.fortunecat.ui.my.MeTab;
import com.baidu.fortunecat.ui.my.identify.MyIdentifyActivity;
import com.baidu.fortunecat.ui.home.StandInApp;
import com.baidu.fortunecat.ui.publisher.draft.DraftListActivity;
import com.baidu.fortunecat.ui.identify.publish.PublishDraftTipsDialog;
import com.baidu.fortunecat.ui.tab.MainTabPages;
import com.baidu.fortunecat.ui.tab.MainTabView;
import com.baidu.fortunecat.ui.publisher.common.AlbumActivity;
import com.baidu.fortunecat.ui.publisher.common.AlbumUtilsKt;
import com.baidu.fortunecat.ui.publisher.common.PhoneMediaStore;
import com.baidu.ugc.UgcSdk;
import com.baidu.ugc.bean.MusicData;
import com.baidu.ugc.drafs.DraftManager;
import com.baidu.ugc.drafs.model.VideoDraftBean;
import com.baidu.ugc.editvideo.magicmusic.EffectType;
import com.baidu.ugc.editvideo.magicmusic.VideoEffectData;
import com.baidu.ugc.editvideo.magicmusic.effect.BaseEffect;
import com.baidu.ugc.editvideo.magicmusic.videoreverse.VideoReverseHelper;
import com.baidu.ugc.editvideo.record.effectvideo.VideoEffectActivity;
import com.baidu.ugc.feature.music.MusicMenuActivity;
import com.baidu.ugc.post.remoteproccess.RemoteMuxerVideoService;
import com.baidu.ugc.publish.activity.FortunePublishVideoActivity;
import com.baidu.ugc.publish.videocover.PickCoverActivity;
import com.baidu.ugc.ui.activity.MusicClipActivity;
import com.baidu.ugc.ui.activity.UgcPublishPreviewAcitivty;
import com.baidu.ugc.ui.activity.UgcVideoPreviewActivity;
import com.baidu.ugc.ui.activity.VideoClipActivity;
import com.baidu.ugc.ui.manager.UgcFileManager;
import com.baidu.ugc.utils.MusicPlayManager;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A video of the phone picked on the publisher's video page (the album button of its record controls) goes to the
 * trim screen (the decode check before it finds no video track that Robolectric's media extractor knows, and so has
 * nothing to test), then to the preview/edit screen, whose cover page gives the cover; published from the publish
 * screen, the trimmed clip with that cover stands among the user's publications, and a copy is saved to the phone.
 * Saved as a draft on the preview screen, it is kept in the capture's draft table; a song picked on the music page that
 * the preview screen opens becomes the video's music (which the music panel then offers to clip), from where its clip
 * screen's slider was let go when clipped; an effect held on the effect screen, or its reverse (with the reversed copy),
 * is kept with the video; on the publish screen the video opens the preview-only screen, whose delete takes it off;
 * saved as a draft on the publish screen, the Me tab's drafts list it and it reopens there, as from the "+" tab's draft
 * prompt; a cover frame still being read when the cover page closes does not reach the closed page; a video whose decode check fails is refused. Picked from the
 * appraisal form's video box, the edited video goes back to the form and is applied for with it.
 */
@RunWith(RobolectricTestRunner.class)
public class PickedVideoTest {

    @Rule
    public final StandInRule server = StandInRule.initialized();

    @Test
    public void pickedVideoIsTrimmedGivenACoverAndPublished() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent preview = pickAndTrim(app);

        // the preview/edit screen: its cover button opens the cover page, whose saved frame comes back as the cover
        String trimmed = preview.getStringExtra("video_path");
        media(trimmed, 6000L);
        ShadowMediaMetadataRetriever.addFrame(DataSource.toDataSource(trimmed), 0L,
                Bitmap.createBitmap(72, 128, Bitmap.Config.ARGB_8888));
        UgcVideoPreviewActivity edit = Robolectric.buildActivity(UgcVideoPreviewActivity.class, preview).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        edit.findViewById(R.id.ugc_cover).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(PickCoverActivity.class.getName(), pick.intent.getComponent().getClassName());
        PickCoverActivity cover = Robolectric.buildActivity(PickCoverActivity.class, pick.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        cover.findViewById(R.id.ugc_pick_cover_save).performClick();
        for (int i = 0; i < 100 && !cover.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50); // the cover is written on a worker thread
        }
        Intent chosen = shadowOf(cover).getResultIntent();
        assertTrue(new File(chosen.getStringExtra("paramPath")).isFile());
        shadowOf(edit).receiveResult(pick.intent, Activity.RESULT_OK, chosen);

        // "next": the publish screen, with the trimmed video and the chosen cover
        edit.findViewById(R.id.ugc_capture_preview_next).performClick();
        Intent publish = next(app);
        assertEquals(FortunePublishVideoActivity.class.getName(), publish.getComponent().getClassName());
        assertEquals(chosen.getStringExtra("paramPath"), publish.getStringExtra("cover_path"));

        // published (svideo/pub) with "save to the phone" ticked, it stands among the user's publications
        bindMuxer(app);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the phone's storage, with room
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        FortunePublishVideoActivity page = Robolectric.buildActivity(FortunePublishVideoActivity.class, publish).setup().get();
        ((ContentEditorView) page.findViewById(R.id.publisher_post_content)).setContent("相册里的开箱视频");
        page.findViewById(R.id.ugc_publish_save_local_layout).performClick();
        View progress = page.findViewById(R.id.upload_progress_text);
        boolean shown = false;
        for (int i = 0; i < 200 && !(shown && progress.getVisibility() != View.VISIBLE); i++) {
            shown |= progress.getVisibility() == View.VISIBLE; // the clip uploads as the page opens
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        page.findViewById(R.id.publish_bottom_btn).performClick();
        String published = "";
        for (int i = 0; i < 200 && !published.contains("相册里的开箱视频"); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
            published = server.get("gapi/user/pub?buid=" + PassportManager.INSTANCE.getUid());
        }
        assertTrue(published, published.contains("相册里的开箱视频"));
        // the trimmed clip and the chosen cover went to the object store with it
        assertTrue(published, published.contains("_" + new File(trimmed).getName() + "\""));
        assertTrue(published, published.contains("_" + new File(chosen.getStringExtra("paramPath")).getName() + "\""));
        // and a copy of the clip stands in the phone's camera folder
        File camera = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        StandInApp.waitFor(() -> camera.list() != null && camera.list().length == 1);
        assertEquals(new File(trimmed).length(), camera.listFiles()[0].length());
    }

    @Test
    @Config(shadows = SlowFrames.class)
    public void aCoverFrameStillBeingReadWhenTheCoverPageClosesDoesNotReachIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<UgcVideoPreviewActivity> editing = editing(app);
        String trimmed = editing.get().getIntent().getStringExtra("video_path");
        ShadowMediaMetadataRetriever.addFrame(DataSource.toDataSource(trimmed), 0L,
                Bitmap.createBitmap(72, 128, Bitmap.Config.ARGB_8888));
        editing.get().findViewById(R.id.ugc_cover).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(editing.get()).getNextStartedActivityForResult();

        // the cover page opens and closes while the phone still reads its first frame
        SlowFrames.reading = new CountDownLatch(1);
        SlowFrames.hold = new CountDownLatch(1);
        ActivityController<PickCoverActivity> cover = Robolectric.buildActivity(PickCoverActivity.class, pick.intent).setup();
        assertTrue(SlowFrames.reading.await(10, TimeUnit.SECONDS));
        cover.pause().stop().destroy();
        SlowFrames.hold.countDown();
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertNull(((ImageView) cover.get().findViewById(R.id.ugc_pick_cover_img)).getDrawable());
    }

    /** The phone's media framework, slow to read a frame while {@link #hold} is held. */
    @Implements(MediaMetadataRetriever.class)
    public static class SlowFrames extends ShadowMediaMetadataRetriever {
        static volatile CountDownLatch hold = new CountDownLatch(0);
        static volatile CountDownLatch reading = new CountDownLatch(0);

        @Implementation
        @Override
        protected Bitmap getFrameAtTime(long timeUs, int option) {
            reading.countDown();
            while (hold.getCount() > 0) {
                try {
                    hold.await();
                } catch (InterruptedException e) {
                    // a cancelled read goes on all the same, as the phone's does
                }
            }
            return super.getFrameAtTime(timeUs, option);
        }
    }

    @Test
    public void savedOnThePreviewScreenItIsKeptAsADraft() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent preview = pickAndTrim(app);
        String trimmed = preview.getStringExtra("video_path");
        media(trimmed, 6000L);
        UgcVideoPreviewActivity edit = Robolectric.buildActivity(UgcVideoPreviewActivity.class, preview).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        edit.findViewById(R.id.ugc_capture_save_draft).performClick();

        // the capture's draft table (DraftManager) holds it, shown, with the trimmed clip
        VideoDraftBean kept = null;
        for (int i = 0; i < 100 && kept == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50); // the draft is written on the draft manager's thread
            DraftManager.getInstance().loadDraftList(DraftManager.getInstance().getUserId(), true);
            for (VideoDraftBean draft : DraftManager.getInstance().getDraftList()) {
                if (trimmed.equals(draft.getVideoPath()) && draft.getVisibility() == 1) {
                    kept = draft;
                }
            }
        }
        assertNotNull(kept);
    }

    @Test
    public void savedOnThePublishScreenItIsListedAmongTheDraftsAndReopens() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        UgcVideoPreviewActivity edit = editing(app).get();
        edit.findViewById(R.id.ugc_capture_preview_next).performClick();
        Intent publish = next(app);
        bindMuxer(app);
        FortunePublishVideoActivity page = Robolectric.buildActivity(FortunePublishVideoActivity.class, publish).setup().get();
        ((ContentEditorView) page.findViewById(R.id.publisher_post_content)).setContent("没发完的开箱视频");
        page.findViewById(R.id.video_save_draft_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());

        // the Me tab's drafts list it; a tap reopens it on the publish screen with its text
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MeTab.show(main);
        main.findViewById(R.id.my_draft).performClick();
        Intent list = shadowOf(app).getNextStartedActivity();
        assertEquals(DraftListActivity.class.getName(), list.getComponent().getClassName());
        DraftListActivity drafts = Robolectric.buildActivity(DraftListActivity.class, list).setup().get();
        View row = StandInApp.waitForText(drafts.getWindow().getDecorView(), "没发完的开箱视频");
        pastTheDoubleTapGuard();
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        Intent reopened = shadowOf(app).getNextStartedActivity();
        assertEquals(FortunePublishVideoActivity.class.getName(), reopened.getComponent().getClassName());
        FortunePublishVideoActivity again = Robolectric.buildActivity(FortunePublishVideoActivity.class, reopened).setup().get();
        assertEquals("没发完的开箱视频",
                String.valueOf(((ContentEditorView) again.findViewById(R.id.publisher_post_content)).getCurrentContent()).trim());

        // the "+" tab asks first; its "go on" reopens the video draft on the publish screen too
        pastTheDoubleTapGuard();
        ((MainTabView) main.findViewById(R.id.main_tab_layout)).findViewWithTag(MainTabPages.PAGE_PUBLISHER).performClick();
        StandInApp.waitFor(() -> ShadowDialog.getLatestDialog() instanceof PublishDraftTipsDialog
                && ShadowDialog.getLatestDialog().isShowing()); // the drafts are read on a worker thread
        pastTheDoubleTapGuard();
        ShadowDialog.getLatestDialog().findViewById(R.id.publish_go_on).performClick();
        Intent resumed = shadowOf(app).getNextStartedActivity();
        assertEquals(FortunePublishVideoActivity.class.getName(), resumed.getComponent().getClassName());
        FortunePublishVideoActivity third = Robolectric.buildActivity(FortunePublishVideoActivity.class, resumed).setup().get();
        assertEquals("没发完的开箱视频",
                String.valueOf(((ContentEditorView) third.findViewById(R.id.publisher_post_content)).getCurrentContent()).trim());
    }

    @Test
    public void aMusicPickedOnTheMusicPageIsTheVideosMusic() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<UgcVideoPreviewActivity> editing = editing(app);
        View song = playedSong(app, editing.get());

        // "use" goes back to the edit screen (one task: the music page closes), which takes the song as the video's music
        song.findViewById(R.id.music_item_start_shoot).performClick();
        MusicData kept = backOnTheEditScreen(app, editing);
        assertEquals("青花瓷韵", kept.title);
        assertEquals(UgcFileManager.getDetailDraftFilePath("music_m2"), kept.localPath);
        assertEquals(0, kept.startPosition);

        // with a music set, the music button shows the music panel; its "clip" opens the clip screen with that music
        Thread.sleep(1600); // the clip screen's double-tap guard (ActionUtil.isForceClick) counts the wall clock's time
        editing.get().findViewById(R.id.ugc_capture_preview_music_display_view).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ugc_capture_clip_music).performClick();
        Intent clip = shadowOf(app).getNextStartedActivity();
        assertEquals(MusicClipActivity.class.getName(), clip.getComponent().getClassName());
        assertEquals("青花瓷韵", MusicData.parse(clip.getStringExtra("musicdata")).title);
    }

    @Test
    public void aClippedMusicStartsWhereTheSliderWasLetGo() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<UgcVideoPreviewActivity> editing = editing(app);
        View song = playedSong(app, editing.get());

        // the song's clip button opens the clip screen; its slider dragged to the right, "confirm" hands the music on
        song.findViewById(R.id.music_item_clip).performClick();
        Intent clipping = shadowOf(app).getNextStartedActivity();
        assertEquals(MusicClipActivity.class.getName(), clipping.getComponent().getClassName());
        MusicClipActivity clip = Robolectric.buildActivity(MusicClipActivity.class, clipping).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        View slider = clip.findViewById(R.id.slide_view);
        long at = SystemClock.uptimeMillis();
        for (int[] e : new int[][] {{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, 100}, {MotionEvent.ACTION_UP, 100}}) {
            slider.dispatchTouchEvent(MotionEvent.obtain(at, at, e[0], e[1], 10, 0));
        }
        clip.findViewById(R.id.music_confirm).performClick();
        MusicData kept = backOnTheEditScreen(app, editing);
        assertEquals("青花瓷韵", kept.title);
        assertTrue(String.valueOf(kept.startPosition), kept.startPosition > 0 && kept.startPosition < 45000);
    }

    @Test
    public void onThePublishScreenTheVideoOpensThePreviewOnlyScreenWhichCanDeleteIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        UgcVideoPreviewActivity edit = editing(app).get();
        edit.findViewById(R.id.ugc_capture_preview_next).performClick();
        Intent publish = next(app);
        bindMuxer(app);
        FortunePublishVideoActivity page = Robolectric.buildActivity(FortunePublishVideoActivity.class, publish).setup().get();
        StandInApp.waitFor(() -> page.findViewById(R.id.publish_bottom_btn).isEnabled()); // the clip uploaded as it opened
        while (shadowOf(app).getNextStartedActivity() != null) {
            // what the page opened itself
        }
        page.findViewById(R.id.video_preview).performClick();
        Intent preview = shadowOf(app).getNextStartedActivity();
        assertEquals(UgcPublishPreviewAcitivty.class.getName(), preview.getComponent().getClassName());
        assertTrue(new File(preview.getStringExtra("video_path")).isFile());
        UgcPublishPreviewAcitivty screen = Robolectric.buildActivity(UgcPublishPreviewAcitivty.class, preview).setup().get();
        assertEquals(View.GONE, screen.findViewById(R.id.ugc_capture_preview_next).getVisibility()); // nothing to hand on

        // its delete (after the prompt) takes the video off the publish screen, which then cannot publish
        screen.findViewById(R.id.delete_video).performClick();
        assertTrue(StandInApp.pressInDialog(app.getString(R.string.delete)));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
        assertEquals(View.VISIBLE, page.findViewById(R.id.add_video).getVisibility());
        assertFalse(page.findViewById(R.id.publish_bottom_btn).isEnabled());
    }

    @Test
    public void anEffectHeldOnTheEffectScreenGoesWithTheVideo() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        UgcVideoPreviewActivity edit = editing(app).get();
        ShadowActivity.IntentForResult effects = effectScreen(edit);
        VideoEffectActivity screen = Robolectric.buildActivity(VideoEffectActivity.class, effects.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        // its first tab holds the filter effects: "soul out" held for a second while the video plays
        View soul = StandInApp.waitForText(screen.getWindow().getDecorView(), app.getString(R.string.soul_out));
        while (!(soul.getParent() instanceof RecyclerView)) {
            soul = (View) soul.getParent();
        }
        long at = SystemClock.uptimeMillis();
        soul.dispatchTouchEvent(MotionEvent.obtain(at, at, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        at = SystemClock.uptimeMillis();
        soul.dispatchTouchEvent(MotionEvent.obtain(at, at, MotionEvent.ACTION_UP, 10, 10, 0));

        // saved, the edit screen keeps the effect, over the second it was held, in the draft
        VideoEffectData kept = saved(edit, effects, screen);
        assertEquals(1, kept.getMagicEffectList().size());
        BaseEffect effect = kept.getMagicEffectList().get(0);
        assertEquals(EffectType.SOUL_OUT, effect.effectType);
        assertTrue(effect.startTime + "-" + effect.endTime, effect.endTime - effect.startTime >= 900);
    }

    @Test
    public void aReversedVideoIsKeptWithItsReversedCopy() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the phone's storage, with room for the copy
        ShadowStatFs.registerStats("/", 100000, 100000, 100000);
        UgcVideoPreviewActivity edit = editing(app).get();
        ShadowActivity.IntentForResult effects = effectScreen(edit);
        String video = effects.intent.getStringExtra("video_path");
        VideoEffectActivity screen = Robolectric.buildActivity(VideoEffectActivity.class, effects.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        // the time tab's "reverse": the screen waits for the reversed copy of the video, then plays it
        StandInApp.findExactText(screen.getWindow().getDecorView(), app.getString(R.string.time_effect)).performClick();
        View reverse = StandInApp.waitForText(screen.getWindow().getDecorView(), app.getString(R.string.reverse));
        while (!reverse.hasOnClickListeners()) {
            reverse = (View) reverse.getParent();
        }
        reverse.performClick();
        StandInApp.waitFor(() -> new File(VideoReverseHelper.getVideoReversePath(video)).isFile());
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50); // the screen looks every 100 ms whether the reverse is done
        }

        // saved, the draft keeps the reverse
        VideoEffectData kept = saved(edit, effects, screen);
        assertEquals(EffectType.TIME_REVERSE, kept.getTimeEffect().effectType);
    }

    @Test
    public void aVideoPickedForAnAppraisalGoesWithTheApplication() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ApplyIdentifyActivity[] form = new ApplyIdentifyActivity[1];
        // the appraisal form of a category, as the category chooser opens it; in video mode its video box opens the album
        Intent preview = pickAndTrim(app, () -> {
            JsonObject cate = JsonParser.parseString(server.get("gapi/appraisal/catelist")).getAsJsonObject()
                    .getAsJsonObject("data").getAsJsonArray("list").get(0).getAsJsonObject();
            IdentifierEntity appraiser = new IdentifierEntity();
            appraiser.setUserID("u2");
            form[0] = Robolectric.buildActivity(ApplyIdentifyActivity.class, new Intent(app, ApplyIdentifyActivity.class)
                    .putExtra("identify_cate", new IdCateEntity(cate)).putExtra("user_entity", appraiser)).setup().get();
            pastTheDoubleTapGuard();
            form[0].findViewById(R.id.control_bt_video).performClick();
            pastTheDoubleTapGuard();
            form[0].findViewById(R.id.publish_video_root).performClick();
            return shadowOf(app).getNextStartedActivity();
        });
        String trimmed = preview.getStringExtra("video_path");
        media(trimmed, 6000L);
        ShadowMediaMetadataRetriever.addFrame(DataSource.toDataSource(trimmed), 0L,
                Bitmap.createBitmap(72, 128, Bitmap.Config.ARGB_8888)); // the cover, taken from the video
        bindMuxer(app);
        UgcVideoPreviewActivity edit = Robolectric.buildActivity(UgcVideoPreviewActivity.class, preview).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // "next" hands the video back to the form (no publish screen), which uploads it and shows it
        edit.findViewById(R.id.ugc_capture_preview_next).performClick();
        ApplyIdentifyActivity apply = form[0];
        View shown = apply.findViewById(R.id.video_preview);
        for (int i = 0; i < 200 && shown.getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50); // muxed and uploaded on worker threads
        }
        assertEquals(View.VISIBLE, shown.getVisibility());
        ((EditText) apply.findViewById(R.id.fortune_des_edit)).setText("帮忙看看这段手镯视频");
        pastTheDoubleTapGuard();
        apply.findViewById(R.id.apply_authenticate_bt).performClick();

        // the application (appraisal/videopub) carries the video and its cover from the object store
        String mine = "";
        for (int i = 0; i < 200 && !mine.contains("帮忙看看这段手镯视频"); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
            mine = server.get("gapi/user/appraisallist?buid=" + PassportManager.INSTANCE.getUid());
        }
        assertTrue(mine, mine.contains("帮忙看看这段手镯视频"));
        assertTrue(mine, mine.contains("_" + new File(trimmed).getName() + "\""));
        // and the form's success dialog leads to "my appraisals", which lists it
        StandInApp.waitFor(() -> StandInApp.pressInDialog(app.getString(R.string.publish_success_dialog_know)));
        Intent list = shadowOf(app).getNextStartedActivity();
        assertEquals(MyIdentifyActivity.class.getName(), list.getComponent().getClassName());
        MyIdentifyActivity appraisals = Robolectric.buildActivity(MyIdentifyActivity.class, list).setup().get();
        assertNotNull(StandInApp.waitForText(appraisals.getWindow().getDecorView(), "帮忙看看这段手镯视频"));
    }

    /** The edit screen's effect button opens the effect screen. */
    private static ShadowActivity.IntentForResult effectScreen(UgcVideoPreviewActivity edit) {
        edit.findViewById(R.id.ugc_capture_effect_container).performClick();
        ShadowActivity.IntentForResult effects = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(VideoEffectActivity.class.getName(), effects.intent.getComponent().getClassName());
        return effects;
    }

    /** "Save" on the effect screen: its answer handed to the edit screen, which keeps the effects in the draft. */
    private static VideoEffectData saved(UgcVideoPreviewActivity edit, ShadowActivity.IntentForResult effects,
                                         VideoEffectActivity screen) {
        screen.findViewById(R.id.iv_save).performClick();
        assertTrue(screen.isFinishing());
        shadowOf(edit).receiveResult(effects.intent, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        return VideoEffectData.parse(DraftManager.getInstance().getCurrentEditDraft().getEffectData());
    }

    /** The edit screen of a picked and trimmed video. */
    private static ActivityController<UgcVideoPreviewActivity> editing(Application app) throws Exception {
        Intent preview = pickAndTrim(app);
        media(preview.getStringExtra("video_path"), 6000L);
        ActivityController<UgcVideoPreviewActivity> editing = Robolectric.buildActivity(UgcVideoPreviewActivity.class, preview).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return editing;
    }

    /** The edit screen's music button opens the music page, where a tapped song is downloaded (music/link) and plays: its row. */
    private static View playedSong(Application app, UgcVideoPreviewActivity edit) {
        // the music as the phone's media framework reads the downloaded file (45 s)
        String sound = UgcFileManager.getDetailDraftFilePath("music_m2");
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(sound), MediaFormat.createAudioFormat("audio/raw", 8000, 1), new byte[1024]);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(sound), new ShadowMediaPlayer.MediaInfo(45000, 0));
        MusicPlayManager.getInstance().stop(); // the player outlives a case: what an earlier case played
        edit.findViewById(R.id.ugc_capture_preview_music_display_view).performClick();
        Intent menu = shadowOf(app).getNextStartedActivity();
        assertEquals(MusicMenuActivity.class.getName(), menu.getComponent().getClassName());
        MusicMenuActivity music = Robolectric.buildActivity(MusicMenuActivity.class, menu).setup().get();
        View song = StandInApp.waitForText(music.getWindow().getDecorView(), "青花瓷韵");
        while (song.findViewById(R.id.music_item_start_shoot) == null) {
            song = (View) song.getParent();
        }
        song.findViewById(R.id.music_item_info_layout).performClick();
        StandInApp.waitFor(() -> MusicPlayManager.getInstance().getPlayStatus() == MusicPlayManager.PlayStatus.PLAYING);
        assertTrue(new File(sound).isFile());
        return song;
    }

    /** The edit screen (singleTask: the system hands it the new intent) takes the music handed to it: the draft's music. */
    private static MusicData backOnTheEditScreen(Application app, ActivityController<UgcVideoPreviewActivity> editing) throws Exception {
        Intent chosen = shadowOf(app).getNextStartedActivity();
        assertEquals(UgcVideoPreviewActivity.class.getName(), chosen.getComponent().getClassName());
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, app.getPackageManager().getActivityInfo(chosen.getComponent(), 0).launchMode);
        editing.newIntent(chosen);
        return MusicData.parse(DraftManager.getInstance().getCurrentEditDraft().getMusicData());
    }

    @Test
    public void aVideoThePhoneCannotReencodeIsRefused() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // a video track the media framework finds in the file: the check decodes it, but Robolectric's encoder gives no
        // input surface (MediaCodec.createInputSurface answers null), as on a phone that cannot re-encode the video
        MediaFormat track = MediaFormat.createVideoFormat("video/avc", 720, 1280);
        track.setInteger(MediaFormat.KEY_FRAME_RATE, 30);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(
                new File(app.getExternalFilesDir(null), "DCIM/Camera/VID_1.mp4").getAbsolutePath()), track, new byte[1024]);
        pick(app, () -> {
            AlbumUtilsKt.getStartPublisherPage().invoke();
            return shadowOf(app).getNextStartedActivity();
        });
        for (int i = 0; i < 100 && ShadowToast.getLatestToast() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50); // the decode check runs on a worker thread
        }
        assertNotNull(StandInApp.findText(ShadowToast.getLatestToast().getView(), app.getString(R.string.ugc_video_dpi_not_support)));
        assertNull(shadowOf(app).getNextStartedActivity()); // no trim screen
    }

    @Test
    public void aClipAskedForWithTheHostsStartSettingsOpensTheTrimScreen() {
        Application app = RuntimeEnvironment.getApplication();
        while (shadowOf(app).getNextStartedActivity() != null) {
            // what the start opened before
        }
        UgcSdk.getInstance().initContext(app); // the capture as the host starts it before calling in
        String video = new File(app.getExternalFilesDir(null), "DCIM/Camera/VID_2.mp4").getPath();
        new PluginInvoker().invoke(app, "com.baidu.ugc", "startClipActivity",
                "{\"path\":\"" + video + "\",\"updateData\":\"{}\"}", null, null);
        Intent clip = shadowOf(app).getNextStartedActivity();
        assertNotNull(clip);
        assertEquals(VideoClipActivity.class.getName(), clip.getComponent().getClassName());
        assertEquals(video, clip.getStringExtra("video_path"));
    }

    /** Signed in, a video of the phone picked on the publisher's video page and trimmed: the preview screen's start. */
    private static Intent pickAndTrim(Application app) throws Exception {
        return pickAndTrim(app, () -> {
            AlbumUtilsKt.getStartPublisherPage().invoke(); // as the "+" tab opens it for a new post
            return shadowOf(app).getNextStartedActivity();
        });
    }

    /** The same, on the album that the given screen opens. */
    private static Intent pickAndTrim(Application app, Callable<Intent> openAlbum) throws Exception {
        File video = pick(app, openAlbum);
        Intent clip = next(app); // after the decode check on a worker thread
        assertEquals(VideoClipActivity.class.getName(), clip.getComponent().getClassName());
        assertEquals(video.getPath(), clip.getStringExtra("video_path"));

        // the trim screen: the whole video chosen, "next" takes it on to the preview/edit screen
        VideoClipActivity trim = Robolectric.buildActivity(VideoClipActivity.class, clip).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        trim.findViewById(R.id.ugc_capture_preview_next).performClick();
        Intent preview = next(app);
        assertEquals(UgcVideoPreviewActivity.class.getName(), preview.getComponent().getClassName());
        return preview;
    }

    @Test
    public void aPhotoPickedOnThePhotoTabEnablesNext() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(PhoneMediaStore.class, MediaStore.AUTHORITY);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        File photo = new File(app.getExternalFilesDir(null), "IMG_1.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[4096]);
        }
        ContentValues row = new ContentValues();
        row.put(MediaStore.MediaColumns.DATA, photo.getPath());
        row.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
        row.put(MediaStore.MediaColumns.DATE_MODIFIED, 1000L);
        app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);

        LocalVideoActivity videos = Robolectric.buildActivity(LocalVideoActivity.class,
                new Intent(app, LocalVideoActivity.class)).setup().get();
        videos.findViewById(R.id.local_image_tv).performClick();
        assertEquals(View.VISIBLE, videos.findViewById(R.id.local_file_next_rl).getVisibility());
        RecyclerView grid = videos.mViewList.get(1).findViewById(R.id.local_video_item_recyclerView);
        StandInApp.waitFor(() -> grid.getChildCount() == 1);
        grid.getChildAt(0).findViewById(R.id.local_image_item_layout).performClick();
        assertTrue(videos.findViewById(R.id.local_file_next_tv).isEnabled());
    }

    /** Signed in, a video of the phone tapped on the local video page that the album's video page opens. */
    private static File pick(Application app, Callable<Intent> openAlbum) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StandInApp.signIn(main, "13812345678");
        Robolectric.setupContentProvider(PhoneMediaStore.class, MediaStore.AUTHORITY);
        File video = video(app, "VID_1.mp4", 6000L);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        while (shadowOf(app).getNextStartedActivity() != null) {
            // what the start opened before
        }

        // the album, then its video tab
        Intent opened = openAlbum.call();
        assertEquals(AlbumActivity.class.getName(), opened.getComponent().getClassName());
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        album.findViewById(R.id.videoTab).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        album.findViewById(R.id.ugc_capture_record_album_container).performClick();
        Intent picker = shadowOf(app).getNextStartedActivity();
        assertEquals(LocalVideoActivity.class.getName(), picker.getComponent().getClassName());

        Activity videos = Robolectric.buildActivity(LocalVideoActivity.class, picker).setup().get();
        View cell = StandInApp.waitForText(videos.getWindow().getDecorView(), "00:06");
        assertNotNull(cell);
        while (!cell.hasOnClickListeners()) {
            cell = (View) cell.getParent();
        }
        cell.performClick();
        return video;
    }

    /** The app's double-tap guard (isFastClick) lets a tap through 500 ms after the last one. */
    private static void pastTheDoubleTapGuard() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Thread.sleep(600);
    }

    /** The muxing service of the app's ":remote" process, bound as the system binds it. */
    private static void bindMuxer(Application app) {
        Intent muxer = new Intent(app, RemoteMuxerVideoService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, RemoteMuxerVideoService.class),
                Robolectric.buildService(RemoteMuxerVideoService.class, muxer).create().get().onBind(muxer));
    }

    /** The next screen that the app starts, waiting while its worker threads run. */
    private static Intent next(Application app) {
        Intent[] started = new Intent[1];
        StandInApp.waitFor(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        return started[0];
    }

    /** What the phone's media framework reads from a video file. */
    private static void media(String path, long durationMs) {
        DataSource source = DataSource.toDataSource(path);
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(durationMs));
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "720");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1280");
    }

    /** A video of the phone: the file, its row in the media store, and what the media framework reads from it. */
    private static File video(Application app, String name, long durationMs) throws Exception {
        File dir = new File(app.getExternalFilesDir(null), "DCIM/Camera");
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[4096]);
        }
        media(file.getAbsolutePath(), durationMs);
        ContentValues row = new ContentValues();
        row.put(MediaStore.MediaColumns.DATA, file.getPath());
        row.put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4");
        row.put(MediaStore.MediaColumns.DATE_MODIFIED, 1000L);
        row.put(MediaStore.MediaColumns.SIZE, file.length());
        row.put(MediaStore.MediaColumns.WIDTH, 720);
        row.put(MediaStore.MediaColumns.HEIGHT, 1280);
        row.put(MediaStore.Video.VideoColumns.DURATION, durationMs);
        app.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, row);
        return file;
    }
}
