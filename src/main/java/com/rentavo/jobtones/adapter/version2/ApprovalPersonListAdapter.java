/*
 * Lists the employees chosen as approvers, each row showing a round avatar (with headimage_default
 * passed as the fallback) and the username.
 */
package com.rentavo.jobtones.adapter.version2;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.rentavo.jobtones.R;
import com.rentavo.jobtones.entity.Employee;
import com.rentavo.jobtones.net.BitmapManager;
import com.rentavo.jobtones.widget.imageview.CircularImage;

public class ApprovalPersonListAdapter extends BaseListAdapter<Employee> {

	public ApprovalPersonListAdapter(Context context) {
		super(context);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.layout_listitem_approval_person;
	}

	@Override
	protected void bindView(int position, View v) {
		CircularImage avatar = (CircularImage) findViewCached(
				R.id.ivAvatarPersonListApprovePerson, v);
		TextView name = (TextView) findViewCached(
				2131558572, v);

		Employee val = getItems().get(position);
		BitmapManager.displayImageOrDefault(avatar, val.getAvatar(), R.drawable.headimage_default);
		// Concatenating with an empty string turns a null username into the text null instead of
		// throwing.
		name.setText("" + val.getUsername());
	}
}
