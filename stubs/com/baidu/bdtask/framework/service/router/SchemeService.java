// Stand-in for the task SDK's scheme service (com.baidu.bdtask.framework.service.router): the host opens the schemes a task view sends.
package com.baidu.bdtask.framework.service.router;

public interface SchemeService {
    void onIntercept(String scheme, int type);
}
