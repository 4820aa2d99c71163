/*
 * Binds EmployeeSeleEntity items to grid cells in one of two modes, using the same layout as
 * EmployeeGridAdapter. In delete mode each cell shows a check box that writes its state back into
 * the entity's selection flag. Otherwise each cell shows a delete icon whose click calls deleteEmp
 * on the context, which must be an AttendanceAddrEditActivity or the cast throws
 * ClassCastException. setDeleteMode switches between the modes and refreshes the bound cells.
 */
package com.rentavo.jobtones.adapter.version2;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentavo.jobtones.activity.version2.company.AttendanceAddrEditActivity;
import com.rentavo.jobtones.entity.version2.EmployeeSeleEntity;
import com.rentavo.jobtones.net.BitmapManager;
import com.rentavo.jobtones.widget.imageview.CircularImage;

public class EmployeeGridDeleteAdapter extends BaseListAdapter<EmployeeSeleEntity> {
	/**
	 * Read on every bindView call, so a mode change made without notifying leaves cells that are
	 * already bound in the old mode.
	 */
	private boolean deleteMode = false;
	
	public EmployeeGridDeleteAdapter(Context context,boolean deleteMode) {
		super(context);
		this.deleteMode = deleteMode;
	}

	@Override
	protected int getLayoutId() {
		return 2130903210;
	}

	@Override
	protected void bindView(int position, View convertView) {
		CircularImage emp_avatar = (CircularImage) findViewCached(2131558676, convertView);
		TextView emp_empName = (TextView) findViewCached(2131558572, convertView);
		CheckBox emp_delete = (CheckBox) findViewCached(2131559084, convertView);
		ImageView wifi_delete = (ImageView) findViewCached(2131559085, convertView);
		final EmployeeSeleEntity entity = getItems().get(position);
		BitmapManager.displayImageOrDefault(emp_avatar, entity.getAvatar(),
				2130837718);
		emp_empName.setText(entity.getEmpName());
		if(deleteMode){
			emp_delete.setVisibility(View.VISIBLE);
			wifi_delete.setVisibility(View.GONE);
			// The old listener from a recycled view is dropped before the checked state is set, so
			// it cannot write into another entity.
			emp_delete.setOnCheckedChangeListener(null);
			emp_delete.setChecked(entity.isSele());
			emp_delete.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					entity.setIsSele(isChecked);
				}
			});
		}else{
			emp_delete.setVisibility(View.GONE);
			wifi_delete.setVisibility(View.VISIBLE);
			// Captures the final entity, so a click deletes the employee that was bound at this
			// moment, identified by id and name.
			wifi_delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					 ((AttendanceAddrEditActivity)context).deleteEmp(entity.getEmpId(),entity.getEmpName());
				}
			});
		}
	}
	
	public void setDeleteMode(boolean mode){
		if(this.deleteMode != mode){
			this.deleteMode = mode;
			this.notifyDataSetChanged();
		}
	}
	public boolean isDeleteMode(){
		return deleteMode;
	}
}
