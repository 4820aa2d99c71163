/*
 * About screen that sets its title, wires the standard back action and shows the app label with
 * the version name read through ToolUtil; it loads no data and handles no clicks.
 */
package com.rentavo.jobtones.activity;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.rentavo.jobtones.BaseActivity;
import com.rentavo.jobtones.R;
import com.rentavo.jobtones.utils.ToolUtil;

public class AboutUsActivity extends BaseActivity {

	@Override
	public void onClick(View v) {
	}

	@Override
	protected void initViews() {
		setTitleText("关于我们");

		resetBackListener();

		TextView view = (TextView) findView(R.id.text);
		view.setText("示例应用  V" + ToolUtil.getVersionName(this));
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
		return R.layout.activity_about_us;
	}

}
