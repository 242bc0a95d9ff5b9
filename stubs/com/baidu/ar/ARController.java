// Stand-in for the AR engine's controller (com.baidu.ar): what it tells about faces and stickers.
package com.baidu.ar;

import com.baidu.ar.face.detector.FaceResultModel;

import java.util.List;

public class ARController {
    public interface FaceListener {
        void onFaceArInited();

        void onFilterAvailable();

        void onTriggerFired(String trigger);

        void onStickerLoadingFinished(List<String> list);

        void onFaceResult(FaceResultModel faceResultModel);
    }
}
