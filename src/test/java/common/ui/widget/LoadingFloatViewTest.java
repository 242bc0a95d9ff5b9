package common.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.baidu.minivideo.framework.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The floating loading tip shows its text over its loading animation (the asset it names). */
@RunWith(RobolectricTestRunner.class)
public class LoadingFloatViewTest {

    @Test
    public void showsTextOverItsAnimation() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoadingFloatView tip = new LoadingFloatView(activity);
        activity.setContentView(tip);
        tip.setText("加载中");
        LottieAnimationView animation = tip.findViewById(R.id.loading_animation_view);
        for (int i = 0; i < 100 && animation.getComposition() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals("加载中", ((TextView) tip.findViewById(R.id.loading_text)).getText().toString());
        assertNotNull(animation.getComposition());
    }
}
