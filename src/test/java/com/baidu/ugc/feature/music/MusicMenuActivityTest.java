package com.baidu.ugc.feature.music;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.fortunecat.MainActivity;
import com.baidu.fortunecat.StandInRule;
import com.baidu.fortunecat.ui.home.StandInApp;
import com.baidu.fortunecat.ui.publish.util.PublishUtils;
import com.baidu.ugc.R;
import com.baidu.ugc.ui.activity.UgcVideoPreviewActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The capture's music page (as the edit screen opens it; a song picked there is PickedVideoTest's) lists the music menus
 * and the songs that the capture API serves, and a menu opens the page of its songs; a search lists the matching
 * songs; a song collected there (music/collect) stays collected for the user, so the page opened again takes it out.
 */
@RunWith(RobolectricTestRunner.class)
public class MusicMenuActivityTest {

    @Rule
    public final StandInRule server = StandInRule.initialized();

    @Test
    public void aMenuListsItsSongs() {
        PublishUtils.initCaptureFragment(1); // as the publisher's video page sets the capture up
        View page = open();
        assertNotNull(StandInApp.waitForText(page, "青花瓷韵")); // the served menus and songs
        View menu = StandInApp.findExactText(page, "国风");
        while (!menu.hasOnClickListeners()) {
            menu = (View) menu.getParent();
        }
        menu.performClick();
        Intent assort = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MusicAssortActivity.class.getName(), assort.getComponent().getClassName());
        View songs = Robolectric.buildActivity(MusicAssortActivity.class, assort).setup().get().getWindow().getDecorView();
        assertNotNull(StandInApp.waitForText(songs, "青花瓷韵"));
        assertNull(StandInApp.findText(songs, "玉声")); // another menu's song
    }

    @Test
    public void aSearchListsTheMatchingSongs() {
        PublishUtils.initCaptureFragment(1);
        View page = open();
        StandInApp.waitForText(page, "青花瓷韵");
        EditText box = page.findViewById(R.id.search_edit_text);
        box.requestFocus();
        box.setText("青花");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        View results = page.findViewById(R.id.music_search_layout);
        assertNotNull(StandInApp.waitForText(results, "青花瓷韵"));
        assertNull(StandInApp.findText(results, "玉声"));
        assertNull(StandInApp.waitForText(page.findViewById(R.id.music_sug_recycler), "青花")); // no suggestion covers them
    }

    @Test
    public void typingShowsSuggestions() {
        PublishUtils.initCaptureFragment(1);
        View page = open();
        StandInApp.waitForText(page, "青花瓷韵");
        EditText box = page.findViewById(R.id.search_edit_text);
        box.requestFocus();
        box.setText("青花");
        RecyclerView sug = page.findViewById(R.id.music_sug_recycler);
        StandInApp.waitFor(() -> sug.getVisibility() == View.VISIBLE && sug.getAdapter().getItemCount() > 0);
    }

    @Test
    public void aCollectedSongStaysCollected() {
        Application app = RuntimeEnvironment.getApplication();
        StandInApp.signIn(Robolectric.buildActivity(MainActivity.class).setup().get(), "13812345678");
        PublishUtils.initCaptureFragment(1);
        row(open()).findViewById(R.id.music_item_collect).performClick();
        StandInApp.waitFor(() -> toast(app.getString(R.string.ugc_music_collect_success)));

        row(open()).findViewById(R.id.music_item_collect).performClick(); // the song as the server lists it for the user
        StandInApp.waitFor(() -> toast(app.getString(R.string.ugc_music_not_collect_success)));
    }

    @Test
    public void twoSongsCollectedAtOnceAreBothCollected() {
        StandInApp.signIn(Robolectric.buildActivity(MainActivity.class).setup().get(), "13812345678");
        PublishUtils.initCaptureFragment(1);
        View page = open();
        row(page, "玉声").findViewById(R.id.music_item_collect).performClick();
        row(page, "青花瓷韵").findViewById(R.id.music_item_collect).performClick(); // before the first answer
        StandInApp.waitFor(() -> collected(row(page, "玉声")) && collected(row(page, "青花瓷韵")));
    }

    private static boolean collected(View row) {
        ImageView icon = row.findViewById(R.id.music_item_collect);
        return shadowOf(icon.getDrawable()).getCreatedFromResId() == R.drawable.ic_musichome_keep;
    }

    /** The music page as the edit screen's music button opens it (MusicMenuActivity.launchActivity, source 2). */
    private static View open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MusicMenuActivity.class)
                .putExtra(MusicMenuActivity.SOURCE_TYPE_KEY, 2).putExtra("pretab", UgcVideoPreviewActivity.UGC_PREVIEW_TAB);
        return Robolectric.buildActivity(MusicMenuActivity.class, intent).setup().get().getWindow().getDecorView();
    }

    /** The row of the song 青花瓷韵 once listed. */
    private static View row(View page) {
        return row(page, "青花瓷韵");
    }

    private static View row(View page, String song) {
        View row = StandInApp.waitForText(page, song);
        while (row.findViewById(R.id.music_item_collect) == null) {
            row = (View) row.getParent();
        }
        return row;
    }

    private static boolean toast(String text) {
        return ShadowToast.getLatestToast() != null && (text.equals(ShadowToast.getTextOfLatestToast())
                || ShadowToast.getLatestToast().getView() != null && StandInApp.findText(ShadowToast.getLatestToast().getView(), text) != null);
    }
}
