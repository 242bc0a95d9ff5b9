package com.baidu.fortune.live.permission;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSettings;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The floating live window's permission: the check follows the system's draw-over-apps grant,
 * and asking for it where no settings screen can take the request reports "unknown" at once.
 */
@RunWith(RobolectricTestRunner.class)
public class FloatPermissionUtilTest {

    @Test
    public void checkFollowsTheGrantAndRequestWithoutSettingsScreenIsUnknown() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        ShadowSettings.setCanDrawOverlays(false);
        assertFalse(FloatPermissionUtil.INSTANCE.checkPermission(activity));
        ShadowSettings.setCanDrawOverlays(true);
        assertTrue(FloatPermissionUtil.INSTANCE.checkPermission(activity));

        List<Integer> results = new ArrayList<>();
        FloatPermissionUtil.INSTANCE.requestPermission(activity, results::add);
        assertEquals(1, results.size());
        assertEquals(FloatPermissionUtil.PERMISSION_UNKNOWN, (int) results.get(0));
    }
}
