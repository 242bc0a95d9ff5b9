/*
 * Tests SimcardTelcomCommandListener and SimCardHelper together. A command's auth value turns SIM
 * handling on ("1") or off ("0"), but only when its version differs from the last one applied.
 * With handling on and mobile data active, SimCardConnectChangeReceiver hands the card kept in
 * shared preferences to each registered ISimCardObserver.
 */
package com.baidu.searchbox.libsimcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.baidu.android.util.sp.SharedPrefsWrapper;
import com.baidu.searchbox.libsimcard.helper.ISimCardObserver;
import com.baidu.searchbox.libsimcard.helper.SimCardHelper;
import com.baidu.searchbox.libsimcard.receiver.SimCardConnectChangeReceiver;
import com.baidu.searchbox.net.update.v2.ActionData;
import com.baidu.searchbox.simcard.update.SimcardTelcomCommandListener;
import com.baidu.searchbox.simcard.update.SimcardTelcomModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The SIM module: the cloud command "telcom_simcard" (simcard) turns SIM handling on and off, once per command
 * version; with it on, the manifest's receiver (libsimcard) reports the kept card on a switch to mobile data.
 */
@RunWith(RobolectricTestRunner.class)
public class SimCardTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Each test builds its own listener, while SimCardHelper is one shared instance.
     */
    private final SimcardTelcomCommandListener listener = new SimcardTelcomCommandListener();

    @Test
    public void commandSwitchesSimHandling() {
        assertTrue(listener.executeCommand(app, "free_simcard", "telcom_simcard", command("1", "1")));
        assertTrue(SimCardHelper.getInstance().isEnable());

        // the same version again is not applied
        assertFalse(listener.executeCommand(app, "free_simcard", "telcom_simcard", command("1", "0")));
        assertTrue(SimCardHelper.getInstance().isEnable());

        // A new version "2" is applied again: it returns true, and its auth "0" turns handling
        // off.
        assertTrue(listener.executeCommand(app, "free_simcard", "telcom_simcard", command("2", "0")));
        assertFalse(SimCardHelper.getInstance().isEnable());
    }

    @Test
    public void mobileDataReportsTheKeptCard() {
        // Version "9" is used by no other command here, so it is applied even after the other
        // test's commands have run; its auth "1" turns handling on.
        listener.executeCommand(app, "free_simcard", "telcom_simcard", command("9", "1"));
        new SharedPrefsWrapper("").edit()
                .putString(SimCardHelper.KEY_VALIDATE_RESULT, "{\"isp\":\"CT\",\"product\":\"1\"}").commit();
        // Makes connected mobile data the active network, the case in which the receiver reports
        // the card.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        List<String> seen = new ArrayList<>();
        ISimCardObserver observer = (validated, card) -> seen.add(validated + " " + card.getIsp() + " " + card.getProduct());
        SimCardHelper.getInstance().register(observer);
        try {
            new SimCardConnectChangeReceiver().onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            // Runs what the receiver posted to the main thread before the observer is taken off.
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            // Unregistering in finally keeps the shared helper from holding this observer if the
            // receive throws.
            SimCardHelper.getInstance().unregister(observer);
        }
        // Exactly one report arrives: validated is true, and the isp and product are read from the
        // stored JSON.
        assertEquals(List.of("true CT 1"), seen);
    }

    /**
     * Builds the command data the listener reads: a version compared against the last one applied,
     * and the model's auth switch.
     */
    private static ActionData<SimcardTelcomModel> command(String version, String auth) {
        ActionData<SimcardTelcomModel> data = new ActionData<>();
        data.version = version;
        data.data = new SimcardTelcomModel();
        data.data.auth = auth;
        return data;
    }
}
