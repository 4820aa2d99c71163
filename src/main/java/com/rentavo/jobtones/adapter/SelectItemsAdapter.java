/*
 * Renders each EnumEntity.KeyValue as a selectable row showing its value text, with a check icon
 * visible only when the entry is marked selected. Rows are recycled through a ViewHolder kept in
 * the view's tag, so the three child lookups happen once per inflated row.
 */
package com.rentavo.jobtones.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentavo.jobtones.R;
import com.rentavo.jobtones.entity.EnumEntity;

public class SelectItemsAdapter extends CommonAdapter<EnumEntity.KeyValue>{

	public SelectItemsAdapter(Context context) {
		super(context);
	}

	@Override
	protected View createItemView(int position, View convertView, ViewGroup parant) {
		ViewHolder vh;
		if(convertView == null){
			vh = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.layout_item_select_items, null);
			vh.selectIcon = (ImageView)convertView.findViewById(R.id.iv_select);
			vh.valueText = (TextView)convertView.findViewById(R.id.tv_valueText);
			vh.extraText = (TextView)convertView.findViewById(R.id.tv_otherText);
			convertView.setTag(vh);
		}else{
			vh = (ViewHolder)convertView.getTag();
		}
		EnumEntity.KeyValue key = items.get(position);
		// Visibility is set in both cases, so a recycled row that last showed a selected entry
		// doesn't keep its icon.
		vh.selectIcon.setVisibility(key.isSelect()?View.VISIBLE:View.GONE);
		vh.valueText.setText(key.getValue());
		vh.extraText.setVisibility(View.GONE);
		return convertView;
	}
	static class ViewHolder{
		private ImageView selectIcon;
		private TextView valueText;
		private TextView extraText;
	}
}
