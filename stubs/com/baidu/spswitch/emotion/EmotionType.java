// Stand-in for the emotion panel SDK's EmotionType: the set of emotions.
package com.baidu.spswitch.emotion;

public enum EmotionType {
    EMOTION_CLASSIC_TYPE
}
