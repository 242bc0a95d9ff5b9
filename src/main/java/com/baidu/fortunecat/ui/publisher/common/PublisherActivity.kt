package com.baidu.fortunecat.ui.publisher.common

import com.baidu.fortunecat.ui.base.FCActivity

/**
 * Base of the publisher screens: the post editor (CreatePostActivity) and the screens with a bar
 * above the keyboard (KeyboardAttachBarActivity). They use only what FCActivity gives them.
 */
abstract class PublisherActivity : FCActivity()
