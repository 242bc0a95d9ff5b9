/*
 * Builds the chat's picture chooser and walks its two panels in order: the pictures panel starts
 * visible and the album panel invisible, back switches to the album list with its album title, and
 * the album panel's option button clears the static selection in SelectUtil and finishes the
 * activity.
 */
package com.baidu.fortunecat.im.imagechooser;

import android.view.View;
import android.widget.TextView;

import com.baidu.fortunecat.R;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The chat's picture chooser: it opens on a folder's pictures (the camera folder first), its back shows the album
 * list, and its cancel drops the picked pictures and leaves.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageChooseActivityTest {

    @Test
    public void opensOnThePicturesBackShowsTheAlbumsAndCancelDropsThePicks() {
        ImageChooseActivity activity = Robolectric.buildActivity(ImageChooseActivity.class).setup().get();
        // One picture is picked after setup, so the zero count at the end shows that the cancel
        // cleared it.
        SelectUtil.saveSelectedImags("/sdcard/DCIM/Camera/a.jpg", null);
        View pictures = activity.findViewById(R.id.imageschooser_lv_layout);
        View albums = activity.findViewById(R.id.imageschooser_gv_layout);
        assertEquals(View.VISIBLE, pictures.getVisibility());
        // INVISIBLE, not GONE: the hidden album panel still keeps its layout space.
        assertEquals(View.INVISIBLE, albums.getVisibility());

        pictures.findViewById(R.id.imagechooser_back).performClick();
        assertEquals(View.VISIBLE, albums.getVisibility());
        assertEquals(activity.getString(R.string.imagechooser_album),
                ((TextView) albums.findViewById(R.id.imagechooser_title)).getText().toString());

        // On the album panel the option button acts as cancel.
        albums.findViewById(R.id.imagechooser_option).performClick();
        assertEquals(0, SelectUtil.getSelectedCount());
        assertTrue(activity.isFinishing());
    }
}
