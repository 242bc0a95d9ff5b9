// Stand-in for the pyramid IoC SDK's @Inject annotation: marks a getter (or field) that hands out an
// implementation; force = false means the implementation may be missing.
package com.baidu.pyramid.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.FIELD})
public @interface Inject {
    boolean force() default true;
}
