/*
 * Binds each EmployeeSimpleEntity to a grid cell that shows a circular avatar and the employee's
 * name.
 */
package com.rentavo.jobtones.adapter.version2;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.rentavo.jobtones.entity.version2.EmployeeSimpleEntity;
import com.rentavo.jobtones.net.BitmapManager;
import com.rentavo.jobtones.widget.imageview.CircularImage;

public class EmployeeGridAdapter extends BaseListAdapter<EmployeeSimpleEntity> {

	public EmployeeGridAdapter(Context context) {
		super(context);
	}

	@Override
	protected int getLayoutId() {
		return 2130903210;
	}

	@Override
	protected void bindView(int position, View convertView) {
		CircularImage emp_avatar = (CircularImage) findViewCached(2131558676, convertView);
		TextView emp_empName = (TextView) findViewCached(2131558572, convertView);
		EmployeeSimpleEntity simpleEntity = getItems().get(position);
		// The fallback value is the same one that the other employee rows in these adapters use as
		// their placeholder.
		BitmapManager.displayImageOrDefault(emp_avatar, simpleEntity.getAvatar(),
				2130837718);
		emp_empName.setText(simpleEntity.getEmpName());
	}
}
