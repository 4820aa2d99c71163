/*
 * Mobile-number invitation form: two input fields and a button are built into a SettingLayout,
 * with this activity as the button's listener. The click only checks that neither field is empty;
 * if both are filled, it shows a confirmation toast and closes without sending any request. It
 * reuses the layout of AddFriendsActivity.
 */
package com.rentavo.jobtones.activity;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.rentavo.jobtones.BaseActivity;
import com.rentavo.jobtones.R;
import com.rentavo.jobtones.utils.StringUtil;
import com.rentavo.jobtones.widget.simple.SettingLayout;

public class AddFriendsByMobileActivity extends BaseActivity implements View.OnClickListener {

	private EditText mobileInput, nicknameInput;

	@Override
	public void onClick(View v) {
		int id = v.getId();

		switch (id) {
		case R.id.btn:
			String mobileString = mobileInput.getText().toString();
			String nickName = nicknameInput.getText().toString();
			// Both fields must be non-empty; either one empty keeps the form open with a message.
			if (StringUtil.isEmpty(mobileString) || StringUtil.isEmpty(nickName)) {
				showToast("手机号和昵称都不能为空");
			} else {
				showToast("已发送邀请信息");
				finish();
			}
			break;
		default:
			break;
		}

	}

	@Override
	protected void initViews() {
		setTitleText("手机号邀请");
		resetBackListener();

		SettingLayout bs = (SettingLayout) findView(R.id.asv_settings);
		mobileInput = bs.addEditText("请输入手机号码");
		nicknameInput = bs.addEditText("请输入昵称");
		bs.addButton("邀请", 20, this);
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
		return R.layout.activity_add_friends;
	}

}
