package com.baidu.fortunecat.ui.my.setting;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import com.baidu.fortunecat.R;
import com.baidu.fortunecat.StandInRule;
import com.baidu.fortunecat.ui.my.MeTab;
import com.baidu.sapi2.WebLoginActivity;
import com.baidu.fortunecat.ui.home.StandInApp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** About (Me tab → settings → about): the version, and the logo's long press opens the debug info, copied on a tap; its sign-in (for a signed-out user) opens the web sign-in page. */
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

        dialog.findViewById(R.id.debug_login).performClick(); // the dialog's sign-in opens the web sign-in page
        MeTab.opened(about, WebLoginActivity.class);
    }
}
