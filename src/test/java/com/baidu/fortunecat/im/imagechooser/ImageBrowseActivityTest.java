/*
 * Checks that the chat's picture browser, opened at index 1 of a two-picture list held in
 * SelectUtil, adds the shown picture to the selection when its check box is tapped and removes it
 * on a second tap, with the send button's label ending in the count. SelectUtil's state is static
 * and shared across tests, so it is cleared after each one.
 */
package com.baidu.fortunecat.im.imagechooser;

import android.content.Intent;
import android.widget.Button;
import android.widget.CheckBox;

import com.baidu.fortunecat.R;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The chat's picture browser: the check box picks the picture on screen for sending, and unpicks it. */
@RunWith(RobolectricTestRunner.class)
public class ImageBrowseActivityTest {

    @After
    public void clear() {
        // Without this the picked path would stay selected for the next test in the same process.
        SelectUtil.clearSelectedImags();
    }

    @Test
    public void checkBoxPicksAndUnpicksTheShownPicture() {
        List<ImageGroup.ImageStruct> images = new ArrayList<>();
        images.add(new ImageGroup.ImageStruct("/sdcard/DCIM/Camera/a.jpg", null));
        images.add(new ImageGroup.ImageStruct("/sdcard/DCIM/Camera/b.jpg", null));
        // The browser reads its pictures from SelectUtil, so the list must be set before the
        // activity is built.
        SelectUtil.setmImages(images);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageBrowseActivity.class)
                .putExtra(ImageBrowseActivity.EXTRA_INDEX, 1);
        ImageBrowseActivity activity = Robolectric.buildActivity(ImageBrowseActivity.class, intent).setup().get();
        CheckBox check = activity.findViewById(R.id.imagechooser_selected);
        Button send = activity.findViewById(R.id.imagechooser_send);

        check.performClick();
        assertTrue(SelectUtil.hasImage("/sdcard/DCIM/Camera/b.jpg"));
        assertEquals(1, SelectUtil.getSelectedCount());
        // The send label ends with the picked count in brackets, (1) after one pick.
        assertTrue(send.getText().toString().endsWith("(1)"));

        check.performClick();
        assertFalse(SelectUtil.hasImage("/sdcard/DCIM/Camera/b.jpg"));
        assertEquals(0, SelectUtil.getSelectedCount());
    }
}
