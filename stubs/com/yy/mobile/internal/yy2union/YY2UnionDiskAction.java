// Stand-in for the YY live SDK's YY2UnionDiskAction (com.yy.mobile.internal.yy2union): the host's
// disk state for the YY side.
package com.yy.mobile.internal.yy2union;

import java.util.Map;

public interface YY2UnionDiskAction {
    Map<String, String> getDiskLevel();
}
