package com.baidu.fortunecat.ui.identify.publish;

import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.fortunecat.R;
import com.baidu.fortunecat.FreshApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The guide to applying for an appraisal: which photo goes in which slot, in the slots' order; a tap on the guide closes it. */
@RunWith(RobolectricTestRunner.class)
public class IdentifyPublishGuideActivityTest {

    @Before
    public void start() {
        FreshApp.agreed(); // the guide asks no server
    }

    @Test
    public void labelsThePhotoSlotsAndCloses() {
        IdentifyPublishGuideActivity guide = Robolectric.buildActivity(IdentifyPublishGuideActivity.class).setup().get();
        ViewGroup grid = guide.findViewById(R.id.item_grid);
        String[] expected = {"正面照片", "背面照片", "侧面照片", "其他照片"};
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], ((TextView) grid.getChildAt(i).findViewById(R.id.photo_tips_tv)).getText().toString());
        }
        guide.findViewById(R.id.guide_end_view).performClick();
        assertTrue(guide.isFinishing());
    }
}
