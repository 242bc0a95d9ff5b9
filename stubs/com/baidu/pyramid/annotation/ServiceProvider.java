// Stand-in for the pyramid IoC SDK's @ServiceProvider annotation: names the module and service under
// which a ServiceFetcher is registered with ServiceManager.
package com.baidu.pyramid.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface ServiceProvider {
    String[] module();

    String[] name();
}
