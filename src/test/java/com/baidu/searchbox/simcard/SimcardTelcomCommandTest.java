package com.baidu.searchbox.simcard;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.baidu.searchbox.libsimcard.helper.SimCardHelper;
import com.baidu.searchbox.net.update.v2.ActionData;
import com.baidu.searchbox.simcard.update.SimcardTelcomCommandListener;
import com.baidu.searchbox.simcard.update.SimcardTelcomModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The cloud command "telcom_simcard" turns SIM handling on and off, once per command version. */
@RunWith(RobolectricTestRunner.class)
public class SimcardTelcomCommandTest {

    @Test
    public void commandSwitchesSimHandling() {
        Application app = RuntimeEnvironment.getApplication();
        SimcardTelcomCommandListener listener = new SimcardTelcomCommandListener();
        assertFalse(SimCardHelper.getInstance().isEnable());

        assertTrue(listener.executeCommand(app, "free_simcard", "telcom_simcard", command("1", "1")));
        assertTrue(SimCardHelper.getInstance().isEnable());

        // the same version again is not applied
        assertFalse(listener.executeCommand(app, "free_simcard", "telcom_simcard", command("1", "0")));
        assertTrue(SimCardHelper.getInstance().isEnable());

        assertTrue(listener.executeCommand(app, "free_simcard", "telcom_simcard", command("2", "0")));
        assertFalse(SimCardHelper.getInstance().isEnable());
    }

    private static ActionData<SimcardTelcomModel> command(String version, String auth) {
        ActionData<SimcardTelcomModel> data = new ActionData<>();
        data.version = version;
        data.data = new SimcardTelcomModel();
        data.data.auth = auth;
        return data;
    }
}
