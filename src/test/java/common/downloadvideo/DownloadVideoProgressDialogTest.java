package common.downloadvideo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.baidu.minivideo.framework.R;

import common.ui.widget.RoundProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The download's progress shows on the dialog's ring; cancelling tells whether the video had arrived. */
@RunWith(RobolectricTestRunner.class)
public class DownloadVideoProgressDialogTest {

    @Test
    public void showsProgressAndReportsOnCancel() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Boolean> closed = new ArrayList<>();
        DownloadVideoProgressDialog dialog = new DownloadVideoProgressDialog(activity, closed::add);
        dialog.show();

        dialog.setRoundProgress(0.257f);
        assertEquals(25, ((RoundProgressBar) dialog.findViewById(R.id.progress_bar)).getProgress());

        dialog.findViewById(R.id.loading_cancel_text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, closed.size());
        assertEquals(false, closed.get(0));
    }
}
