// Stand-in for the IPC SDK's IAgentSpring: told when a delegation process starts or stops acting for
// another.
package com.baidu.searchbox.process.ipc.agent.spring;

public interface IAgentSpring {
    void delegateLifeCycle(String peerProcessName, boolean isDelegate);
}
