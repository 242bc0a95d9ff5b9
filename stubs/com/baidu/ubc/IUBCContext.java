// Stand-in for the UBC SDK's IUBCContext: the app's answers to the SDK's sampling and test questions.
package com.baidu.ubc;

import java.util.List;

public interface IUBCContext {
    String getABTestExpInfos();

    boolean isPeakTime();

    List<String> whiteIdList();

    boolean isBeta();

    boolean isSampled(String id);

    boolean isLogSaveInFile();
}
