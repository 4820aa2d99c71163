/*
 * Binds user-setting rows to three row layouts picked by each entity's index. Index 0 is a
 * title-only row that PinnedSectionListView pins as a section header, 1 adds a text value, and 2
 * adds an image loaded from the value. getItemViewType drives both createItemView and the pinning
 * check, and getViewTypeCount lets the list reuse each layout only for rows of the same type.
 */
package com.rentavo.jobtones.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentavo.jobtones.entity.UserSettingEntity;
import com.rentavo.jobtones.net.BitmapManager;
import com.rentavo.jobtones.widget.simple.PinnedSectionListView;
import com.uuzuche.lib_zxing.R;

public class CommonSettingAdapter extends CommonAdapter<UserSettingEntity>
		implements PinnedSectionListView.PinnedSectionListAdapter {

	public CommonSettingAdapter(Context context) {
		super(context);
	}

	@Override
	protected View createItemView(int position, View convertView,
			ViewGroup parent) {
		
		// The index must be 0, 1 or 2, because no branch below inflates a view for any other
		// value.
		int type = getItemViewType(position);
		ViewHolder holder = null;
		

		if (convertView == null) {
			holder = new ViewHolder();
			if(type == 0){
				convertView = LayoutInflater.from(context).inflate(2130903244, null);
				holder.title = (TextView) convertView.findViewById(2131559070);
			}else if(type == 1){
				convertView = LayoutInflater.from(context).inflate(2130903247, null);
				holder.title = (TextView) convertView.findViewById(R.id.title);
				holder.value = (TextView)convertView.findViewById(2131559122);
			}else if(type == 2){
				convertView = LayoutInflater.from(context).inflate(2130903245, null);
				holder.title = (TextView) convertView.findViewById(R.id.title);
				holder.icon = (ImageView) convertView.findViewById(R.id.icon);
			}

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final UserSettingEntity entity = items.get(position);
		holder.title.setText(entity.getName());
		
		// Only type 1 holders have a value view and only type 2 holders have an icon, so each
		// extra field is touched only for its own type. A reused view always matches because the
		// list recycles per view type.
		if(type == 1){
			holder.value.setText(entity.getValue());
		}else if(type == 2){
			BitmapManager.displayImage(holder.icon, entity.getValue());
		}
		return convertView;
	}

	@Override
	public boolean isItemViewTypePinned(int viewType) {
		return viewType == 0;
	}
	
	@Override
	public int getItemViewType(int position) {
		return getEntity(position).getIndex();
	}
	
	@Override
	public int getViewTypeCount() {
		return 3;
	}

	static class ViewHolder {
		private TextView title;
		private TextView value;
		private ImageView icon;
	}

}
