/*
 * A mutable event payload holding a type code and an object; the setters return this so an event
 * can be built in one chained expression.
 */
package com.baidu.ugc.feature.music;

public class MusicMessageEvents {

    /**
     * Type code and object constant for a music-list refresh event.
     */
    public static final int TYPE_REFRESH_MUSIC_LIST = 101;
    public static final String OBj_REFRESH_MUSIC_LIST = "obj_refresh_music_list";
    public int type;
    public Object obj;

    public MusicMessageEvents setObj(Object obj) {
        this.obj = obj;
        return this;
    }

    public MusicMessageEvents setType(int type) {
        this.type = type;
        return this;
    }

}
