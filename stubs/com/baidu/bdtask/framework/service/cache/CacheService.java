// Stand-in for the task SDK's cache service (com.baidu.bdtask.framework.service.cache); the code reads no member of it.
package com.baidu.bdtask.framework.service.cache;

public interface CacheService {
}
