/*
 * Checks two common/ui widgets under Robolectric. LoadingFloatView must show its text and finish
 * loading its Lottie animation, and ClipVideoView must measure itself to a set aspect ratio under
 * both the crop and the fit scale types.
 */
package common.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View.MeasureSpec;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.baidu.minivideo.framework.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** common/ui's widgets. */
@RunWith(RobolectricTestRunner.class)
public class CommonUiTest {

    /** The floating loading tip shows its text over its loading animation (the asset it names). */
    @Test
    public void showsTextOverItsAnimation() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoadingFloatView tip = new LoadingFloatView(activity);
        activity.setContentView(tip);
        tip.setText("加载中");
        LottieAnimationView animation = tip.findViewById(R.id.loading_animation_view);
        // The Lottie composition loads asynchronously. The test polls up to 100 rounds of 20 ms,
        // about 2 s, idling the main looper each round so the loaded result can be delivered.
        for (int i = 0; i < 100 && animation.getComposition() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals("加载中", ((TextView) tip.findViewById(R.id.loading_text)).getText().toString());
        assertNotNull(animation.getComposition());
    }

    /** A clip keeps its aspect ratio: cropped it fills the space, fitted it stays inside. */
    @Test
    public void measuresToTheClipsAspect() {
        ClipVideoView video = new ClipVideoView(RuntimeEnvironment.getApplication(), null);
        video.setAspectRatio(16.0 / 9);
        int width = MeasureSpec.makeMeasureSpec(1000, MeasureSpec.EXACTLY);
        int height = MeasureSpec.makeMeasureSpec(500, MeasureSpec.EXACTLY);

        video.setScaleType(ClipVideoView.TYPE_CORP_CENTER);
        video.measure(width, height);
        assertEquals(1000, video.getMeasuredWidth());
        // Crop fills the width, 1000, and derives the height from the ratio: 1000 * 9 / 16 =
        // 562.5, kept as 562. This exceeds the 500 on offer.
        assertEquals(562, video.getMeasuredHeight());

        video.setScaleType(0);
        video.measure(width, height);
        // Scale type 0 fits inside the space: the height is capped at 500 and the width follows,
        // 500 * 16 / 9 = 888.9, kept as 888.
        assertEquals(888, video.getMeasuredWidth());
        assertEquals(500, video.getMeasuredHeight());
    }
}
