package com.baidu.fortunecat.core.ioc

/**
 * The behaviour uploader that BehaviorUploader_Factory hands out. Nothing in the app gives it
 * behaviour records yet, so it holds none.
 */
class BehaviorUploader
