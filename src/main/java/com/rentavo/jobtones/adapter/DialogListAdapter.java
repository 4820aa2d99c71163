/*
 * Turns a String array into centred text rows for a list dialog. Each row is built in code rather
 * than inflated from a layout, and recycled rows are reused.
 */
package com.rentavo.jobtones.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rentavo.jobtones.utils.ScreenUtil;

/**
 * 列表对话框的适配器, one 45dp text row per item.
 */
public class DialogListAdapter extends BaseAdapter {

	private Context context;
	private String[] items;

	public DialogListAdapter(Context context, String[] items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		// A null array counts as empty. getItem and getView index the array directly, and the list
		// only asks for positions below this count.
		return items == null ? 0 : items.length;
	}

	@Override
	public Object getItem(int position) {
		return items[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The cast holds because every row this adapter creates is a plain TextView, and
		// convertView is one of those recycled rows.
		TextView textView = (TextView) convertView;
		if (textView == null) {
			textView = new TextView(context);
			// AbsListView.LayoutParams is the type a list child needs. The 45 dp height is
			// converted to pixels for the device.
			textView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ScreenUtil.dp2px(context, 45)));
			textView.setGravity(Gravity.CENTER);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			textView.setTextColor(Color.DKGRAY);
		}
		// Set outside the null branch so that a recycled row shows the current item, not the one
		// it last held.
		textView.setText(items[position]);
		return textView;
	}
}
