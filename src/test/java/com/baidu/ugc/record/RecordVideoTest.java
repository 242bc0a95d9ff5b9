package com.baidu.ugc.record;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.hardware.Camera;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.baidu.fortunecat.MainActivity;
import com.baidu.fortunecat.R;
import com.baidu.fortunecat.StandInRule;
import com.baidu.fortunecat.ui.home.StandInApp;
import com.baidu.fortunecat.ui.publisher.common.AlbumActivity;
import com.baidu.fortunecat.ui.publisher.common.AlbumUtilsKt;
import com.baidu.fortunecat.ui.publisher.post.CreatePostActivity;
import com.baidu.ugc.camera.CameraManager;
import com.baidu.ugc.drafs.DraftManager;
import com.baidu.ugc.feature.authority.view.AuthorityConfigView;
import com.baidu.ugc.feature.music.MusicMenuActivity;
import com.baidu.ugc.publish.activity.FortunePublishVideoActivity;
import com.baidu.ugc.ui.activity.UgcVideoCaptureActivity;
import com.baidu.ugc.ui.activity.UgcVideoPreviewActivity;
import com.baidu.ugc.ui.dialog.BeautifulAndFilterDialog;
import com.baidu.ugc.ui.fragment.UgcVideoFragment;
import com.baidu.ugc.ui.module.ShootErrorDialog;
import com.baidu.ugc.ui.manager.UgcFileManager;
import com.baidu.ugc.utils.CaptureBitmapUtils;
import com.baidu.ugc.utils.MusicPlayManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Recording on the publisher's video page (the "+" tab's video tab): the camera's preview runs through the capture's
 * GL renderer, a recorded part of more than the shortest length is saved, and the edit screen takes the recorded video
 * on to the publish screen; a part deleted (two taps) is gone; on a phone whose camera cannot start, the page says it
 * cannot shoot and nothing records; with the timer set, recording starts after its count; the head bar's switch turns
 * to the other camera (the front one without flash). A song picked on the music page that the video tab's music action
 * opens starts the capture page with that song, where a recorded part goes on to the edit screen; with the camera and
 * microphone not yet allowed, that page's permission window asks for each, and once both are allowed it gives way to
 * the preview. On the photo tab, a photo taken goes to the post editor. The phone's GPU and camera are {@link PhoneCamera}'s.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {PhoneCamera.Gpu.class, PhoneCamera.Lens.class})
public class RecordVideoTest {

    @Rule
    public final StandInRule server = StandInRule.initialized();

    @Test
    public void aRecordedVideoGoesOnToTheEditScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        AlbumActivity album = videoTab(app, back, front);
        StandInApp.waitFor(() -> CameraManager.getInstance().isPreviewing()); // opened on the GL thread

        // recording (from the first frame drawn after the tap) until the 3 s shortest is reached: "save" is on; then saved
        View save = album.findViewById(R.id.ugc_capture_record_save_btn);
        album.findViewById(R.id.ugc_capture_record_start_layout).performClick();
        assertFalse(save.isSelected());
        StandInApp.waitFor(save::isSelected);
        save.performClick();

        // the recorded part, merged, goes to the edit screen
        Intent[] started = new Intent[1];
        StandInApp.waitFor(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null); // the merge runs on a worker thread
        Intent edit = started[0];
        assertEquals(UgcVideoPreviewActivity.class.getName(), edit.getComponent().getClassName());
        String recorded = edit.getStringExtra("video_path");
        assertTrue(recorded, new File(recorded).isFile());
        assertEquals(recorded, DraftManager.getInstance().getCurrentEditDraft().getVideoPath());

        // the edit screen's "next" hands the recorded video to the publish screen
        DataSource video = DataSource.toDataSource(recorded);
        ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_DURATION, "4000");
        ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "720");
        ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "960");
        UgcVideoPreviewActivity editing = Robolectric.buildActivity(UgcVideoPreviewActivity.class, edit).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        editing.findViewById(R.id.ugc_capture_preview_next).performClick();
        StandInApp.waitFor(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        Intent publish = started[0];
        assertEquals(FortunePublishVideoActivity.class.getName(), publish.getComponent().getClassName());
        assertTrue(new File(publish.getStringExtra("path")).isFile());
    }

    @Test
    public void aSongPickedFromTheVideoTabRecordsOnTheCapturePage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        UgcVideoCaptureActivity capture = Robolectric.buildActivity(UgcVideoCaptureActivity.class,
                shootWithSong(app, videoTab(app, back))).setup().get();

        // the capture page shows the song in its music control; a part recorded there goes to the edit screen
        StandInApp.waitFor(() -> CameraManager.getInstance().isPreviewing());
        StringBuilder drawn = new StringBuilder(); // the music title draws its text itself
        capture.findViewById(R.id.ugc_capture_music_title_tv).draw(new Canvas(Bitmap.createBitmap(400, 60, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                drawn.append(text);
            }
        });
        assertTrue(drawn.toString(), drawn.toString().contains("青花瓷韵"));
        View save = capture.findViewById(R.id.ugc_capture_record_save_btn);
        capture.findViewById(R.id.ugc_capture_record_start_layout).performClick();
        StandInApp.waitFor(save::isSelected);
        save.performClick();
        Intent[] edit = new Intent[1];
        StandInApp.waitFor(() -> (edit[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(UgcVideoPreviewActivity.class.getName(), edit[0].getComponent().getClassName());
        assertTrue(new File(edit[0].getStringExtra("video_path")).isFile());
    }

    @Test
    public void withoutCameraAndMicrophoneTheCapturePageAsksForThemThroughItsWindow() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        UgcVideoCaptureActivity capture = Robolectric.buildActivity(UgcVideoCaptureActivity.class,
                shootWithSong(app, videoTab(app, false, back))).setup().get();

        // the window over the page: each button asks for its permission, which the phone grants
        AuthorityConfigView window = StandInApp.findView(capture.findViewById(android.R.id.content), AuthorityConfigView.class);
        String[][] buttons = {{"开启相机", Manifest.permission.CAMERA}, {"开启麦克风", Manifest.permission.RECORD_AUDIO}};
        for (String[] button : buttons) {
            StandInApp.findExactText(window, button[0]).performClick();
            ShadowActivity.PermissionsRequest asked = shadowOf(capture).getLastRequestedPermission();
            assertArrayEquals(new String[]{button[1]}, asked.requestedPermissions);
            shadowOf(app).grantPermissions(button[1]);
            capture.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        }

        // both allowed: the window is gone and the camera's preview runs
        assertNull(window.getParent());
        StandInApp.waitFor(() -> CameraManager.getInstance().isPreviewing());
    }

    @Test
    public void theSwitchTurnsToTheOtherCameraAndTheFlashFollows() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT; // camera 1
        AlbumActivity album = videoTab(app, back, front);
        StandInApp.waitFor(() -> CameraManager.getInstance().isPreviewing());
        View head = album.findViewById(R.id.ucg_capture_header_bar);
        View flash = head.findViewById(R.id.ugc_capture_flash);
        View change = head.findViewById(R.id.ugc_capture_switch);

        // the head bar's switch, twice: each time the preview goes on from the other camera; the front one has no flash
        for (int i = 0; i < 2; i++) {
            int before = ShadowCamera.getLastOpenedCameraId();
            change.performClick();
            StandInApp.waitFor(() -> change.isEnabled() && ShadowCamera.getLastOpenedCameraId() == 1 - before
                    && CameraManager.getInstance().isPreviewing());
            assertEquals(before == 0, CameraManager.getInstance().isCameraFront());
            assertEquals(before == 1, flash.isEnabled());
        }
    }

    @Test
    public void withoutACameraThePageSaysItCannotShoot() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AlbumActivity album = videoTab(app); // a phone with no camera: the preview cannot start
        StandInApp.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ShootErrorDialog);
        assertNotNull(StandInApp.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                app.getString(R.string.shoot_error_title)));
        assertEquals(View.VISIBLE, album.findViewById(R.id.no_permission_view).getVisibility());
        album.findViewById(R.id.ugc_capture_record_start_layout).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertFalse(album.findViewById(R.id.ugc_capture_record_save_btn).isSelected()); // nothing records
    }

    @Test
    public void aPartDeletedWithTwoTapsIsGone() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        AlbumActivity album = videoTab(app, back);
        StandInApp.waitFor(() -> CameraManager.getInstance().isPreviewing());

        // a part of more than the shortest, stopped with the record button: kept
        View start = album.findViewById(R.id.ugc_capture_record_start_layout);
        View save = album.findViewById(R.id.ugc_capture_record_save_btn);
        start.performClick();
        StandInApp.waitFor(save::isSelected);
        start.performClick();
        File parts = UgcFileManager.getDraftChildFile(UgcFileManager.getDraftBreakPointFilePath());
        StandInApp.waitFor(() -> start.isEnabled() && parts.list() != null && parts.list().length == 1);

        // the first tap on delete only marks the part, the second takes it out: its file and the recorded time go
        View delete = album.findViewById(R.id.ugc_capture_record_delete_btn);
        delete.performClick();
        assertEquals(1, parts.list().length);
        delete.performClick();
        assertEquals(0, parts.list().length);
        assertFalse(save.isSelected());
    }

    @Test
    public void withTheTimerSetRecordingStartsAfterTheCountdown() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        AlbumActivity album = videoTab(app, back);
        StandInApp.waitFor(() -> CameraManager.getInstance().isPreviewing());

        // the head bar's timer, tapped once (3 s), then the record button: the count shows first, from 3
        album.findViewById(R.id.ugc_capture_countdown).performClick();
        album.findViewById(R.id.ugc_capture_record_start_layout).performClick();
        View counting = album.findViewById(R.id.ugc_capture_countdown_display_view);
        TextView count = counting.findViewById(R.id.ugc_capture_countdown_textview);
        assertEquals(View.VISIBLE, counting.getVisibility());
        for (int i = 0; i < 20 && count.getText().length() == 0; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask(); // up to the count's first tick
        }
        assertEquals("3", count.getText().toString());

        // the count over, the part records by itself until the shortest length is reached
        StandInApp.waitFor(() -> counting.getVisibility() == View.GONE);
        View save = album.findViewById(R.id.ugc_capture_record_save_btn);
        StandInApp.waitFor(save::isSelected);
    }

    @Test
    public void aPhotoTakenOnThePhotoTabGoesToThePostEditor() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        AlbumActivity album = videoTab(app, back);
        album.findViewById(R.id.photoTab).performClick(); // the same capture page, taking photos
        StandInApp.waitFor(() -> CameraManager.getInstance().isPreviewing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); // the camera's frames come in

        // the shutter keeps the camera's frame; "done" hands it to the post editor
        album.findViewById(R.id.ugc_capture_take_photo).performClick();
        View done = album.findViewById(R.id.btn_take_photo_completed);
        StandInApp.waitFor(() -> done.getVisibility() == View.VISIBLE);
        done.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent post = shadowOf(app).getNextStartedActivity();
        assertEquals(CreatePostActivity.class.getName(), post.getComponent().getClassName());
        String photo = post.getStringArrayListExtra("pic_list_to_be_post").get(0);
        assertNotNull("a picture", BitmapFactory.decodeFile(photo));
        assertTrue(album.isFinishing());
    }

    @Test
    public void theBeautyPanelKeepsWhatWasSetBeforeItShows() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        AlbumActivity album = videoTab(RuntimeEnvironment.getApplication(), back);
        UgcVideoFragment tab = (UgcVideoFragment) album.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof UgcVideoFragment).findFirst().get();

        // built as the video tab builds it, its face tab hidden, then shown
        BeautifulAndFilterDialog panel = new BeautifulAndFilterDialog(album, 0, tab);
        panel.setFaceTVVisible(View.GONE);
        panel.show();
        assertEquals(View.GONE, panel.findViewById(R.id.face_tv).getVisibility());
    }

    @Test
    public void closingTheHotMusicDialogOrTheBeautyPanelGivesThePageItsControlsBack() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        AlbumActivity album = videoTab(RuntimeEnvironment.getApplication(), back);
        UgcVideoFragment tab = (UgcVideoFragment) album.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof UgcVideoFragment).findFirst().get();

        tab.showHotMusicDialog();
        assertEquals(View.GONE, album.findViewById(R.id.ucg_capture_header_bar).getVisibility());
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, album.findViewById(R.id.ucg_capture_header_bar).getVisibility());
        assertEquals(View.VISIBLE, album.findViewById(R.id.ugc_capture_record_root).getVisibility());

        tab.selectbeautify();
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, album.findViewById(R.id.ucg_capture_header_bar).getVisibility());
        assertEquals(View.VISIBLE, album.findViewById(R.id.ugc_capture_record_root).getVisibility());
    }

    @Test
    public void aPortraitFrameOnAScreenTallerThanSixteenByNineIsCutToTheScreensShape() {
        CaptureBitmapUtils.setScreenSize(1080, 2340);
        Bitmap photo = CaptureBitmapUtils.getCroppedBitmap(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888));
        assertEquals(1920, photo.getHeight());
        assertEquals((int) (1920 / (2340 / 1080f)), photo.getWidth());
    }

    /** Signed in, on a phone with these cameras and its storage, the "+" tab's album on its video tab: the capture page. */
    private static AlbumActivity videoTab(Application app, Camera.CameraInfo... cameras) {
        return videoTab(app, true, cameras);
    }

    /** As above, the camera and microphone allowed or not (yet). */
    private static AlbumActivity videoTab(Application app, boolean allowed, Camera.CameraInfo... cameras) {
        ShadowCamera.clearCameraInfo();
        for (int i = 0; i < cameras.length; i++) {
            ShadowCamera.addCameraInfo(i, cameras[i]);
        }
        CameraManager.getInstance().destroy(); // the app's camera singleton outlives an earlier test's Application
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StandInApp.signIn(main, "13812345678");
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (allowed) {
            shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        }
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the phone's storage, with room (400 MB)
        ShadowStatFs.registerStats(app.getExternalFilesDir(null), 100000, 100000, 100000);
        while (shadowOf(app).getNextStartedActivity() != null) {
            // what the start opened before
        }
        AlbumUtilsKt.getStartPublisherPage().invoke();
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        album.findViewById(R.id.videoTab).performClick();
        return album;
    }

    /** The music page that the video tab's music action opens: the song 青花瓷韵 tapped, then its "use" (去拍摄). */
    private static Intent shootWithSong(Application app, AlbumActivity album) {
        String sound = UgcFileManager.getDetailDraftFilePath("music_m2"); // the song as the media framework reads it (45 s)
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(sound), MediaFormat.createAudioFormat("audio/raw", 8000, 1), new byte[1024]);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(sound), new ShadowMediaPlayer.MediaInfo(45000, 0));
        MusicPlayManager.getInstance().stop(); // the player outlives a case: what an earlier case played

        // the tab's music action (the effect tools' music button) opens the music page; a song tapped there is
        // downloaded (music/link), and its "use" starts the capture page with it
        UgcVideoFragment tab = (UgcVideoFragment) album.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof UgcVideoFragment).findFirst().get();
        tab.addMusic();
        Intent menu = shadowOf(app).getNextStartedActivity();
        assertEquals(MusicMenuActivity.class.getName(), menu.getComponent().getClassName());
        MusicMenuActivity music = Robolectric.buildActivity(MusicMenuActivity.class, menu).setup().get();
        View song = StandInApp.waitForText(music.getWindow().getDecorView(), "青花瓷韵");
        while (song.findViewById(R.id.music_item_start_shoot) == null) {
            song = (View) song.getParent();
        }
        song.findViewById(R.id.music_item_info_layout).performClick();
        StandInApp.waitFor(() -> MusicPlayManager.getInstance().getPlayStatus() == MusicPlayManager.PlayStatus.PLAYING);
        song.findViewById(R.id.music_item_start_shoot).performClick();
        Intent shoot = shadowOf(app).getNextStartedActivity();
        assertEquals(UgcVideoCaptureActivity.class.getName(), shoot.getComponent().getClassName());
        return shoot;
    }
}
