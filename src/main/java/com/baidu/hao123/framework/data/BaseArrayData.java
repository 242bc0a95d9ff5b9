/*
 * Abstract serializable base for list results: a public success flag plus subclass-supplied items,
 * total count, page index, page cursor and page count.
 */
package com.baidu.hao123.framework.data;

import java.util.ArrayList;

/**
 * 二层实体基类，包含int、boolean 类型成员
 */
public abstract class BaseArrayData<Entity> extends BaseData {

	// serialVersionUID
	private static final long serialVersionUID = -3962283962135900185L;

	// 返回状态true or false
	public boolean isSucc;

	public abstract ArrayList<Entity> getArray();

	public abstract int getTotalCount();

	public abstract int getPageIndex();

	public abstract String getPageCuror();

	public abstract int getPageCount();

}
