// Stand-in for the gift SDK's send request (com.baidu.livegift.giftlist.AlaGiftSendHttpMessage): the
// paid gift order (command 1021015); besides the form it keeps what the send was, for the answer's
// statistics.
package com.baidu.livegift.giftlist;

import com.baidu.live.adp.framework.message.HttpMessage;

import java.util.HashMap;
import java.util.Map;

public class AlaGiftSendHttpMessage extends HttpMessage {
    public String giftId;
    public String giftName;
    public String giftUrl;
    public long giftCount;
    public long giftPrice;
    public String liveId;
    public String roomId;
    public String feedId;
    public String otherParams;
    public String sceneFrom;
    public long serial;
    /** Serial of each merged panel tap to its count. */
    public final Map<Long, Long> mergedRequestMap = new HashMap<>();

    public AlaGiftSendHttpMessage() {
        this(1021015);
    }

    protected AlaGiftSendHttpMessage(int cmd) {
        super(cmd);
    }
}
