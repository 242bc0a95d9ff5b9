package com.baidu.fortunecat.ui.my;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.baidu.fortunecat.MainActivity;
import com.baidu.fortunecat.R;
import com.baidu.fortunecat.ui.home.StandInApp;
import com.baidu.fortunecat.ui.my.edit.EditInfoActivity;
import com.baidu.fortunecat.ui.my.personal.PersonalCenterActivity;
import com.baidu.fortunecat.ui.tab.MainTabPages;
import com.baidu.fortunecat.ui.tab.MainTabView;

import org.robolectric.Robolectric;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** For the Me tab's screens' tests: a row of the main page's Me tab, tapped as a user taps it, and the screen it opens. */
public final class MeTab {

    private MeTab() {
    }

    /** The main page on its Me tab. */
    public static MainActivity open() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        show(main);
        return main;
    }

    /** Shows the Me tab of the main page; what the main page opened by itself is dropped. */
    public static void show(MainActivity main) {
        ((MainTabView) main.findViewById(R.id.main_tab_layout)).findViewWithTag(MainTabPages.PAGE_MINE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(main.getApplication()).clearNextStartedActivities();
    }

    /** The profile editor as a signed-in user opens it from the Me tab: "my page", then its "edit" button. */
    public static EditInfoActivity editProfile(MainActivity main) {
        return tap(tap(main, R.id.enter_my_page, PersonalCenterActivity.class), R.id.edit_data, EditInfoActivity.class);
    }

    /** Taps the view of the activity (past the app's double-tap guard) and builds the screen of that class that it opens. */
    public static <T extends Activity> T tap(Activity from, int view, Class<T> screen) {
        tap(from, view);
        return opened(from, screen);
    }

    /** Taps the view of the activity, past the app's double-tap guard. */
    public static void tap(Activity from, int view) {
        try {
            Thread.sleep(600); // the double-tap guard (isFastClick) reads the wall clock
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        from.findViewById(view).performClick();
    }

    /** Builds the screen of that class that was started (other starts, such as the main page's own, are passed over). */
    public static <T extends Activity> T opened(Activity from, Class<T> screen) {
        Intent next = StandInApp.started(screen);
        assertNotNull(screen.getSimpleName() + " opens", next);
        return Robolectric.buildActivity(screen, next).setup().get();
    }
}
