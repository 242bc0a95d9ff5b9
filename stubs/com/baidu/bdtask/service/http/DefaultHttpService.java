// Stand-in for the task SDK's default HTTP service: adds no parameters of its own.
package com.baidu.bdtask.service.http;

import com.baidu.bdtask.framework.service.http.HttpService;

import java.util.Collections;
import java.util.Map;

public class DefaultHttpService implements HttpService {
    @Override
    public Map<String, String> getExtraRequestParams() {
        return Collections.emptyMap();
    }
}
