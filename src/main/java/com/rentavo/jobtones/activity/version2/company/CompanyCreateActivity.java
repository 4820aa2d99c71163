/*
 * Collects a company name and posts it as JSON to /api/company. If the reply parses into a
 * Company, the screen broadcasts "msg_update_company" and closes. Calls run in this order:
 * initViews binds the field and button, onClick validates and sends, and onRequestSuccess handles
 * the reply.
 */
package com.rentavo.jobtones.activity.version2.company;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.rentavo.jobtones.BaseActivity;
import com.rentavo.jobtones.R;
import com.rentavo.jobtones.entity.Company;
import com.rentavo.jobtones.utils.MapUtil;
import com.rentavo.jobtones.utils.StringUtil;

/**
 * 创建公司: posts the new company's name; the company list is then refreshed like the other
 * company screens do.
 */
public class CompanyCreateActivity extends BaseActivity {

	/**
	 * Prefix of the request tag built in onClick.
	 */
	private final String tag = "CompanyCreateActivity";

	private EditText nameEdit;

	@Override
	protected void initViews() {
		setTitleText("创建公司");
		resetBackListener();
		nameEdit = (EditText) findView(R.id.et_company_name);
		findView(R.id.btn_create).setOnClickListener(this);
	}

	@Override
	protected void initData() {
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_create) {
			// Trimmed, so a name made only of spaces counts as empty and is rejected before any
			// request.
			String name = nameEdit.getText().toString().trim();
			if (StringUtil.isEmpty(name)) {
				showToast("请输入公司名称");
				return;
			}
			// Request code 0 is the only request this screen sends, which is why onRequestSuccess
			// does not branch on requestCode. The tag joins the class tag and the path.
			sendRequest(true, tag + "/api/company", 0, "/api/company", new MapUtil("name", name).toJsonString(), "请稍后...");
		}
	}

	@Override
	protected void onRequestSuccess(int requestCode, String content) {
		// A null parse result skips the toast, the broadcast and finish, so the screen stays open.
		Company company = JSON.parseObject(content, Company.class);
		if (company != null) {
			showToast("创建成功");
			// Sent before finish so other screens listening for this message can refresh their
			// company list.
			sendBroadcastMessage("msg_update_company");
			finish();
		}
	}

	@Override
	protected Context getContext() {
		return this;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_company_create;
	}
}
