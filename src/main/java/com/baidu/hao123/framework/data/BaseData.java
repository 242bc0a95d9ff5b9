package com.baidu.hao123.framework.data;

import java.io.Serializable;

/**
 * 第0层实体基类
 */
public abstract class BaseData implements Serializable {

	// serialVersionUID
	private static final long serialVersionUID = -7525583434355922073L;

	// 成员是否都是null
	public boolean isInitNotNull = false;
}
