/*
 * Binds MyApplyEntity items to approval rows. Each row shows the applicant's avatar, a heading
 * built from the applicant's name and the apply type's value, the creation date, and a colored
 * status text.
 */
package com.rentavo.jobtones.adapter.version2;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.rentavo.jobtones.entity.version2.MyApplyEntity;
import com.rentavo.jobtones.net.BitmapManager;
import com.rentavo.jobtones.utils.StringUtil;
import com.rentavo.jobtones.widget.imageview.CircularImage;

public class MyApprovalListAdapter extends BaseListAdapter<MyApplyEntity>{
	public MyApprovalListAdapter(Context context) {
		super(context);
	}	
	@Override
	protected int getLayoutId() {
		return 2130903222;
	}

	@Override
	protected void bindView(int position, View rootView) {
		CircularImage avatar = (CircularImage) findViewCached(2131558570, rootView);
		TextView heading_view = (TextView) findViewCached(2131558759, rootView);
		TextView result_view = (TextView) findViewCached(2131558760, rootView);
		TextView time_view = (TextView) findViewCached(2131558574, rootView);
		MyApplyEntity entity =  getItems().get(position);
		BitmapManager.displayImageOrDefault(avatar, entity.getApply().getAvatar(), 2130837718);
		// The heading joins the name, a fixed particle, the type's value and a fixed suffix, in
		// that order.
		heading_view.setText(StringUtil.defaultIfEmpty(entity.getApply().getEmpName()) + "的" + entity.getApply().getApplyType().getValue() +"申请");
		time_view.setText(entity.getApply().getCreateDate());
		// The result name is trimmed before the comparison, so surrounding spaces still match
		// APPROVAL, which selects the first status text and color. Any other name gets the second
		// text and color.
		if("APPROVAL".equals(entity.getResult().getName().trim())){
			result_view.setTextColor(context.getResources().getColor(2131492870));
			result_view.setText("待审批");
		}else{
			result_view.setTextColor(context.getResources().getColor(2131492968));
			result_view.setText("已审批");
		}
	}
}
