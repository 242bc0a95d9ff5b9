package com.baidu.fortunecat.im.imagechooser;

import android.view.View;
import android.widget.TextView;

import com.baidu.fortunecat.R;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The chat's picture chooser: it opens on the album list, and its cancel drops the picked pictures and leaves. */
@RunWith(RobolectricTestRunner.class)
public class ImageChooseActivityTest {

    @Test
    public void opensOnTheAlbumListAndCancelDropsThePicks() {
        List<ImageGroup.ImageStruct> images = new ArrayList<>();
        images.add(new ImageGroup.ImageStruct("/sdcard/DCIM/Camera/a.jpg", null));
        SelectUtil.setmImages(images);
        SelectUtil.saveSelectedImags("/sdcard/DCIM/Camera/a.jpg", null);

        ImageChooseActivity activity = Robolectric.buildActivity(ImageChooseActivity.class).setup().get();
        View albums = activity.findViewById(R.id.imageschooser_gv_layout);
        TextView title = albums.findViewById(R.id.imagechooser_title);
        assertEquals(View.VISIBLE, albums.getVisibility());
        assertEquals(activity.getString(R.string.imagechooser_album), title.getText().toString());

        albums.findViewById(R.id.imagechooser_option).performClick();
        assertEquals(0, SelectUtil.getSelectedCount());
        assertTrue(activity.isFinishing());
    }
}
