package com.baidu.hao123.framework.data.adapter;

import android.widget.ListAdapter;

import java.util.ArrayList;

/**
 * 模板数据绑定adapter
 */
public interface ILayoutViewAdapter<T> extends ListAdapter{

	/**
	 * 设置数据源 <T>
	 */
	public void setDataSource(ArrayList<T> dataSource);
	
	/**
	 * 取得数据源 <T>
	 */
	public ArrayList<T> getDataSource();
	
	/**
	 * 重新进行绑定数据
	 */
	public void notifyDataSetChanged();
}
