/*
 * Lets an employee find a company by code, either typed in or read from a scanned QR code, see its
 * profile and ask to join it. A scan result arrives in onActivityResult, where it is decrypted and
 * parsed into a QRCodeInfoEntity. Its company code fills the input and sends the same search
 * request that the search button sends. The search reply (request type 0) fills the company card
 * and is kept in companyInfo. Tapping the card opens a bottom dialog whose confirm button sends
 * the join request (type 1), and that reply's message is shown as a toast.
 */
package com.rentavo.jobtones.activity.version2.company;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.rentavo.jobtones.BaseActivity;
import com.rentavo.jobtones.R;
import com.rentavo.jobtones.common.type.CertificationEnum;
import com.rentavo.jobtones.entity.Company;
import com.rentavo.jobtones.entity.version2.QRCodeInfoEntity;
import com.rentavo.jobtones.entity.version2.StateEntity;
import com.rentavo.jobtones.net.BitmapManager;
import com.rentavo.jobtones.utils.EncryptUtil;
import com.rentavo.jobtones.utils.StringUtil;
import com.rentavo.jobtones.widget.imageview.CircularImage;
import com.lidroid.xutils.http.client.HttpRequest;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

public class CompanyJoin_Activity extends BaseActivity {

	/**
	 * Prefixed onto the path templates given to sendRequest, so a search key reads
	 * CompanyJoinActivity/company/searchcompany/%s; the real path is formatted separately.
	 */
	private final String tag="CompanyJoinActivity";

	private EditText companyCodeInput;
	private RelativeLayout scanButton;
	private RelativeLayout searchButton;
	private View infoView;
	private CircularImage logoImage;
	private TextView nameText;
	private RelativeLayout certificationLayout;
	private TextView certificationText;
	private TextView descriptionText;
	private CheckBox agreeCheckBox;
	
	/**
	 * Last company returned by a search; it is null until a reply arrives or when a reply parses
	 * to null, and it is what the card tap passes to the dialog.
	 */
	private Company companyInfo;
	
	// Bottom sheet asking the user to confirm joining the found company
	private void showCompanyDialog(final Company company) {
		// A null company, as when the card is tapped before any search result, opens nothing.
		if (company != null) {
			final AlertDialog dialog = new AlertDialog.Builder(this).create();
			// The dialog is shown first; its window then gets the custom content view, bottom
			// gravity, slide animation and width below, replacing the default alert layout.
			dialog.show();
			View view = View.inflate(this, R.layout.dialog_company, null);
			TextView nameText = (TextView) view.findViewById(R.id.text_name);
			TextView cancelText = (TextView) view.findViewById(R.id.text_cancel);
			TextView confirmText = (TextView) view.findViewById(R.id.text_confirm);
			
			nameText.setText(company.getName());
			
			cancelText.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			confirmText.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Request type 1 routes the reply to the case 1 branch of onRequestStatus; the
					// company id fills the %s, so id abc gives /employee/joincompany/abc.
					sendRequest(true, tag+"/employee/joincompany/%s", HttpRequest.HttpMethod.GET, 1,
							String.format("/employee/joincompany/%s", company.getId_()), null, "请稍后...");
					dialog.dismiss();
				}
			});

			final Window window = dialog.getWindow();
			window.setContentView(view);
			window.setGravity(Gravity.BOTTOM);
			window.setWindowAnimations(R.style.dialog_bottom_anim);
			Display d = getWindowManager().getDefaultDisplay();
			WindowManager.LayoutParams p = window.getAttributes();
			// Stretches the dialog to the full pixel width of the default display.
			p.width = d.getWidth();
			window.setAttributes(p);
		}
	}
	
	private void findViews() {
		scanButton = (RelativeLayout) findView(R.id.layout_scan);
		companyCodeInput = (EditText) findView(R.id.input_serch);
		searchButton = (RelativeLayout) findView(R.id.layout_search);
		infoView = findView(R.id.view_company);
		logoImage = (CircularImage) findView(R.id.image_search_logo);
		nameText = (TextView) findView(R.id.text_search_name);
		certificationLayout = (RelativeLayout) findView(R.id.layout_search_certification);
		certificationText = (TextView) findView(R.id.text_search_certification);
		descriptionText = (TextView) findView(R.id.text_description);
		agreeCheckBox = (CheckBox) findView(R.id.checkbox_agree);
	}
	
	@Override
	protected void initViews() {
		setTitleText("加入公司");
		resetBackListener();
		findViews();
		// Both stay hidden until a search returns a company; nothing in this class makes the
		// checkbox visible again.
		infoView.setVisibility(View.INVISIBLE);
		agreeCheckBox.setVisibility(View.INVISIBLE);
		
		bindClick(scanButton);
		bindClick(searchButton);
		bindClick(infoView);
	}

	@Override
	protected void initData() {

	}

	@Override
	protected Context getContext() {
		return this;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_version2_companyjoin;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 0 is the one onClick uses to start the scanner.
		if (requestCode == 0) {
			if (null != data) {
				Bundle bundle = data.getExtras();
				if (bundle == null) {
					return;
				}
				// result_type 1 carries the decoded text in result_string, 2 marks a failed
				// decode, and any other value is ignored.
				if (bundle.getInt("result_type") == 1) {
					String payload= bundle.getString("result_string");
					// The scanned text is the encrypted JSON built by CompanyQRActivity with the
					// same key, so it is decrypted before parsing.
					payload = EncryptUtil.decrypt(payload, "QR_CODE_KEY_PLACEHOLDER");
					QRCodeInfoEntity qrCodeInfoEntity = null;
					// If parsing throws, the entity stays null after the toast and no request is
					// sent.
					try {
						qrCodeInfoEntity = JSON.parseObject(payload, QRCodeInfoEntity.class);
					} catch (Exception e) {
						showToast("二维码信息有误");
					}
					if (qrCodeInfoEntity != null) {
						if (StringUtil.isEmpty(qrCodeInfoEntity.getCompanyCode())) {
							showToast("公司名称不能为空");
						} else {
							// The code is copied into the input so a later manual search reuses
							// it.
							companyCodeInput.setText(qrCodeInfoEntity.getCompanyCode());
							sendRequest(true, tag+"/company/searchcompany/%s", HttpRequest.HttpMethod.POST
									, 0, String.format("/company/searchcompany/%s", qrCodeInfoEntity.getCompanyCode()), null, "搜索中...");
						}
					}
				} else if (bundle.getInt("result_type") == 2) {
					showToast("解析二维码失败");
				}
			}
		}
	}
	
	@Override
	protected void onRequestStatus(int requestType, int status,
			String response) {
		super.onRequestStatus(requestType, status, response);
		switch (requestType) {
		case 0:
			// A reply that parses to null hides the card again, leaving companyInfo null.
			companyInfo = JSON.parseObject(response, Company.class);
			if (companyInfo != null) {
				infoView.setVisibility(View.VISIBLE);
				BitmapManager.displayImageOrDefault(logoImage, companyInfo.getLogo(),
						R.drawable.ic_company_default);
				nameText.setText(companyInfo.getName());
				descriptionText.setText(companyInfo.getDescription());
				// Only a status named AUTHENTICATED gets the green badge; a null status or any
				// other name, such as INREVIEW, gets the red one.
				if (companyInfo.getCertificationStatus() != null
						&& CertificationEnum.AUTHENTICATED.name().equals(companyInfo.getCertificationStatus().getName())) {
					certificationLayout.setBackgroundResource(R.drawable.certificated_green);
					certificationText.setBackgroundResource(R.drawable.check);
					certificationText.setText("已认证");
				} else {
					certificationLayout.setBackgroundResource(R.drawable.certificated_red);
					certificationText.setBackgroundResource(R.drawable.uncheck);
					certificationText.setText("未认证");
				}
			} else {
				infoView.setVisibility(View.INVISIBLE);
			}
			break;
		case 1:
			// The join reply's message text is shown as it arrives.
			StateEntity state = JSON.parseObject(response, StateEntity.class);
			showToast(state.getMessage());
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_scan:
			Intent intent = new Intent(this, CaptureActivity.class);
			// Request code 0 is what onActivityResult checks for the scan result.
			startActivityForResult(intent, 0);
			break;
		case R.id.layout_search:
			// The typed text goes straight into the path, so ACME gives
			// /company/searchcompany/ACME as request type 0.
			String companyCode = companyCodeInput.getText().toString();
			if (StringUtil.isEmpty(companyCode)) {
				showToast("公司名称不能为空");
			} else {
				sendRequest(true, tag+"/company/searchcompany/%s", HttpRequest.HttpMethod.POST
						, 0, String.format("/company/searchcompany/%s", companyCode), null, "搜索中...");
			}
			break;
		case R.id.view_company:
			// companyInfo may still be null here, in which case showCompanyDialog does nothing.
			showCompanyDialog(companyInfo);
			break;
		default:
			break;
		}
	}
}
