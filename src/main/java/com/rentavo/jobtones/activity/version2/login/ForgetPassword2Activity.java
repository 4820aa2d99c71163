/*
 * Second step of a password reset. It reads the phone number and captcha from the launching
 * Intent, checks the new password typed twice, and posts both encrypted copies to /api/reset/pwd.
 * The submit listener runs its checks in a fixed order and stops at the first failure with a
 * toast. onRequestSuccess handles the reply for id 0: it shows the server message and closes the
 * screen only when the code is 200.
 */
package com.rentavo.jobtones.activity.version2.login;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.rentavo.jobtones.BaseActivity;
import com.rentavo.jobtones.R;
import com.rentavo.jobtones.entity.ResponseEntity;
import com.rentavo.jobtones.entity.request.ChangePwdReq;
import com.rentavo.jobtones.utils.EncryptUtil;
import com.rentavo.jobtones.utils.StringUtil;

public class ForgetPassword2Activity extends BaseActivity{

	@Override
	public void onClick(View v) {

	}
	
	private EditText passwordEdit;
	private EditText confirmPasswordEdit;
	private Button submitButton;

	private String captcha;
	private String phoneNumber;

	private final String tag = "ForgetPassword2Activity";

	@Override
	protected void initViews() {
		resetBackListener();
		setTitleText("忘记密码");
		// Both values come from the launching Intent; if either is missing, the submit handler
		// stops at one of its first two checks and never sends.
		captcha=getIntent().getStringExtra("extra_captch");
		phoneNumber=getIntent().getStringExtra("extra_phone_number");

		passwordEdit=(EditText) findView(R.id.login_normal_password);
		confirmPasswordEdit=(EditText) findView(R.id.forget_password_new_password_confirm);
		submitButton=(Button) findView(R.id.forget_password_submit);

		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The button is disabled before validation starts, so even a rejected attempt
				// briefly blocks repeat taps.
				disableTemporarily(submitButton);
				ChangePwdReq req=new ChangePwdReq();
				if (phoneNumber==null) {
					showToast("请输入手机号");
				}else {
					req.setMobile(phoneNumber);
					if (captcha==null) {
						showToast("请输入验证码");
					}else {
						req.setCaptch(captcha);
						String password=passwordEdit.getText().toString();
						if (StringUtil.isEmpty(password)) {
							showToast("请输入新密码");
						}else {
							// The minimum length is 6 characters: "abc12" (5) is refused here,
							// while "abc123" moves on to the next checks.
							if (password.length()<6) {
								showToast("密码不能小于6位");
							}else{
                                // Passwords made only of letters or only of digits are refused, so
                                // "abcdef" and "123456" both fail; the return ends the handler at
                                // once.
                                if(StringUtil.isLettersOnly(password)||StringUtil.isNumeric(password)){
                                    showToast("密码必须是英文字母,数字的组合");
                                    return;
                                }
                                if (StringUtil.hasIllegalChars(password)) {
                                    showToast("密码不能包含特殊字符");
                                }else {
                                    // Each field is encrypted on its own with the same key, but
                                    // the equality check below compares the plain strings.
                                    req.setPassword(EncryptUtil.encrypt(password, "ENCRYPTION_KEY_PLACEHOLDER"));
                                    String confirmPassword=confirmPasswordEdit.getText().toString();
                                    if (StringUtil.isEmpty(confirmPassword)) {
                                        showToast("请再次输入密码");
                                    }else if (!password.equals(confirmPassword)) {
                                        showToast("两次输入的密码不相同");
                                    }else {
                                        req.setVpassword(EncryptUtil.encrypt(confirmPassword, "ENCRYPTION_KEY_PLACEHOLDER"));
                                        // The 0 passed here is the id that onRequestSuccess
                                        // matches; the tag-prefixed path forms the first argument.
                                        sendRequest(false, tag + "/api/reset/pwd", 0, "/api/reset/pwd", req.toJsonString(), "请稍后...");
                                    }
                                }
							}
						}
					}
				}
			}
		});
	}

	@Override
	protected void onRequestSuccess(int requestId, String result) {
		super.onRequestSuccess(requestId, result);
		if (requestId==0) {
			ResponseEntity entity=JSON.parseObject(result, ResponseEntity.class);
			showToast(entity.getMessage());
			// Any code other than 200 leaves the form open after the server message has been
			// shown.
			if (entity.getCode()==200) {
				finish();
			}
		}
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
		return R.layout.activity_forget_password2;
	}

}
