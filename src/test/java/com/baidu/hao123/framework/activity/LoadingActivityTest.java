/*
 * Runs a LoadingActivity subclass through Robolectric's setup, whose first resume triggers
 * onApplyLoadingData. The subclass counts each call and, while fail is set, turns the call into an
 * error through gotoError. The test then clears fail, taps the error view to reload, and ends the
 * load itself with gotoSuccessful. At each step it checks which of the three views is shown.
 */
package com.baidu.hao123.framework.activity;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A loading screen starts its load on the first resume, shows its error view when the load fails,
 * loads again when the error view is tapped, and shows its content once the data is there.
 */
@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest {

    public static class Screen extends LoadingActivity {
        int loads;
        boolean fail = true;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(new TextView(this));
        }

        @Override
        public View getLoadingView() {
            return new TextView(this);
        }

        @Override
        public View getErrorView() {
            return new TextView(this);
        }

        @Override
        public boolean useAnimation() {
            // With animation off, the view switches take effect at once, so the assertions below
            // need no looper idling.
            return false;
        }

        @Override
        public void onApplyLoadingData() {
            super.onApplyLoadingData();
            // Counts every call, including the retry triggered by tapping the error view.
            loads++;
            if (fail) {
                gotoError();
            }
        }
    }

    @Test
    public void failedLoadIsRetriedFromTheErrorView() {
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        assertEquals(1, screen.loads);
        assertEquals(LoadingActivity.ERROR, screen.getStatus());
        assertEquals(View.VISIBLE, screen.mErrorView.getVisibility());
        assertEquals(View.GONE, screen.mContentView.getVisibility());

        // Cleared before the tap so the retry does not fail again. The loading view then stays up,
        // since nothing has called gotoSuccessful yet.
        screen.fail = false;
        screen.mErrorView.performClick();
        assertEquals(2, screen.loads);
        assertEquals(View.VISIBLE, screen.mLoadingView.getVisibility());
        assertEquals(View.GONE, screen.mErrorView.getVisibility());

        screen.gotoSuccessful();
        assertEquals(View.VISIBLE, screen.mContentView.getVisibility());
        assertEquals(View.GONE, screen.mLoadingView.getVisibility());
    }
}
