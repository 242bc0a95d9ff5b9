// Stand-in for the image loader library's QueueProcessingType: the order in which queued loads run.
package com.baidu.sumeru.universalimageloader.core.assist;

public enum QueueProcessingType {
    FIFO,
    LIFO
}
