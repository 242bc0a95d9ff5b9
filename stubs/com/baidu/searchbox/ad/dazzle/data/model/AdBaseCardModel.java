// Stand-in for the ad SDK's card model base (com.baidu.searchbox.ad.dazzle.data.model): one ad card of the ad pages.
package com.baidu.searchbox.ad.dazzle.data.model;

public abstract class AdBaseCardModel {
}
