// Stand-in for the Ala live SDK's share channel factory (com.baidu.live.tbadk.share.single.interfaces.IShareChannelBuild).
package com.baidu.live.tbadk.share.single.interfaces;

public interface IShareChannelBuild {
}
