/*
 * Carries the state of one image fetch through FCOkHttpNetworkFetcher. It adds three
 * elapsed-realtime stamps in milliseconds, which the fetcher sets during the fetch and reads back
 * when it reports timings.
 */
package com.baidu.fortunecat.core.net

import com.facebook.imagepipeline.image.EncodedImage
import com.facebook.imagepipeline.producers.Consumer
import com.facebook.imagepipeline.producers.FetchState
import com.facebook.imagepipeline.producers.ProducerContext

class FCOkHttpNetworkFetchState(
        consumer: Consumer<EncodedImage>?,
        producerContext: ProducerContext?
) : FetchState(consumer, producerContext) {

    var responseTime: Long = 0
    var fetchCompleteTime: Long = 0
    var submitTime: Long = 0

}
