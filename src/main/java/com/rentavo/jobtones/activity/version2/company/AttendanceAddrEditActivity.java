/*
 * Edits one attendance address received as extra_attendance_addr: its location text and the
 * employees assigned to it. A new location comes back from the address-setting screen (request 1),
 * and added employees come back from the selection screen (request 0). Removing employees works in
 * two steps: delete mode on the grid, then a confirmation dialog. Update, add and delete all send
 * flag 0, and each reply is parsed as the whole address. That reply replaces addrResp, redraws the
 * screen through initData and broadcasts msg_update_company. A picked location waits in addrReq
 * until confirm sends it.
 */
package com.rentavo.jobtones.activity.version2.company;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.rentavo.jobtones.BaseActivity;
import com.rentavo.jobtones.R;
import com.rentavo.jobtones.adapter.version2.EmployeeGridDeleteAdapter;
import com.rentavo.jobtones.entity.request.CompanyAddressReq;
import com.rentavo.jobtones.entity.request.DeleteEmpReq;
import com.rentavo.jobtones.entity.response.AttendanceAddrResp;
import com.rentavo.jobtones.entity.version2.EmployeeSeleEntity;
import com.rentavo.jobtones.entity.version2.EmployeeSimpleEntity;
import com.rentavo.jobtones.utils.DialogUtil;
import com.rentavo.jobtones.utils.JobtuneUtils;
import com.rentavo.jobtones.utils.PermissionCheck;
import com.rentavo.jobtones.utils.StringUtil;
import com.rentavo.jobtones.widget.simple.ContentGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 考勤地址编辑
 * 
 */
public class AttendanceAddrEditActivity extends BaseActivity {

	private final String tag = "AttendanceAddrEditActivity";

	// views
	private TextView confirmButton;
	private LinearLayout locationLayout;
	private TextView detailsText;
	private TextView addEmpText;
	private ContentGridView employeeGrid;
	private LinearLayout deleteLayout;

	// 数据相关
	private AttendanceAddrResp addrResp;
	/**
	 * Its item list is the source of truth for the grid; initData refills it and getSelectedEmps
	 * reads the selection flags from it.
	 */
	private EmployeeGridDeleteAdapter employeeAdapter;
	/**
	 * Location picked in the address-setting screen. It stays null until one comes back, and while
	 * it is null the confirm button only closes the screen.
	 */
	private CompanyAddressReq addrReq;

	/**
	 * 将员工实体类转换为选中的员工实体类
	 */
	private List<EmployeeSeleEntity> convertToSelected(
			List<EmployeeSimpleEntity> empArr) {
		// Every employee starts unselected (false), so a freshly loaded grid has nothing marked
		// for deletion.
		List<EmployeeSeleEntity> rtnList = new ArrayList<EmployeeSeleEntity>();
		for (EmployeeSimpleEntity entity : empArr) {
			rtnList.add(new EmployeeSeleEntity(entity.getEmpId(), entity
					.getEmpName(), entity.getAvatar(), false));
		}

		return rtnList;
	}

	private void bindViews() {
		confirmButton = (TextView) findView(R.id.attendance_addr_edit_confirm);
		locationLayout = (LinearLayout) findView(R.id.attendance_addr_edit_location_layout);
		detailsText = (TextView) findView(R.id.attendance_addr_edit_loaction_text);
		addEmpText = (TextView) findView(R.id.attendance_addr_edit_add);
		employeeGrid = (ContentGridView) findView(R.id.attendance_addr_edit_employee);
		deleteLayout = (LinearLayout) findView(R.id.attendance_addr_edit_delete_layout);
	}

	private void initAdapter() {
		employeeAdapter = new EmployeeGridDeleteAdapter(this, false);
		employeeGrid.setAdapter(employeeAdapter);
	}

	/**
	 * 获取被选中的员工列表
	 */
	private List<EmployeeSimpleEntity> getSelectedEmps() {
		List<EmployeeSimpleEntity> rtnList = new ArrayList<EmployeeSimpleEntity>();

		// Only id and name are carried into the new entities; the avatar is not, because the
		// delete request is built from these alone.
		for (EmployeeSeleEntity entity : employeeAdapter.getItems()) {
			if (entity.isSele()) {
				rtnList.add(new EmployeeSimpleEntity(entity.getEmpId(), entity
						.getEmpName()));
			}
		}

		return rtnList;
	}

	@Override
	protected void initViews() {
		addrResp = (AttendanceAddrResp) getIntent().getSerializableExtra(
				"extra_attendance_addr");
		// finish() does not stop this method; the rest of setup still runs, and initData then
		// finds no addrResp to show.
		if (addrResp == null) {
			finish();
		}

		setTitleText("修改考勤地址");
		resetBackListener();

		bindViews();
		initAdapter();

		bindClick(confirmButton);
		bindClick(locationLayout);
		bindClick(addEmpText);
		bindClick(deleteLayout);
	}

	@Override
	protected void onRequestSuccess(int flag, String respStr) {
		super.onRequestSuccess(flag, respStr);
		switch (flag) {
		// All three server calls use flag 0, so update, add and delete replies all land here and
		// each is expected to contain the updated address.
		case 0:
			AttendanceAddrResp resp = JSON.parseObject(respStr,
					AttendanceAddrResp.class);
			if (resp == null) {
				showToast("编辑失败");
			} else {
				addrResp = resp;
				initData();
				sendBroadcastMessage("msg_update_company");

				// 更改地址成功后退出
				if (addrReq != null) {
					// The screen closes only when the returned coordinates equal the ones sent:
					// for example, sent x 116.3, y 39.9 and got back the same. addrReq is only set
					// in onActivityResult, so once a location has been picked, an add or delete
					// reply runs this check as well.
					if (addrReq.getLocation().getX() == addrResp.getLocation()
							.getX()
							&& addrReq.getLocation().getY() == addrResp
									.getLocation().getY()) {
						finish();
					}
				}
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 更新地址信息
	 * 
	 * @param newAddress
	 */
	public void updateAddress(CompanyAddressReq newAddress) {
		// Nothing is sent unless an employee is logged in. The address id from addrResp fills the
		// path, so id a1 gives /address/a1/update.
		if (JobtuneUtils.isEmployeeLoggedIn()) {
			// An all-zero coordinate counts as no location; getLocation() must be non-null when
			// newAddress is.
			if (newAddress == null
					|| (newAddress.getLocation().getX() == 0 && newAddress
							.getLocation().getY() == 0)) {
				showToast("地址无效");
			} else {
				sendRequest(true, "AttendanceAddrEditActivity/address/%s/update",
						0, String.format("/address/%s/update", addrResp.getId_()),
						newAddress.toJsonString(), "请稍后...");
			}
		}
	}

	/**
	 * 删除员工
	 * 
	 * @param empId
	 *            员工Id
	 * @param empName
	 *            员工名字
	 */
	public void deleteEmp(String empId, String empName) {
		// A single employee is wrapped in a one-element list so the request body has the same
		// shape as in deleteEmps.
		if (JobtuneUtils.isEmployeeLoggedIn()) {
			List<EmployeeSimpleEntity> deleteEmps = new ArrayList<EmployeeSimpleEntity>();
			deleteEmps.add(new EmployeeSimpleEntity(empId, empName));

			DeleteEmpReq deleteEmpReq = new DeleteEmpReq(deleteEmps);

			sendRequest(true, "AttendanceAddrEditActivity/address/%s/deleteemp",
					0, String.format("/address/%s/deleteemp", addrResp.getId_()),
					deleteEmpReq.toJsonString(), "请稍后...");
		}
	}

	public void deleteEmps(List<EmployeeSimpleEntity> selectedEmps) {
		if (JobtuneUtils.isEmployeeLoggedIn()) {
			// The list is sent as given; the dialog passes whatever getSelectedEmps returns,
			// including an empty list.
			DeleteEmpReq deleteEmpReq = new DeleteEmpReq(selectedEmps);

			sendRequest(true, "AttendanceAddrEditActivity/address/%s/deleteemp",
					0, String.format("/address/%s/deleteemp", addrResp.getId_()),
					deleteEmpReq.toJsonString(), "请稍后...");
		}
	}

	@Override
	protected void initData() {
		// addrResp is null only when the intent carried no address; the views then keep their
		// layout defaults.
		if (addrResp == null) {
			return;
		}
		detailsText.setText(addrResp.getDetails());

		// Clearing before addAll replaces the items instead of appending them. Delete mode is
		// switched off so the grid returns to normal after a deletion reply.
		employeeAdapter.getItems().clear();
		employeeAdapter.getItems().addAll(
				convertToSelected(addrResp.getEmpArr()));
		employeeAdapter.setDeleteMode(false);
		employeeAdapter.notifyDataSetChanged();
	}

	@Override
	protected Context getContext() {
		return this;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_attendance_addr_edit;
	}

	/**
	 * 给考勤地址添加员工
	 * 
	 * @param seleEmps
	 */
	public void addEmp(String seleEmps) {
		// seleEmps is posted unchanged as the request body, and only when it is non-empty.
		if (JobtuneUtils.isEmployeeLoggedIn() && !StringUtil.isEmpty(seleEmps)) {
			sendRequest(true, "AttendanceAddrEditActivity/address/%s/addemp", 0,
					String.format("/address/%s/addemp", addrResp.getId_()),
					seleEmps, "请稍后...");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is handled; request 0 belongs to the employee selection screen and
		// request 1 to the address-setting screen.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 0:
				String seleEmps = data
						.getStringExtra("extra_sele_emps");
				addEmp(seleEmps);
				break;

			case 1:
				// The picked address is only displayed here; it goes to the server when the
				// confirm button is pressed.
				addrReq = (CompanyAddressReq) data
						.getSerializableExtra("extra_addr_param");
				detailsText.setText(addrReq.getDetails());
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.attendance_addr_edit_confirm:
			disableTemporarily(confirmButton);
			if (addrReq == null) {
				finish();
			} else {
				updateAddress(addrReq);
			}
			break;

		case R.id.attendance_addr_edit_location_layout:
			disableTemporarily(locationLayout);
			if (JobtuneUtils.isEmployeeLoggedIn()) {
				if (PermissionCheck.hasLocationPermission(this)) {
					// The current point is passed with y as latitude and x as longitude so the
					// setting screen opens on it; its result comes back under request code 1.
					startActivityForResult(new Intent(this,
							CompanyAddressSettingActivity.class).putExtra(
							"extra_baidu_addr_type",
							"type_update_addr").putExtra(
							"extra_latitude",
							addrResp.getLocation().getY()).putExtra(
							"extra_longitude",
							addrResp.getLocation().getX()), 1);

				} else {
					showToast("请在设置中开启定位权限");
				}
			}
			break;

		case R.id.attendance_addr_edit_add:
			disableTemporarily(addEmpText);
			if (JobtuneUtils.isEmployeeLoggedIn()) {
				Intent intent = new Intent(this, SeleEmployeeActivity.class)
						.putExtra("extra_sele_emp_type",
								"emps_blank_address");
				// The chosen employees come back through onActivityResult under request code 0 and
				// are posted by addEmp.
				startActivityForResult(intent, 0);
			}
			break;

		case R.id.attendance_addr_edit_delete_layout:
			disableTemporarily(deleteLayout);
			// A tap on an empty grid does nothing. The first tap turns delete mode on, and a tap
			// while delete mode is on opens the dialog. In the dialog, cancel only leaves delete
			// mode and OK sends the selected employees.
			if (employeeAdapter.getItems().size() > 0) {
				if (employeeAdapter.isDeleteMode()) {// 弹出对话框
					DialogUtil.showBottomDialog(this,
							R.layout.dialog_attendance_delete_user,
							new DialogUtil.Structure() {
								@Override
								public void bindView(View parent,
										final Dialog dialog) {
									parent.findViewById(
											R.id.dialog_attendance_delete_user_ok)
											.setOnClickListener(
													new View.OnClickListener() {

														@Override
														public void onClick(
																View v) {
															deleteEmps(getSelectedEmps());
															dialog.dismiss();
														}
													});
									parent.findViewById(
											R.id.dialog_attendacne_cancel)
											.setOnClickListener(
													new View.OnClickListener() {

														@Override
														public void onClick(
																View v) {
															employeeAdapter
																	.setDeleteMode(false);
															dialog.dismiss();
														}
													});
								}
							});

				} else {
					employeeAdapter.setDeleteMode(true);
				}
			}
			break;
		}
	}
}
