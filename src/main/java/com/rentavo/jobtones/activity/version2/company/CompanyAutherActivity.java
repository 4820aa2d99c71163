/*
 * Reads the certification status of the company held in JobTunesApplication.UserRelated and shows
 * its label in a single text view. The screen offers no clickable actions of its own, so onClick
 * is empty.
 */
package com.rentavo.jobtones.activity.version2.company;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.rentavo.jobtones.BaseActivity;
import com.rentavo.jobtones.JobTunesApplication;
import com.rentavo.jobtones.R;
import com.rentavo.jobtones.common.type.CertificationEnum;

/**
 * 公司认证: shows the certification state of the company the app holds.
 */
public class CompanyAutherActivity extends BaseActivity {

	@Override
	protected void initViews() {
		setTitleText("公司认证");
		resetBackListener();
	}

	@Override
	protected void initData() {
		// Default used when no company is loaded or the company has no status, so a label is
		// always shown. Both null checks guard the chained getter below.
		CertificationEnum state = CertificationEnum.UNAUTHORIZED;
		if (JobTunesApplication.UserRelated.company != null
				&& JobTunesApplication.UserRelated.company.getCertificationStatus() != null) {
			// valueOf matches by constant name, so a status name with no matching
			// CertificationEnum constant throws IllegalArgumentException.
			state = CertificationEnum.valueOf(JobTunesApplication.UserRelated.company.getCertificationStatus().getName());
		}
		((TextView) findView(R.id.text_certification_state)).setText(state.getLabel());
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	protected Context getContext() {
		return this;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_company_auther;
	}
}
