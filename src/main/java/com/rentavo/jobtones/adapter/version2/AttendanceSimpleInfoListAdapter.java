/*
 * Lists employees' attendance at a glance: name, office phone, and a colored status word chosen
 * from a code string.
 */
package com.rentavo.jobtones.adapter.version2;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.rentavo.jobtones.R;
import com.rentavo.jobtones.entity.response.AttendanceSimpleInfoResp;

/**
 * 我的考勤记录列表适配器
 */

public class AttendanceSimpleInfoListAdapter extends BaseListAdapter<AttendanceSimpleInfoResp>{

	/**
	 * Field initializers run after the BaseListAdapter constructor has set context, so the
	 * resources can already be read here.
	 */
	private int colorNormal=context.getResources().getColor(R.color.green);
	private int colorAbnormal=context.getResources().getColor(R.color.orange);
	private int colorAbsent=context.getResources().getColor(R.color.red);
	
	public AttendanceSimpleInfoListAdapter(Context context) {
		super(context);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.layout_listitem_my_attendance;
	}

	@Override
	protected void bindView(int position, View v) {
		TextView name=(TextView) 	findViewCached(2131558572,v);
		TextView tel=(TextView) 	findViewCached(R.id.tvMyAttendanceTel,v);
		TextView status=(TextView) 	findViewCached(2131559100,v);
		
		// Because all three fields are cleared first, a code other than "0", "1" or "2" leaves the
		// status blank, though the recycled row's previous text color stays.
		name.setText("");tel.setText("");status.setText("");
		/**"0":正常 "1":异常 "2":未考勤*/
		AttendanceSimpleInfoResp info = getItems().get(position);
		// A missing name or phone shows a dash.
		name.setText(info.getEmpName()==null?"-":info.getEmpName());
		tel.setText(info.getOfficePhone()==null?"-":info.getOfficePhone());
		
		switch(info.getAbnormallySignin()){
		case "0":status.setTextColor(colorNormal);status.setText("正常");break;
		case "1":status.setTextColor(colorAbnormal);status.setText("异常");break;
		case "2":status.setTextColor(colorAbsent);status.setText("未考勤");break;
		}
	}
}
