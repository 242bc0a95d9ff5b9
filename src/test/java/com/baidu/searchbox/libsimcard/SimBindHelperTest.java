package com.baidu.searchbox.libsimcard;

import com.baidu.android.util.sp.SharedPrefsWrapper;
import com.baidu.searchbox.libsimcard.helper.ISimBindObserver;
import com.baidu.searchbox.libsimcard.helper.SimBindHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static java.util.Arrays.asList;

/** The SIM bind status kept on disk is pushed to the registered observers. */
@RunWith(RobolectricTestRunner.class)
public class SimBindHelperTest {

    @Test
    public void keptBindStatusReachesObservers() {
        final List<Boolean> seen = new ArrayList<>();
        ISimBindObserver observer = new ISimBindObserver() {
            @Override
            public void updateSimBindStatus(boolean isSimBindStatus) {
                seen.add(isSimBindStatus);
            }
        };
        SimBindHelper helper = SimBindHelper.getInstance();
        helper.register(observer);
        try {
            helper.notifySimBindObservers();
            new SharedPrefsWrapper("").edit()
                    .putString(SimBindHelper.PREF_SIM_BIND_STATUS, SimBindHelper.SIM_BIND_STATUS_YES).commit();
            helper.notifySimBindObservers();
        } finally {
            helper.unregister(observer);
        }
        assertEquals(asList(false, true), seen);
    }
}
