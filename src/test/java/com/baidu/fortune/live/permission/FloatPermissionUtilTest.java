package com.baidu.fortune.live.permission;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The floating live window's permission: asking for it where no settings screen can take the request reports "unknown" at once. */
@RunWith(RobolectricTestRunner.class)
public class FloatPermissionUtilTest {

    @Test
    public void requestWithoutSettingsScreenIsUnknown() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();


        List<Integer> results = new ArrayList<>();
        FloatPermissionUtil.INSTANCE.requestPermission(activity, results::add);
        assertEquals(1, results.size());
        assertEquals(FloatPermissionUtil.PERMISSION_UNKNOWN, (int) results.get(0));
    }
}
