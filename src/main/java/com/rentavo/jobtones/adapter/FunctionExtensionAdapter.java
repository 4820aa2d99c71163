/*
 * Shows function-extension entries as rows of icon and name. The icon is a drawable resource id
 * taken from each entity, and the row views are cached in a ViewHolder tag for reuse.
 */
package com.rentavo.jobtones.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentavo.jobtones.entity.FunctionExtensionEntity;

/**
 * 
 * <p>
 * 功能扩展适配器
 * </p>
 */
public class FunctionExtensionAdapter extends CommonAdapter<FunctionExtensionEntity> {
	public FunctionExtensionAdapter(Context context) {
		super(context);
	}

	@Override
	protected View createItemView(int position, View convertView,
			ViewGroup parent) {
		ViewHolder holder = null;
		
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(2130903203, null);
			holder = new ViewHolder();
			holder.icon = (ImageView) convertView.findViewById(2131559069);
			holder.name = (TextView) convertView.findViewById(2131559070);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		FunctionExtensionEntity functionExtension = getEntity(position);
		
		holder.name.setText(functionExtension.getName());
		// getIconId must return a valid drawable resource id, since it is set directly rather than
		// loaded from the network.
		holder.icon.setImageResource(functionExtension.getIconId());
		return convertView;
	}
	
	static class ViewHolder {
		ImageView icon;
		TextView name;
	}
}
