// Stand-in for the Ala live SDK's follow-state callback (com.baidu.live.tbadk.attention.IAttentionStatusCallBack).
package com.baidu.live.tbadk.attention;

public interface IAttentionStatusCallBack {
}
