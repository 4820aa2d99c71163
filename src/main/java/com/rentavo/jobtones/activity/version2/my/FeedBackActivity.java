/*
 * Collects a written opinion from a logged-in user and submits it with a description of the
 * device. The anonymous click listener on submitLayout validates the text and calls sendRequest
 * with request code 0. onRequestSuccess closes the screen when the reply's code is 200.
 */
package com.rentavo.jobtones.activity.version2.my;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.rentavo.jobtones.BaseActivity;
import com.rentavo.jobtones.JobTunesApplication;
import com.rentavo.jobtones.R;
import com.rentavo.jobtones.entity.ResponseEntity;
import com.rentavo.jobtones.entity.request.FeedBackReq;
import com.rentavo.jobtones.utils.StringUtil;

/**
 * 意见反馈
 */
public class FeedBackActivity extends BaseActivity {

	private final String	tag	= "FeedBackActivity";

	private EditText		feedbackInput;
	private RelativeLayout	submitLayout;

	@Override
	protected Context getContext() {
		return this;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_feedback;
	}

	@Override
	protected void initViews() {
		setTitleText("意见反馈");
		resetBackListener();
		bindViews();
		submitLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Disabled first, so repeated taps are held off even when a check below fails.
				disableTemporarily(submitLayout);
				if (JobTunesApplication.UserRelated.account == null) {
					showToast("请登录");
				} else {
					FeedBackReq entity = new FeedBackReq();
					if (StringUtil.isEmpty(feedbackInput.getText().toString())) {
						showToast("请填写您宝贵的意见");
					} else if (JobTunesApplication.getInstance().dbHelper
							.containsSensitiveWord(feedbackInput.getText().toString())) {
						showToast("意见包含敏感词汇");
					} else {
						entity.setOpinion(feedbackInput.getText().toString());
						// The device field joins the phone model, the SDK value and the release
						// string into one labelled line.
						entity.setDevice("手机型号:" + Build.MODEL + ",SDK版本:"
								+ Build.VERSION.SDK + ",系统版本:"
								+ Build.VERSION.RELEASE);
						sendRequest(true, tag + "/feedback/submit/%s", 0,
								String.format("/feedback/submit/%s",
										JobTunesApplication.UserRelated.account
												.getId_()),
								entity.toJsonString(), "请稍等...");
					}
				}
			}
		});

	}

	@Override
	protected void initData() {
	}

	@Override
	protected void onRequestSuccess(int requestCode, String result) {
		super.onRequestSuccess(requestCode, result);
		switch (requestCode) {
		case 0:
			ResponseEntity response = JSON.parseObject(result, ResponseEntity.class);
			if (response != null) {
				showToast(response.getMessage());
				if (response.getCode() == 200) {
					finish();
				}
			}
			break;
		default:
			break;
		}
	}


	private void bindViews() {
		feedbackInput = (EditText) findView(R.id.yigan_input);
		submitLayout = (RelativeLayout) findView(R.id.tijiao_rl);
	}

	/**
	 * Left empty because the submit click is handled by the listener set in initViews.
	 */
	@Override
	public void onClick(View view) {
	}
}
