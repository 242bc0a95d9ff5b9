package com.baidu.searchbox;

/**
 * Marker with no methods: a type that implements it keeps its names (JS bridge classes, storage).
 */
public interface NoProGuard {

}
