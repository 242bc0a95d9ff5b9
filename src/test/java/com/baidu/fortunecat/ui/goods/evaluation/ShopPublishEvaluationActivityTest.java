package com.baidu.fortunecat.ui.goods.evaluation;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.fortunecat.R;
import com.baidu.fortunecat.StandInRule;
import com.baidu.fortunecat.ui.goods.order.OrderDetailActivity;
import com.baidu.fortunecat.ui.home.StandInApp;
import com.baidu.yimei.publisher.EditCompleteEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Evaluating a received order from its detail with a photo from the album (gapi/business/preevaluate, gapi/auth/bos upload,
 * gapi/business/evaluate): the goods' evaluations then hold it with its photo, and the order's detail offers it ("查看评价", the goods' evaluations).
 */
@RunWith(RobolectricTestRunner.class)
public class ShopPublishEvaluationActivityTest {

    @Rule
    public final StandInRule server = StandInRule.initialized();

    @Test
    public void publishesTheEvaluation() throws Exception {
        StandInApp.signInAs(Robolectric.buildActivity(Activity.class).setup().get(), "13812345690", server, "u1");
        // u1's order 1002 (goods s3) is received and not yet evaluated: its detail offers "评价"
        Intent order = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("order_id", "1002");
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, order).setup().get();
        TextView evaluate = detail.findViewById(R.id.btn_shop_evaluation);
        StandInApp.waitFor(() -> evaluate.isShown() && "评价".contentEquals(evaluate.getText()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // past the app's double-tap guard (isFastClick)
        shadowOf(detail.getApplication()).clearNextStartedActivities();
        evaluate.performClick();
        Intent intent = shadowOf(detail.getApplication()).getNextStartedActivity();
        assertEquals(ShopPublishEvaluationActivity.class.getName(), intent.getComponent().getClassName());
        ShopPublishEvaluationActivity screen = Robolectric.buildActivity(ShopPublishEvaluationActivity.class, intent).setup().get();
        Thread.sleep(600); // the app's double-tap guard (isFastClick) follows the wall clock, between two taps
        ((EditText) screen.findViewById(R.id.et_evaluation_edit)).setText("包装很好，和描述一致");
        File photo = new File(screen.getCacheDir(), "parcel.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        EventBus.getDefault().post(new EditCompleteEvent(new ArrayList<>(List.of(photo.getAbsolutePath())))); // as the album hands it back
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.tv_publish).performClick();
        boolean listed = false;
        for (int i = 0; i < 100 && !listed; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50); // the stand-in server answers in real time
            listed = evaluationsOfS3().contains("包装很好，和描述一致");
        }
        assertTrue(listed);
        assertTrue("with its photo, uploaded (gapi/auth/bos)", evaluationsOfS3().contains("bos/u1/"));

        // the order's detail now offers its evaluation ("查看评价"): the goods' evaluations
        OrderDetailActivity again = Robolectric.buildActivity(OrderDetailActivity.class, order).setup().get();
        TextView view = again.findViewById(R.id.btn_shop_evaluation);
        StandInApp.waitFor(() -> view.isShown() && "查看评价".contentEquals(view.getText()));
        Thread.sleep(600); // past the app's double-tap guard (isFastClick reads the wall clock)
        shadowOf(again.getApplication()).clearNextStartedActivities();
        view.performClick();
        Intent all = shadowOf(again.getApplication()).getNextStartedActivity();
        assertEquals(ShopAllEvaluationActivity.class.getName(), all.getComponent().getClassName());
        assertEquals("s3", all.getStringExtra("sku_id"));
    }

    private String evaluationsOfS3() throws Exception {
        try (InputStream in = new URL(server.baseUrl() + "gapi/business/evaluationlist?sku_id=s3").openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
