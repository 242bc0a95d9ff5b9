// Stand-in for the update SDK's @UpdateAction: names the module and action whose pushed data a
// command listener handles.
package com.baidu.searchbox.net.update.v2;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface UpdateAction {
    String module();

    String action();
}
