package com.baidu.searchbox.libsimcard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.baidu.android.util.sp.PreferenceUtils;
import com.baidu.android.util.sp.SharedPrefsWrapper;
import com.baidu.searchbox.libsimcard.helper.ISimCardObserver;
import com.baidu.searchbox.libsimcard.helper.SimCardHelper;
import com.baidu.searchbox.libsimcard.model.SimCardData;
import com.baidu.searchbox.libsimcard.receiver.SimCardConnectChangeReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

/** With SIM handling on, a switch to mobile data reports the kept validation result to the SIM observers. */
@RunWith(RobolectricTestRunner.class)
public class SimCardConnectChangeReceiverTest {

    @Test
    public void mobileDataReportsTheKeptCard() {
        Application app = RuntimeEnvironment.getApplication();
        PreferenceUtils.setBoolean("key_telecom_switch", true);
        new SharedPrefsWrapper("").edit()
                .putString(SimCardHelper.KEY_VALIDATE_RESULT, "{\"isp\":\"CT\",\"product\":\"1\"}").commit();
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        List<String> seen = new ArrayList<>();
        ISimCardObserver observer = (validated, card) -> seen.add(validated + " " + card.getIsp() + " " + card.getProduct());
        SimCardHelper.getInstance().register(observer);
        try {
            new SimCardConnectChangeReceiver().onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            SimCardHelper.getInstance().unregister(observer);
        }
        assertEquals(List.of("true CT 1"), seen);
    }
}
