// Stand-in for the Ala live SDK's payment channel factory (payment answers unpaid here) (com.baidu.live.tbadk.pay.channel.interfaces.IPayChannelBuilder).
package com.baidu.live.tbadk.pay.channel.interfaces;

public interface IPayChannelBuilder {
}
