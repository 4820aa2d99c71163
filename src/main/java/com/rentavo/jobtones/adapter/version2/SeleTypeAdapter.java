/*
 * Shows each EnumEntity.KeyValue option as a single text row that displays the option's value, not
 * its key.
 */
package com.rentavo.jobtones.adapter.version2;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.rentavo.jobtones.entity.EnumEntity;

public class SeleTypeAdapter extends BaseListAdapter<EnumEntity.KeyValue> {
	public SeleTypeAdapter(Context context) {
		super(context);
	}
	@Override
	protected int getLayoutId() {
		return 2130903225;
	}

	@Override
	protected void bindView(int position, View convertView) {		
		TextView title_view = (TextView) findViewCached(2131558760, convertView);
		EnumEntity.KeyValue option =  getItems().get(position);
		title_view.setText(option.getValue());
	}
}
