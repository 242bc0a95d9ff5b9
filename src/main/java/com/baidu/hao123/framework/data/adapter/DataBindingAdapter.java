/*
 * Adapter over an ArrayList whose row views implement IDataContext. getView reuses convertView or
 * builds a new row, either by inflating getLayoutResId's layout or by calling getDatabindingView.
 * On every call, including reuse, it then hands the row its item through setDataContext and calls
 * the onCreatedLayoutView hook. A null data source shows as an empty list.
 */
package com.baidu.hao123.framework.data.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.hao123.framework.data.IDataContext;
import com.baidu.hao123.framework.data.IListItem;

import java.util.ArrayList;

/**
 * 支持数据绑定
 */
public abstract class DataBindingAdapter<T> extends android.widget.BaseAdapter implements ILayoutViewAdapter<T> {

	public LayoutInflater mInflater;

	/**
	 * May be null. getCount then returns 0, and getItem returns null.
	 */
	public ArrayList<T> mDataSource;

	public DataBindingAdapter(Context context){
		mInflater = LayoutInflater.from(context);
	}
	
	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		if (observer != null) {
			super.unregisterDataSetObserver(observer);
		}
	}

	@Override
	public ArrayList<T> getDataSource() {
		return mDataSource;
	}

	@Override
	public void setDataSource(ArrayList<T> dataSource) {
		mDataSource = dataSource;
	}

	@Override
	public int getCount() {
		return mDataSource != null ? mDataSource.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// No bounds check is made. A position outside the list makes ArrayList throw
		// IndexOutOfBoundsException.
		return mDataSource != null ? mDataSource.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Gives the superclass value, which is 1 for android.widget.BaseAdapter, unless a subclass
		// overrides this method.
		return super.getViewTypeCount();
	}

	@Override
	public int getItemViewType(int position) {
		Object obj = mDataSource != null ? mDataSource.get(position) : null;
		// Null items and items that are not IListItem both map to type 0.
		if (obj == null) {
			return 0;
		}
		
		if (obj instanceof IListItem) {
			return ((IListItem)obj).getItemViewType();
		} else {
			// 第一个类型ID
			return 0;
		}	
	}
	
	/**
	 * 复用view也应该被绑定数据
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		IDataContext view = null;
		T model = (T) getItem(position);
		
		if (convertView != null) {
			// A recycled row must be a view this adapter built, or the cast throws
			// ClassCastException.
			view = (IDataContext) convertView;
			// just rebind data source 
		} else {
			int layoutId = getLayoutResId(position, model, getItemViewType(position));
			// A positive id means inflation, whose root view must implement IDataContext. An id of
			// 0 or less falls back to getDatabindingView.
			if (layoutId > 0) {
				view = (IDataContext) mInflater.inflate(layoutId, null, false);
			} else {
				view = getDatabindingView(position, model, getItemViewType(position));
			}
			
			// 必须为IDataContext的实现View
			if (view == null) {
				// Reached only when getDatabindingView returned null.
				throw new RuntimeException("DataBindingAdapter.getView is null");
			}
		}
		
		// replace data source 
		if (view != null) {
			// Rebinding reused rows too keeps a recycled view from showing the item it held
			// before.
			view.setDataContext(model);
			onCreatedLayoutView(position, (View) view, model, getItemViewType(position));
		}
		
		return (View) view;
	}
	
	/**
	 *  创建布局之后的开放接口
	 */
	public void onCreatedLayoutView(int position, View createdView, T data, int viewType) {
	}


	/**
	 * 默认定义数据绑定的view, data Context
	 */
	public abstract int getLayoutResId(int position, T data, int viewType);

	/**
	 *  创建一个view, 数据代理类
	 */
	public abstract IDataContext getDatabindingView(int position, T data, int viewType);
}
