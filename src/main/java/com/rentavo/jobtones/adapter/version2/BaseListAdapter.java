/*
 * Base class for this package's list adapters. Subclasses supply a layout id and bindView, and
 * getView inflates that layout for new rows and reuses recycled ones. Each row it inflates carries
 * a SparseArray in its tag, which findViewCached fills so each child is looked up by id once per
 * row. Callers add data through getItems.
 */
package com.rentavo.jobtones.adapter.version2;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * <ul>
 *     <li>BaseListAdapter  --- ListAdapter基类</li>
 *     <ul>
 *         <li>protected List<T> items --- 列表数据</li>
 *         <li>protected Context context</li>
 *     </ul>
 * </ul>
 */
public abstract class BaseListAdapter<T> extends BaseAdapter
{

	protected List<T> items = null;
	protected Context context = null;

	public BaseListAdapter(Context context)
	{
		items = new ArrayList<T>();
		this.context = context;
	}

	protected abstract int getLayoutId();

	/**绑定视图和更新ui
	 * @param position 每个子项的位置
	 * @param v 每个子项的视图
	 * */
	protected abstract void bindView(int position, View v);

	/**优化findViewById
	 * @param id 查找的组件的id值
	 * @param view 获取子项的视图
	 * */
	protected View findViewCached(int id, View view)
	{
		// Only rows created by getView carry this cache in their tag.
		SparseArray<View> viewCache = (SparseArray<View>) view.getTag();
		View childView;

		// A null entry also stands for an id the row lacks, so such an id is searched again on
		// every call.
		if (viewCache.get(id) == null)
		{
			childView = view.findViewById(id);
			viewCache.put(id, childView);
		} else
		{
			childView = viewCache.get(id);
		}

		return childView;
	}
	public List<T> getItems(){
		return items;
	}

	@Override
	public int getCount()
	{

		return items.size();
	}

	@Override
	public Object getItem(int position)
	{

		return position;
	}

	@Override
	public long getItemId(int position)
	{

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = null;

		if (convertView == null) {
			v = View.inflate(context, getLayoutId(), null);
			v.setTag(new SparseArray<View>());
		} else {
			v = convertView;
		}
		bindView(position, v);
		return v;
	}

}
