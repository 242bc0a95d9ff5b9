package com.baidu.ugc;

/**
 * A message of the capture module on the event bus: a named event (type, e.g. "first_shoot_guide")
 * or a numbered one (intType, e.g. the login result's tag), with its value.
 */
public class UgcMessageEvents {
    public String type;
    public int intType;
    public Object obj;

    public UgcMessageEvents setType(String type) {
        this.type = type;
        return this;
    }

    public UgcMessageEvents setType(int type) {
        this.intType = type;
        return this;
    }

    public UgcMessageEvents setObj(Object obj) {
        this.obj = obj;
        return this;
    }
}
