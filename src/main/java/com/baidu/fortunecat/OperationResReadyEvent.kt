package com.baidu.fortunecat

/**
 * 运营资源下载完成事件
 */
data class OperationResReadyEvent( val opType: OperationResourcesManager.OperationType)
