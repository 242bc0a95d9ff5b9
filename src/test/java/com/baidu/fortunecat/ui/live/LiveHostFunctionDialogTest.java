package com.baidu.fortunecat.ui.live;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.baidu.fortunecat.R;
import com.baidu.fortunecat.StandInRule;
import com.baidu.fortunecat.ui.home.SelectLiveDialog;
import com.baidu.fortunecat.ui.home.StandInApp;
import com.baidu.tieba.sdk.internal.HostLivePageActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The host room's settings panel (jobs G5): an anchor (u2) goes live from the chooser and switches mute, mirror,
 * camera and flash light on the pusher; the panel follows the pusher's state (mirror on the front camera only, the
 * flash light on the back one).
 */
@RunWith(RobolectricTestRunner.class)
public class LiveHostFunctionDialogTest {

    @Rule
    public final StandInRule server = StandInRule.initialized();

    @Test
    public void anchorSwitchesMuteMirrorCameraAndFlash() throws Exception {
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        StandInApp.signInAs(home, "13812345678", server, "u2");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        SelectLiveDialog chooser = new SelectLiveDialog(home);
        chooser.show();
        chooser.findViewById(R.id.btn_identify).performClick();
        Intent[] page = new Intent[1];
        StandInApp.waitFor(() -> (page[0] = shadowOf(home).getNextStartedActivity()) != null);
        HostLivePageActivity host = Robolectric.buildActivity(HostLivePageActivity.class, page[0]).setup().get();
        View settings = host.findViewById(R.id.iv_live_setting);
        StandInApp.waitFor(() -> settings.isShown());

        Thread.sleep(600); // the app's double-tap guard, between taps
        settings.performClick();
        View panel = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        tap(panel, R.id.switch_mute);
        assertEquals("静音模式已开启\n现在观众无法听到你的声音", ShadowToast.getTextOfLatestToast());
        tap(panel, R.id.switch_mirror);
        assertEquals("镜像已开启\n观众看到的画面和你左右相反", ShadowToast.getTextOfLatestToast());

        tap(panel, R.id.switch_camera); // the back camera: no mirror, a flash light
        tap(panel, R.id.switch_mirror);
        assertEquals("镜像不可用", ShadowToast.getTextOfLatestToast());
        tap(panel, R.id.switch_flashlight);
        assertEquals(R.mipmap.flashlight_open, shadowOf(((ImageView) panel.findViewById(R.id.flashlight_iv)).getDrawable()).getCreatedFromResId());
        tap(panel, R.id.switch_mute);
        assertEquals("静音模式已关闭\n观众可以听到你的声音啦", ShadowToast.getTextOfLatestToast());
    }

    private static void tap(View panel, int id) throws InterruptedException {
        Thread.sleep(600);
        panel.findViewById(id).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
