/*
 * Opens order 1001's detail with no one signed in and runs the main looper for three seconds. The
 * latest dialog must then hold the SMS sign-in view, and the activity must have added no
 * fragments.
 */
package com.baidu.fortunecat.ui.goods.order;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.baidu.fortunecat.R;
import com.baidu.fortunecat.StandInRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An order's detail asks a signed-out user to sign in first and shows no order meanwhile. */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailLoginTest {

    /**
     * Uses the rule's agreed() state rather than initialized() and signs no one in.
     */
    @Rule
    public final StandInRule server = StandInRule.agreed();

    @Test
    public void signedOutSeesTheSignInFormNotTheOrder() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("order_id", "1001");
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        // Three seconds of looper time give a delayed sign-in dialog time to appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Dialog login = ShadowDialog.getLatestDialog();
        // The ternary avoids a NullPointerException when no dialog opened, so the test fails with
        // its message.
        assertNotNull("the sign-in form", login == null ? null : login.findViewById(R.id.sms_login_view));
        // An empty fragment list shows the order's content was never added.
        assertTrue("no order", detail.getSupportFragmentManager().getFragments().isEmpty());
    }
}
