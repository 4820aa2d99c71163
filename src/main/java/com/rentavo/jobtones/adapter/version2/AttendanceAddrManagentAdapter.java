/*
 * Lists a company's attendance addresses. Each row has a default-address checkbox, delete and edit
 * actions, the address details, and a collapsible panel holding a grid of the employees tied to
 * that address. Clicks on default and delete go to the hosting AttendanceAddrManagmentActivity, so
 * the adapter's context must be that activity or the cast throws ClassCastException. Edit opens
 * AttendanceAddrEditActivity with the address as an extra. Every bind re-attaches all listeners
 * around that row's address, so a recycled row acts on the entry it currently shows.
 */
package com.rentavo.jobtones.adapter.version2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentavo.jobtones.R;
import com.rentavo.jobtones.activity.version2.company.AttendanceAddrEditActivity;
import com.rentavo.jobtones.activity.version2.company.AttendanceAddrManagmentActivity;
import com.rentavo.jobtones.entity.response.AttendanceAddrResp;
import com.rentavo.jobtones.utils.AnimationUtil;
import com.rentavo.jobtones.utils.GotoUtil;
import com.rentavo.jobtones.widget.simple.ContentGridView;

/**
 * 考勤地址管理列表适配器
 */

public class AttendanceAddrManagentAdapter extends BaseListAdapter<AttendanceAddrResp>{
	
	public AttendanceAddrManagentAdapter(Context context){
		super(context);
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.layout_listitem_management_attendance_addr;
	}

	@Override
	protected void bindView(int position, View v) {
		LinearLayout ckDefaultAddr = (LinearLayout) 	findViewCached(R.id.llMgtAttendanceAddrCkbDefault,v);
		CheckBox ivDefault = (CheckBox) 				findViewCached(R.id.ivMgtAttendanceAddrDefault,v);
		TextView delete = (TextView) 					findViewCached(R.id.tvItemAttendanceAddrDelete,v);
		TextView edit = (TextView) 						findViewCached(R.id.tvItemAttendanceAddrEdit,v);
		TextView details = (TextView)					findViewCached(2131558629,v);
		RelativeLayout toggleLl=(RelativeLayout) 		findViewCached(R.id.llControlPanel,v);
		final ImageView toggleIv=(ImageView) 			findViewCached(R.id.ivExpand,v);
		
		final LinearLayout expandLl=(LinearLayout) 		findViewCached(R.id.llActionPanel,v);
		final ContentGridView gridView = (ContentGridView) findViewCached(R.id.gvEmp,v);
		
		// addr is final so the click listeners below capture the address of this bind, not
		// whatever the row shows later.
		final AttendanceAddrResp addr = getItems().get(position);
		// A recycled row starts collapsed, whatever the address it showed before.
		expandLl.setVisibility(View.GONE);
		toggleIv.setRotation(0f);
		// Both branches set the checkbox, so a recycled row doesn't carry over another address's
		// state.
		if(addr.isDefaultFlg()){
			ivDefault.setChecked(true);
		}else{
			ivDefault.setChecked(false);
		}
		ckDefaultAddr.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				((AttendanceAddrManagmentActivity)context).setDefaultAddr(addr.getId_());
			}
		});
		details.setText(addr.getDetails());
		delete.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				((AttendanceAddrManagmentActivity)context).confirmDelete(addr.getId_());
			}
		});
		edit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				GotoUtil.startIntentWithCompanyCheck(context, AttendanceAddrEditActivity.class, new Intent().putExtra("extra_attendance_addr", addr));
			}
		});
		
		/*************声明 监听事件*************/
		
		toggleLl.setOnClickListener(new OnClickListener() {
			
			@TargetApi(Build.VERSION_CODES.HONEYCOMB)
			@Override
			public void onClick(View v) {
				// The panel's visibility is the toggle state. When it is open, the arrow rotates
				// back and the panel is hidden only after the collapse animation ends, so it stays
				// visible while shrinking. When it is closed, the panel is made visible first so
				// the expand animation has something to grow.
				if(expandLl.getVisibility() == View.VISIBLE){
					AnimationUtil.rotateCollapse(toggleIv);
					AnimationUtil.collapse(context,expandLl,new AnimatorListenerAdapter() {
						@Override
						public void onAnimationEnd(Animator animation) {
							super.onAnimationEnd(animation);
							expandLl.setVisibility(View.GONE);
						}
					});
				}else{
					AnimationUtil.rotateExpand(toggleIv);
					expandLl.setVisibility(View.VISIBLE);
					AnimationUtil.expand(context,expandLl,null);
				}
			}
		});
		
		/************初始化组件************/
		EmployeeGridAdapter empAdapter = new EmployeeGridAdapter(context);
		empAdapter.getItems().addAll(addr.getEmpArr());
		gridView.setAdapter(empAdapter);
	}
}
