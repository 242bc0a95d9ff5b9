package com.baidu.searchbox.player.helper;

/**
 * The barrage of a player's layers, as the layers hand it on in "layer_event_barrage_disable"
 * (with whether sending barrages is disabled).
 */
public class BarrageLayerController {
}
