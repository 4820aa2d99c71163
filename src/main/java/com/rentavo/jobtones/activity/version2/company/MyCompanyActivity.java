/*
 * Shows the current company's logo and name and lets the user open the QR code, share an
 * invitation or leave the company. initData reads JobTunesApplication.UserRelated.company. When
 * JobtuneUtils.hasCompanyAdminAuthority is true, it also wires the admin-only rows and maps the
 * certification status name to a label. Tapping the header, which only admins can do, opens a
 * photo picker whose result is uploaded as the new logo. Leaving posts to /employee/leavecompany
 * as request type 0; a 200 reply broadcasts msg_update_company, while this screen reloads only on
 * msg_update_company_complete.
 */
package com.rentavo.jobtones.activity.version2.company;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.rentavo.jobtones.BaseActivity;
import com.rentavo.jobtones.JobTunesApplication;
import com.rentavo.jobtones.R;
import com.rentavo.jobtones.activity.version2.my.ShareActivity;
import com.rentavo.jobtones.common.Constant;
import com.rentavo.jobtones.common.type.CertificationEnum;
import com.rentavo.jobtones.entity.ResponseEntity;
import com.rentavo.jobtones.net.BitmapManager;
import com.rentavo.jobtones.popwindow.PhotoPopWindow;
import com.rentavo.jobtones.utils.DialogUtil;
import com.rentavo.jobtones.utils.GotoUtil;
import com.rentavo.jobtones.utils.JobtuneUtils;
import com.rentavo.jobtones.utils.PhotoUtil;
import com.rentavo.jobtones.widget.imageview.CircularImage;
import com.lidroid.xutils.http.client.HttpRequest;

public class MyCompanyActivity extends BaseActivity {

	@SuppressWarnings("unused")
	private final String tag="MyCompanyActivity";

	private RelativeLayout companyLayout;
	private CircularImage logoImage;
	private LinearLayout infoLayout;
	private TextView nameText;
	private RelativeLayout qrLayout;
	private LinearLayout certificationLayout;
	private TextView certificationText;
	private LinearLayout attendanceLayout;
	private LinearLayout addressLayout;
	private LinearLayout timeLayout;
	private LinearLayout shareLayout;
	private RelativeLayout leaveLayout;
	
	private void findViews() {
		companyLayout = (RelativeLayout) findView(R.id.layout_company);
		logoImage = (CircularImage) findView(R.id.image_logo);
		infoLayout = (LinearLayout) findView(R.id.layout_info);
		nameText = (TextView) findView(R.id.text_name);
		qrLayout = (RelativeLayout) findView(R.id.layout_qr);
		certificationLayout = (LinearLayout) findView(R.id.layout_certification);
		certificationText = (TextView) findView(R.id.text_certification);
		attendanceLayout = (LinearLayout) findView(R.id.layout_attendance);
		addressLayout = (LinearLayout) findView(R.id.layout_address);
		timeLayout = (LinearLayout) findView(R.id.layout_time);
		shareLayout = (LinearLayout) findView(R.id.layout_share);
		leaveLayout = (RelativeLayout) findView(R.id.layout_leave);
	}
	
	/**
	 * These three rows respond for every user; the admin rows get their listeners only in
	 * showManagement.
	 */
	private void bindClicks() {
		qrLayout.setOnClickListener(this);
		shareLayout.setOnClickListener(this);
		leaveLayout.setOnClickListener(this);
	}
	
	// Entries only available to company administrators
	private void showManagement() {
		companyLayout.setOnClickListener(this);
		// Certification and attendance rows become visible only here; the address and time rows
		// get listeners but no visibility change.
		certificationLayout.setVisibility(View.VISIBLE);
		certificationLayout.setOnClickListener(this);
		attendanceLayout.setVisibility(View.VISIBLE);
		addressLayout.setOnClickListener(this);
		timeLayout.setOnClickListener(this);
	}
	
	private void showPhotoPopup() {
		// The popup is anchored to the first child of the content frame, which is the activity's
		// root layout.
		new PhotoPopWindow(this, 
		         ((ViewGroup)findViewById(android.R.id.content)).getChildAt(0),
		         new PhotoPopWindow.ClickCallback(){

					@Override
					public void takePhoto() {
						PhotoUtil.takePhoto(MyCompanyActivity.this);						
					}

					@Override
					public void pickFromAlbum() {
						PhotoUtil.pickPhoto(MyCompanyActivity.this);						
					}});
	}
	
	private void confirmLeave() {
		DialogUtil.showTwoButtonDialog(this, "确定解除绑定吗？", "取消", "确定", new DialogUtil.OnButtonClickListener() {
			
			@Override
			public void onConfirm() {
				
			}
			
			@Override
			public void onCancel() {
				// The request needs the employee id, so without an account or employee nothing is
				// sent.
				if (JobTunesApplication.UserRelated.account != null && JobTunesApplication.UserRelated.account.getEmployee() != null) {
					sendRequest(true, tag+"/employee/leavecompany/%s", HttpRequest.HttpMethod.POST, 0,
							String.format("/employee/leavecompany/%s", JobTunesApplication.UserRelated.account.getEmployee().getId_()), null, "请稍等...");
				}
			}
		});
	}
	
	@Override
	protected void initViews() {
		setTitleText("我的公司");
		resetBackListener();
		findViews();
		bindClicks();
		registerActionReceiver();
	}

	@Override
	protected void onRequestSuccess(int requestType, String response) {
		super.onRequestSuccess(requestType, response);
		if (requestType == 0) {
			ResponseEntity res = JSON.parseObject(response, ResponseEntity.class);
			// Only code 200 shows the message and sends the broadcast; a null parse or any other
			// code shows nothing.
			if (res != null && res.getCode() == 200) {
				showToast(res.getMessage());
				sendBroadcastMessage("msg_update_company");
			}
		}
	}

	@Override
	protected void initData() {
		// With no current company, the screen keeps the layout defaults and admin rows stay
		// unwired.
		if (JobTunesApplication.UserRelated.company != null) {
			BitmapManager.displayImageOrDefault(logoImage, JobTunesApplication.UserRelated.company.getLogo(),
					R.drawable.company_logo_default);
			nameText.setText(JobTunesApplication.UserRelated.company.getName());
			if (JobtuneUtils.hasCompanyAdminAuthority()) {
				showManagement();
				if (JobTunesApplication.UserRelated.company.getCertificationStatus() != null) {
					// Switches on the status name string; a name outside these four leaves the
					// certification text unchanged.
					switch (JobTunesApplication.UserRelated.company.getCertificationStatus().getName()) {
					case "INREVIEW":
						certificationText.setText(CertificationEnum.INREVIEW.getLabel());
						break;
					case "AUTHENTICATED":
						certificationText.setText(CertificationEnum.AUTHENTICATED.getLabel());
						break;
					case "UNAUTHORIZED":
						certificationText.setText(CertificationEnum.UNAUTHORIZED.getLabel());
						break;
					case "FAILED":
						certificationText.setText(CertificationEnum.FAILED.getLabel());
						break;
					default:
						break;
					}
				}
			}
		}
	}

	@Override
	protected Context getContext() {
		return this;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_version2_mycompany;
	}
	
	@Override
	protected void onBroadcastMessage(String message) {
		super.onBroadcastMessage(message);
		// Only this message reloads the screen; msg_update_company, which this screen sends, is
		// not handled here.
		if ("msg_update_company_complete".equals(message)) {
			initData();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		PhotoUtil.handleResult(this, requestCode, resultCode, data, true, new PhotoUtil.ResultListener() {
			
			@Override
			public void onResult(String path) {
				// A null path means no image path could be obtained, so only a toast is shown.
				if (path == null) {
					showToast("获取图片路径失败");
				} else {
					if (JobtuneUtils.isEmployeeLoggedIn()) {
						// Uploads the file at Constant.PHOTO_CROP_PATH to
						// /company/{companyId}/logo as request type 0, so a 200 reply is handled
						// like the leave reply and broadcasts msg_update_company.
						sendRequest(false, tag+"/company/%s/logo", 0, 
								String.format("/company/%s/logo", JobTunesApplication.UserRelated.company.getId_()), null, Constant.PHOTO_CROP_PATH, false, "上传中...");
					}
				}
			}
		});
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_qr:
			disableTemporarily(qrLayout);
			// The QR screen opens only for an account that has an employee record.
			if (JobTunesApplication.UserRelated.account.getEmployee() != null) {
				GotoUtil.startActivityRequireLogin(this, CompanyQRActivity.class);
			}
			break;
		case R.id.layout_share:
			disableTemporarily(shareLayout);
			// Passes extra_type_invite set to type_invite_join_cmp to the share screen.
			GotoUtil.startIntentWithCompanyCheck(this, ShareActivity.class, 
					new Intent().putExtra("extra_type_invite", "type_invite_join_cmp"));
			break;
		case R.id.layout_leave:
			disableTemporarily(leaveLayout);
			confirmLeave();
			break;
		case R.id.layout_company:
			disableTemporarily(companyLayout);
			showPhotoPopup();
			break;
		case R.id.layout_time:
			disableTemporarily(timeLayout);
			GotoUtil.startActivityRequireCompany(this, AttendanceTimeActivity.class);
			break;
			
		case R.id.layout_address:
			disableTemporarily(addressLayout);
			GotoUtil.startActivityRequireCompany(this, AttendanceAddrManagmentActivity.class);
			break;
			
		case R.id.layout_certification:
			disableTemporarily(certificationLayout);
			// Account, company and employee must all be present before the certification screen
			// opens.
			if (JobTunesApplication.UserRelated.account != null && JobTunesApplication.UserRelated.company != null
					&& JobTunesApplication.UserRelated.account.getEmployee() != null) {
				GotoUtil.startActivityRequireLogin(this, CompanyAutherActivity.class);
			}
			break;
		default:
			break;
		}
	}
}
