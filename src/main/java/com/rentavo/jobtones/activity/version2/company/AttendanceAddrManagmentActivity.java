/*
 * Lists the company's attendance addresses in a pull-to-refresh list and lets the user add one,
 * set one as default or delete one. initData asks for the list with flag 0 when a company is
 * loaded, and the reply replaces the adapter's items. Set-default and delete both use flag 1.
 * Their reply is read as a generic response whose message is toasted, and code 200 reloads the
 * list and broadcasts msg_update_company. A msg_update_company_complete broadcast or a pull-down
 * also reloads the list.
 */
package com.rentavo.jobtones.activity.version2.company;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.rentavo.jobtones.BaseActivity;
import com.rentavo.jobtones.JobTunesApplication;
import com.rentavo.jobtones.R;
import com.rentavo.jobtones.adapter.version2.AttendanceAddrManagentAdapter;
import com.rentavo.jobtones.entity.ResponseEntity;
import com.rentavo.jobtones.entity.response.AttendanceAddrResp;
import com.rentavo.jobtones.utils.DialogUtil;
import com.rentavo.jobtones.utils.GotoUtil;
import com.rentavo.jobtones.utils.JobtuneUtils;
import com.rentavo.jobtones.utils.PermissionCheck;
import com.rentavo.jobtones.utils.ScreenUtil;
import com.rentavo.jobtones.utils.StringUtil;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

/**
 * 考勤地址管理
 * 
 */
public class AttendanceAddrManagmentActivity extends BaseActivity {

	private final String tag = "AttendanceAddrManagmentActivity";

	private AttendanceAddrManagentAdapter addrAdapter;
	
	//views
	private ImageView addButton;
	
	private void bindViews() {
		addButton = (ImageView) findView(R.id.attendance_addr_addButton);
	}

	private void initListeners() {
		addButton.setOnClickListener(this);
	}
	
	private void initListView() {
		addrAdapter = new AttendanceAddrManagentAdapter(this);
		
		setupListRefresh(false, false);
		// 设置adapter
		pullToRefreshListView.getRefreshableView().setAdapter(addrAdapter);
		
		
		// A transparent divider of 15dp leaves blank space between entries; at density 2, dip2px
		// gives 30 px.
		pullToRefreshListView.getRefreshableView().setDivider(getResources().getDrawable(R.color.transparent));
		pullToRefreshListView.getRefreshableView().setDividerHeight(ScreenUtil.dip2px(this, 15f));
	}
	
	@Override
	protected void initViews() {
		setTitleText("考勤地址管理");
		resetBackListener();
		
		bindViews();
		initListeners();
		initListView();
		// Registering the receiver is what lets onBroadcastMessage hear
		// msg_update_company_complete.
		registerActionReceiver();
		finishIfBackFlag();
	}

	@Override
	protected void onRequestSuccess(int flag, String respStr) {
		switch (flag) {
		case 0:
			List<AttendanceAddrResp> addresses = JSON.parseArray(respStr, AttendanceAddrResp.class);
			// A reply that does not parse leaves the current list on screen.
			if (addresses != null) {
				addrAdapter.getItems().clear();
				addrAdapter.getItems().addAll(addresses);
				addrAdapter.notifyDataSetChanged();
			}
			break;
		case 1:
			ResponseEntity entity = JSON.parseObject(respStr, ResponseEntity.class);
			// The server message is toasted whatever the code; only code 200 triggers the reload
			// and broadcast.
			if(!StringUtil.isEmpty(entity.getMessage())){
				showToast(entity.getMessage());
			}
			
			if(entity.getCode() == 200){
				initData();
				
				sendBroadcastMessage("msg_update_company");
			}
			
			break;
		}
	}

	@Override
	protected void initData() {
		// Without a loaded company no request is sent and the list keeps its items.
		if (JobTunesApplication.UserRelated.company != null) {
			sendRequest(true, this.tag, 0, String.format("/company/%s/addresslist", JobTunesApplication.UserRelated.company.getId_()), 
					null, "请稍后...");
		}
	}

	@Override
	protected Context getContext() {
		return this;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_attendance_addr_managment;
	}

	@Override
	protected void onBroadcastMessage(String msg) {
		if ("msg_update_company_complete".equals(msg)) {
			initData();
		}
	}

	/**
	 * 设置默认的考勤地址
	 * 
	 * @param addrId
	 */
	public void setDefaultAddr(String addrId) {
		if (JobtuneUtils.isEmployeeLoggedIn()) {
			if (addrId != null) {
				// The method is set to POST explicitly here, unlike the list request in initData,
				// which uses the overload without one.
				sendRequest(true, "AttendanceAddrManagmentActivity/address/%s/setdefault",
						HttpRequest.HttpMethod.POST, 1, String.format("/address/%s/setdefault", addrId), null,
						"请稍后...");
			}
		}
	}

	/**
	 * 确认删除考勤地址
	 * 
	 * @param addrId
	 */
	public void confirmDelete(final String addrId) {
		DialogUtil.showTwoButtonDialog(this, "确定删除此考勤地址吗？", "取消", "确定",
				new DialogUtil.OnButtonClickListener() {

					@Override
					public void onConfirm() {
					}

					@Override
					public void onCancel() {
						if (addrId != null) {
							// Sends flag 1, so the reply is handled like set-default: the message
							// is toasted, and code 200 reloads the list.
							sendRequest(true, "/address/%s/delete",
									HttpRequest.HttpMethod.DELETE, 1, String.format(
											"/address/%s/delete", addrId),
									null, "请稍等...");
						}
					}
				});
	}
	
	@Override
	protected void onPullDownRefresh() {
		initData();
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.attendance_addr_addButton:
			disableTemporarily(addButton);
			// The setting screen opens in add mode, and only when location permission is already
			// granted.
			if (PermissionCheck.hasLocationPermission(this)) {
				GotoUtil.startIntentWithCompanyCheck(
						this,
						CompanyAddressSettingActivity.class,
						new Intent().putExtra(
								"extra_baidu_addr_type",
								"type_add_addr"));
			} else {
				showToast("请在设置中开启定位权限");
			}
			break;
		}
	}
}
