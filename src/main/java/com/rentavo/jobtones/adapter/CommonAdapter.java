package com.rentavo.jobtones.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.rentavo.jobtones.entity.BaseEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * <p>
 * 公共适配器抽象类
 * </p>
 */
public abstract class CommonAdapter<T extends BaseEntity> extends BaseAdapter {

	protected Context context;
	protected List<T> items;

	public CommonAdapter(Context context) {
		this.context = context;
		this.items = new ArrayList<T>();
	}

	protected abstract View createItemView(int position, View convertView,
			ViewGroup parent);

	public T getEntity(int position) {
		return items.get(position);
	}
	
	public List<T> getItems(){
		return items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getEntity(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position itself, so ids are not stable across reorders.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return createItemView(position, convertView, parent);
	}

	/**
	 * A null list is ignored and leaves the current items in place; an empty list clears them.
	 */
	public void setItems(List<T> items) {
		if (items == null) {
			return;
		}

		// The list is copied into the adapter's own list, so later changes to the caller's list
		// are not seen until setItems is called again. The adapter's own list is kept as it is.
		if (items != this.items) {
			this.items.clear();
			this.items.addAll(items);
		}
		notifyDataSetChanged();
	}

}
