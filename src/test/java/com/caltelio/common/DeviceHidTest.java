package com.caltelio.common;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import common.network.HttpCommonParams;
import common.network.HttpHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Without the native filter library (absent here) the device hid of the request parameters is "empty". */
@RunWith(RobolectricTestRunner.class)
public class DeviceHidTest {

    @Test
    public void hidIsEmptyWithoutTheNativeFilter() {
        Application app = RuntimeEnvironment.getApplication();
        HttpHelper.getInstance().setContext(app);
        assertEquals("", SFilter.get().hFilter(app, "V", "CUID", "CONFIG", "0"));
        assertEquals("empty", HttpCommonParams.deviceHid(app));
    }
}
