/*
 * Implements IAgentSpring with a delegateLifeCycle that ignores both the peer process name and the
 * delegate flag.
 */
package com.baidu.fortunecat.core.ioc

import com.baidu.pyramid.annotation.Service
import com.baidu.searchbox.process.ipc.agent.spring.IAgentSpring

@Service
class IAgentSprintImpl:IAgentSpring {
    override fun delegateLifeCycle(peerProcessName: String?, isDelegate: Boolean) {

    }
}
