// Stand-in for the task SDK's keep marker (com.baidu.bdtask.framework.annotation): marks classes kept from shrinking.
package com.baidu.bdtask.framework.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface SourceKeep {
}
