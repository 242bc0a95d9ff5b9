package com.baidu.livegift.graffitigift;

import android.graphics.PointF;
import android.graphics.Rect;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.baidu.fortunecat.R;
import com.baidu.fortunecat.StandInRule;
import com.baidu.fortunecat.ui.home.StandInApp;
import com.baidu.live.giftdata.AlaGraffitiData;
import com.baidu.live.giftdata.AlaGraffitiPointDesData;
import com.baidu.live.giftpanel.LiveGiftRoom;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Another viewer's graffiti (three 涂鸦玉珠 beads drawn on their phone) comes to the consult room 9502 on its IM cast with
 * the drawing: the room draws it in its graffiti show, under the sender's name.
 */
@RunWith(RobolectricTestRunner.class)
public class AlaGraffitiViewHolderTest {

    @Rule
    public final StandInRule server = StandInRule.initialized();

    @Test
    public void anotherViewersGraffitiShowsInTheRoom() throws Exception {
        LiveGiftRoom.enterConsultRoom();
        AlaGraffitiData drawing = new AlaGraffitiData();
        for (int i = 0; i < 3; i++) {
            drawing.mPoints.add(new PointF(40 + 100 * i, 100));
        }
        drawing.pointCount = 3;
        drawing.mDrawRect = new Rect(40, 100, 240, 100);
        drawing.mPointSize = 32;
        drawing.mScreenW = 320;
        drawing.mScreenH = 300;
        drawing.mGraffitiPointDesDatas.add(new AlaGraffitiPointDesData("10006", "涂鸦玉珠", "", 3));
        otherViewer("standin/recharge?tdou=10");
        otherViewer("ala/sdk/v1/open/placeOrder?room_id=9502&gift_id=10006&num=3&attach_new="
                + URLEncoder.encode(drawing.toStringJson(), "utf-8") + "&gift_mul=" + URLEncoder.encode(drawing.generateGiftInfo(), "utf-8"));

        // the show names the sender by the name the stand-in gives a new viewer (not by the portrait's address)
        StandInApp.waitFor(() -> {
            TextView title = graffitiTitle();
            return title != null && title.isShown() && title.getText().toString().contains("用户");
        });
    }

    /** The graffiti show's title in any of the room's windows (the show lays itself over the room). */
    private static TextView graffitiTitle() {
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            TextView title = windows.getRootView(name).findViewById(R.id.graffiti_sender_info_txt);
            if (title != null) {
                return title;
            }
        }
        return null;
    }

    /** A request from another viewer's phone. */
    private void otherViewer(String path) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setRequestProperty("Cookie", "BDUSS=another-viewer");
        c.getInputStream().close();
    }
}
