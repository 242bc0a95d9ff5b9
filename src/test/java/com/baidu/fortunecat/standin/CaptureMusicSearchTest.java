package com.baidu.fortunecat.standin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.baidu.fortunecat.StandInRule;
import com.baidu.ugc.UgcSdk;
import com.baidu.ugc.bean.MusicBaseBean;
import com.baidu.ugc.bean.MusicData;
import com.baidu.ugc.feature.music.manager.MusicSearchManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** The capture module's music search (its API base under the app's URL setting) lists the music whose title holds the words, and only it. */
@RunWith(RobolectricTestRunner.class)
public class CaptureMusicSearchTest {

    @Rule
    public final StandInRule server = StandInRule.serverOnly();

    @Test
    public void searchListsTheMatchingMusic() throws Exception {
        UgcSdk.getInstance().initContext(RuntimeEnvironment.getApplication());
        AtomicReference<List<MusicBaseBean>> found = new AtomicReference<>();
        MusicSearchManager search = new MusicSearchManager((success, type, catId, key, list) ->
                found.set(success && list != null ? list : new ArrayList<>()));
        search.request("", "青花");
        for (int k = 0; k < 250 && found.get() == null; k++) {
            Thread.sleep(20);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        assertEquals(String.valueOf(found.get()), 1, found.get().size());
        MusicData music = (MusicData) found.get().get(0);
        assertEquals("青花瓷韵", music.title);
        assertTrue(music.url, music.url.startsWith(server.baseUrl() + "audio/"));
    }
}
