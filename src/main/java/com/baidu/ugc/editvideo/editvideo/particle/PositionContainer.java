/*
 * Holds a time range and two parallel lists, where index i of playTime pairs with index i of
 * mMotionEvents. findEvent walks playTime to pick the paired event, isInRange checks a time
 * against the range, and clone copies both lists element by element.
 */
package com.baidu.ugc.editvideo.editvideo.particle;

import com.baidu.ugc.utils.BdLog;
import com.baidu.ugc.utils.ListUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PositionContainer implements Serializable,Cloneable{
    public int startTime;
    // -1 means the range has no end
    public int endTime = -1;
    public List<Integer> playTime = new ArrayList<>();
    public List<TouchPosition> mMotionEvents = new ArrayList<>();

    @Override
    public Object clone() {
        PositionContainer o = new PositionContainer();
        try {
            o.startTime = this.startTime;
            o.endTime = this.endTime;

            // Empty source lists are skipped, so the clone keeps its own new empty list.
            if(!ListUtils.isEmpty(this.playTime)){
                List<Integer> array = new ArrayList<>();
                for(Integer item :this.playTime ){
                    array.add(Integer.valueOf(item.intValue()));
                }
                o.playTime = array;
            }
            if(!ListUtils.isEmpty(this.mMotionEvents)){
                List<TouchPosition> array = new ArrayList<>();
                for(TouchPosition item  : this.mMotionEvents){
                    // Each touch position is cloned individually rather than shared with the
                    // source.
                    array.add((TouchPosition)item.clone());
                }
                o.mMotionEvents = array;
            }

        } catch (Exception e) {
        	// A failure is logged and the partly filled copy is still returned.
        	BdLog.e(e);
        }
        return o;

    }

    public boolean equals(PositionContainer container) {

        // Only the range bounds are compared; list contents are ignored.
        return container != null && container.startTime == this.startTime && container.endTime == this.endTime;
    }

    // Returns the event at the first play time not before the given time
    public TouchPosition findEvent(int time) {
        for (int i = 0; i < playTime.size(); i++) {
            if (playTime.get(i) >= time) {
                // Example: with playTime [100, 250, 400] and time 200, this returns the event at
                // index 1.
                return mMotionEvents.get(i);
            }
        }
        return null;
    }

    public boolean isInRange(int currentTime) {
        return currentTime >= startTime && (currentTime <= endTime || endTime == -1);
    }

}
