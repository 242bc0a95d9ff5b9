package common.ui.widget;

import static org.junit.Assert.assertEquals;

import android.view.View.MeasureSpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A clip keeps its aspect ratio: cropped it fills the space, fitted it stays inside. */
@RunWith(RobolectricTestRunner.class)
public class ClipVideoViewTest {

    @Test
    public void measuresToTheClipsAspect() {
        ClipVideoView video = new ClipVideoView(RuntimeEnvironment.getApplication(), null);
        video.setAspectRatio(16.0 / 9);
        int width = MeasureSpec.makeMeasureSpec(1000, MeasureSpec.EXACTLY);
        int height = MeasureSpec.makeMeasureSpec(500, MeasureSpec.EXACTLY);

        video.setScaleType(ClipVideoView.TYPE_CORP_CENTER);
        video.measure(width, height);
        assertEquals(1000, video.getMeasuredWidth());
        assertEquals(562, video.getMeasuredHeight());

        video.setScaleType(0);
        video.measure(width, height);
        assertEquals(888, video.getMeasuredWidth());
        assertEquals(500, video.getMeasuredHeight());
    }
}
