/*
 * Binds FunctionEntity items to button cells made of an icon and a name, and hides the cells whose
 * entity is marked not to show.
 */
package com.rentavo.jobtones.adapter.version2;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentavo.jobtones.entity.version2.FunctionEntity;

public class FunctionAdapter extends BaseListAdapter<FunctionEntity> {

	public FunctionAdapter(Context context) {
		super(context);
	}

	@Override
	protected int getLayoutId() {
		return 2130903203;
	}

	@Override
	protected void bindView(int position, View convertView) {		
		LinearLayout btn_layout = (LinearLayout) findViewCached(2131559068, convertView);
		ImageView btn_icon = (ImageView) findViewCached(2131559069, convertView);
		TextView btn_name = (TextView) findViewCached(2131559070, convertView);
		FunctionEntity functionEntity =  getItems().get(position);
		if(functionEntity.isShow()){
			btn_layout.setVisibility(View.VISIBLE);
		}else{
			// INVISIBLE rather than GONE keeps the cell's space in the layout, so the other cells
			// do not shift.
			btn_layout.setVisibility(View.INVISIBLE);
		}
		btn_icon.setImageResource(functionEntity.getIconId());
		btn_name.setText(functionEntity.getName());
	}
}
