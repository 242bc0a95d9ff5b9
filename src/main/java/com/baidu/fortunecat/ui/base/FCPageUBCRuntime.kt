/*
 * Exposes a page-show reporting interface, a do-nothing implementation of it, and a nullable
 * instance fetched from a factory.
 */
package com.baidu.fortunecat.ui.base

import com.baidu.fortunecat.core.ioc.FCPageUBCImpl_Factory
import com.baidu.pyramid.annotation.Autowired
import com.baidu.pyramid.annotation.Inject

@Autowired
object FCPageUBCRuntime {

    val EMPTY = object: IFCPageUBC {
        override fun ubcPageShow(page: String?) {

        }
    }

    /**
     * Not cached: each read calls the factory again.
     */
    @get:Inject
    val ubcInstance: IFCPageUBC?
        get() = FCPageUBCImpl_Factory.get()


    interface IFCPageUBC {
        fun ubcPageShow(page: String?)
    }
}
