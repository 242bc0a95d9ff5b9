// Stand-in for the gift SDK's free gift send request (com.baidu.livegift.giftlist.AlaFreeGiftSendHttpMessage), command 1021209.
package com.baidu.livegift.giftlist;

public class AlaFreeGiftSendHttpMessage extends AlaGiftSendHttpMessage {
    public AlaFreeGiftSendHttpMessage() {
        super(1021209);
    }
}
