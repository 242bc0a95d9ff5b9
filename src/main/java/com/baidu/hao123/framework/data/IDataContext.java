/*
 * Lets a view hold a data object and accept a string value for a numbered field.
 */
package com.baidu.hao123.framework.data;

/**
 * 数据代理接口
 */
public interface IDataContext {
	/**
	 * 得到数据引用
	 * @return 返回一个对象引用
	 */
	public abstract Object getDataContext();

	/**
	 * 设置数据引用
	 */
	public abstract void setDataContext(Object data);
	
	public void setBindingValue(int field, String value);
}
