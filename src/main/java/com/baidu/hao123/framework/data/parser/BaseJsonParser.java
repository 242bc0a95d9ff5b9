/*
 * Base for JSON parsers. It inherits the JsonParser helpers and keeps a success flag, code and
 * message in public fields that the IParser getters return. Subclasses supply parseData and fill
 * the fields.
 */
package com.baidu.hao123.framework.data.parser;

/**
 * json格式解析基类
 */
public abstract class BaseJsonParser<T> extends JsonParser implements IParser<T> {
    public boolean mIsOk;
    public String mCode;
    public String mMessage;

    @Override
    public boolean getIsOk() {
        return mIsOk;
    }

    @Override
    public String getCode() {
        return mCode;
    }

    @Override
    public String getMessage() {
        return mMessage;
    }

}
