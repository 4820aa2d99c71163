/*
 * Fills each cell of the attendance summary grid with the three text tags of a TagEntitiy, one tag
 * per TextView in order.
 */
package com.rentavo.jobtones.adapter.version2;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.rentavo.jobtones.R;
import com.rentavo.jobtones.entity.version2.TagEntitiy;

/**
 * 我的考勤信息列表适配器
 */
public class AttendanceInfoListAdapter extends BaseListAdapter<TagEntitiy>{

	public AttendanceInfoListAdapter(Context context) {
		super(context);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.layout_grid_item_my_attendance;
	}

	@Override
	protected void bindView(int position, View v) {
		TextView tag1=(TextView) findViewCached(R.id.tvTag1,v);
		TextView tag2=(TextView) findViewCached(R.id.tvTag2,v);
		TextView tag3=(TextView) findViewCached(R.id.tvTag3,v);
		
		// The views come from the per-row cache, so the three lookups run only once for each
		// inflated cell.
		TagEntitiy val = getItems().get(position);
		tag1.setText(val.getTag1());
		tag2.setText(val.getTag2());
		tag3.setText(val.getTag3());
	}
}
