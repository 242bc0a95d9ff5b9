package com.baidu.fortunecat.ui.my.setting;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import com.baidu.fortunecat.R;
import com.baidu.fortunecat.StandInRule;
import com.baidu.fortunecat.ui.my.MeTab;
import com.baidu.fortunecat.ui.home.StandInApp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** About: the version, and the logo's long press opens the debug info (with sign-in for a signed-out user), copied on a tap. */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Rule
    public final StandInRule server = StandInRule.initialized();

    @Test
    public void longPressOnTheLogoShowsTheDebugInfo() {
        AboutActivity about = MeTab.tap(MeTab.tap(MeTab.open(), R.id.settings, MySettingActivity.class), R.id.about_fc, AboutActivity.class);
        assertNotNull(StandInApp.findText(about.getWindow().getDecorView(), "1.15.1.0"));

        assertTrue(about.findViewById(R.id.logo).performLongClick());
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        View info = StandInApp.findText(dialog, "[版本信息] : 1.15.1.0");
        assertNotNull(info);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.debug_login).getVisibility());

        info.performClick();
        ClipboardManager clipboard = (ClipboardManager) about.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().contains("[push开启]"));
    }
}
