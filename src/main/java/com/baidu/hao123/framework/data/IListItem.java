/*
 * Lets a list item report its own row view type to adapters.
 */
package com.baidu.hao123.framework.data;

/**
 * 列表项，要求返回itemViewType
 */
public interface IListItem {

	public abstract int getItemViewType();
}
