// Stand-in for the gift SDK's bear-paw gift send request (com.baidu.livegift.giftlist.AlaBearPawGiftSendHttpMessage), command 1021210.
package com.baidu.livegift.giftlist;

public class AlaBearPawGiftSendHttpMessage extends AlaGiftSendHttpMessage {
    public AlaBearPawGiftSendHttpMessage() {
        super(1021210);
    }
}
