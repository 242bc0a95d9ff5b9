// Stand-in for the Ala live SDK's payment channel kinds (com.baidu.live.tbadk.pay.channel.interfaces.PayChannelType).
package com.baidu.live.tbadk.pay.channel.interfaces;

public enum PayChannelType {
    WALLET, WECHAT, ALIPAY
}
