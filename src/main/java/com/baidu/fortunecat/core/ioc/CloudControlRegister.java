/*
 * Registers the cloud-control data processors. The "ubc" key is mapped to a
 * UBCCloudControlProcessor and the "config" key to an UpdateCloudControlProcessor, so the
 * cloud-control runtime can route data under each key to its handler.
 */
package com.baidu.fortunecat.core.ioc;

import com.baidu.pyramid.annotation.Service;
import com.baidu.pyramid.annotation.Singleton;
import com.baidu.searchbox.cloudcontrol.processor.DataProcessors;
import com.baidu.searchbox.cloudcontrol.runtime.ICloudControlRegister;
import com.baidu.searchbox.ubcprocessor.UBCCloudControlProcessor;
import com.baidu.searchbox.updateprocessor.UpdateCloudControlProcessor;

@Singleton
@Service
public class CloudControlRegister implements ICloudControlRegister {

  /**
   * ubc 系统级配置.
   */
  private static final String SERVICE_CONFIG_UBC = "ubc";

  /**
   * 业务组件对应的配置信息.
   */
  private static final String SERVICE_CONFIG = "config";

  @Override
  public void registerAllProcessors(DataProcessors processors) {

    //若组件拥有独立的数据处理方式，则在此注册对应的处理器
    // 注册 ubc 相关的云控处理器
    processors.addProcessor(SERVICE_CONFIG_UBC, new UBCCloudControlProcessor());

    // Business-component configuration under "config" is handled by the update processor, not by a
    // custom one.
    processors.addProcessor(SERVICE_CONFIG, new UpdateCloudControlProcessor());

  }
}
