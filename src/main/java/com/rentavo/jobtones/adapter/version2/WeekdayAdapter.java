/*
 * Binds WeekdayEntity items to rows showing the day name and selection state. No check-change
 * listener is set here, so toggling the box does not update the entity through this adapter.
 */
package com.rentavo.jobtones.adapter.version2;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.rentavo.jobtones.entity.version2.WeekdayEntity;

/**
 * Weekday rows showing the day name and, in the check box, whether it is selected.
 */
public class WeekdayAdapter extends BaseListAdapter<WeekdayEntity> {
	public WeekdayAdapter(Context context) {
		super(context);
	}	
	@Override
	protected int getLayoutId() {
		return 2130903224;
	}
	@Override
	protected void bindView(int position, View rootView) {
		TextView title_view = (TextView) findViewCached(2131559106, rootView);
		CheckBox sele_view = (CheckBox) findViewCached(2131559107, rootView);
		WeekdayEntity weekday =  getItems().get(position);
		title_view.setText(weekday.getDayOfWeek_());
		// Set on every bind, so a recycled row shows the current entity's state.
		sele_view.setChecked(weekday.isSele());
	}
}
