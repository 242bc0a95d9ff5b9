package com.baidu.searchbox.player.ad;

import com.baidu.searchbox.player.layer.FeedBaseLayer;

/**
 * Base of the layers that show an ad over a feed player (handed on from one player to the next
 * when playing continues).
 */
public abstract class AbsAdLayer extends FeedBaseLayer {
}
