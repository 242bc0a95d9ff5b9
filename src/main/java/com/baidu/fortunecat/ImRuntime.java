/*
 * Supplies the IImContext implementation by delegating to IMContextImp_Factory, with the
 * annotations marking this static getter for injection.
 */
package com.baidu.fortunecat;

import com.baidu.fortunecat.core.ioc.IMContextImp_Factory;
import com.baidu.pyramid.annotation.Autowired;
import com.baidu.pyramid.annotation.Inject;

@Autowired
public class ImRuntime {


    @Inject
    public static IImContext getImContext() {
        return IMContextImp_Factory.get();
    }
}
