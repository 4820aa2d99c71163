/*
 * Shows salary lines as title-and-content rows and styles entries of type 1 differently from all
 * others.
 */
package com.rentavo.jobtones.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentavo.jobtones.entity.CommonEntity;

/**
 * 薪水适配器
 * 
 *
 */
public class PayrollAdapter extends CommonAdapter<CommonEntity> {
	
	public PayrollAdapter(Context context) {
		super(context);
	}

	@Override
	protected View createItemView(int position, View convertView,
			ViewGroup parent) {
		ViewHolder holder;
		if (null == convertView) {
			holder = new ViewHolder();
			
			// The container, title and content views of the inflated row are looked up once and
			// cached in the holder.
			convertView = LayoutInflater.from(context).inflate(2130903239, null);
			holder.container = (RelativeLayout) convertView.findViewById(2131559135);
			holder.title = (TextView) convertView.findViewById(2131559070);
			holder.content = (TextView) convertView.findViewById(2131559136);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		CommonEntity entity = items.get(position);
		// Type 1 rows get their own background and text colours, and any other type gets the plain
		// set. Every branch sets all three colours, so a reused row never keeps the previous
		// entry's style.
		if (entity.getType() == 1) {
			holder.container.setBackgroundColor(0xFFF6F6F6);
			holder.title.setTextColor(0xFF5D5D5D);
			holder.content.setTextColor(0xFFE56B4F);
		} else {
			holder.container.setBackgroundColor(0xFFFFFFFF);
			holder.title.setTextColor(0xFFA5A5A5);
			holder.content.setTextColor(0xFF5D5D5D);
		}
		
		holder.title.setText(entity.getTitle());
		holder.content.setText(entity.getContent());
		
		return convertView;
	}
	
	static class ViewHolder {
		private RelativeLayout container;
		private TextView title;
		private TextView content;
	}
}
