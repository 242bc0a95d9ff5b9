// Stand-in for the task SDK's HTTP service (com.baidu.bdtask.framework.service.http): the host adds its own parameters to each task request.
package com.baidu.bdtask.framework.service.http;

import java.util.Map;

public interface HttpService {
    Map<String, String> getExtraRequestParams();
}
