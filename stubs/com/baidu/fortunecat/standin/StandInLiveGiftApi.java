/*
 * Part of the stand-in for the app's own HTTP servers (see StandInServer): the live gifts' T-bean recharge. The app's
 * recharge goes through the host's payment service, which this host does not have, so a recharge is never paid here
 * (the app's T-bean panel answers unpaid). A test stands in for the payment once it is made: the control
 * standin/recharge?tdou=N credits the requesting viewer's T-bean balance (the one that ala/sdk/v1/open/getUserScore
 * answers and a paid gift's placeOrder spends), as the live server does when the payment service tells it. The app
 * never calls it. The control standin/voicechat?room_id=N stands in for the anchor's back office opening voice chat
 * with viewers in that room (its speech_connect switch in the enter answer); the queue, pay and RTC token routes
 * (liveconnect/*) are the live server's, in StandInLiveApi.
 */
package com.baidu.fortunecat.standin;

import static com.baidu.fortunecat.standin.StandInContentApi.obj;
import static com.baidu.fortunecat.standin.StandInStore.l;

import com.baidu.fortunecat.standin.StandInServer.Fail;
import com.google.gson.JsonObject;

final class StandInLiveGiftApi {

    private StandInLiveGiftApi() {
    }

    static void register(StandInServer server) {
        StandInStore db = server.store;
        StandInLiveApi a = new StandInLiveApi(db);
        server.route("standin/voicechat", r -> {
            JsonObject live = a.room(r.p("room_id"));
            if (!live.has("switch")) {
                live.add("switch", new JsonObject());
            }
            live.getAsJsonObject("switch").add("speech_connect", obj("enable", 1));
            return null;
        });
        server.route("standin/recharge", r -> {
            long tdou = r.intP("tdou", 0);
            if (tdou <= 0) {
                throw new Fail(400, "缺少tdou");
            }
            JsonObject me = db.signedInViewer(r);
            me.addProperty("tdou", l(me, "tdou") + tdou);
            me.addProperty("charged", l(me, "charged") + 1); // no longer a first charge (bdlive/user/isFirstCharge)
            return obj("tdou", l(me, "tdou"));
        });
    }
}
