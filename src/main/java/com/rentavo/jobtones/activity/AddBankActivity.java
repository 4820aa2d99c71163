/*
 * Bank-card binding screen that only builds its view: title, back action, a lookup of the bank
 * list container and a click binding for the add button; no data is loaded, and the container is
 * not filled here.
 */
package com.rentavo.jobtones.activity;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.rentavo.jobtones.BaseActivity;
import com.rentavo.jobtones.R;

public class AddBankActivity extends BaseActivity {

	private LinearLayout bankLayout;

	@Override
	public void onClick(View v) {
		v.getId();
	}

	@Override
	protected void initViews() {
		setTitleText("绑定银行卡");
		resetBackListener();
		bankLayout = (LinearLayout) findView(R.id.asv_bank_list);
		bindClickById(R.id.btn_add_bank);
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
		return R.layout.activity_add_bank;
	}

}
