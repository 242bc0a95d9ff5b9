package com.baidu.hao123.framework.data.parser;

/**
 * 解析数据
 */
public interface IParser<T> {
    /**
     * 并且给实体字段赋值
     * 
     * @param dataValue **服务器返回的Value字符串**
     * @return 填好数据的实体
     */

    public T parseData(String dataValue);

    /**
     * 是否成功
     */

    public boolean getIsOk();

    /**
     * 错误码
     */

    public String getCode();

    /**
     * 消息
     */
    public String getMessage();
}
