/*
 * Shown after registration, this screen offers two buttons: one starts company creation and the
 * other goes back. Both actions close this screen, and the click routing is done by view id in
 * onClick.
 */
package com.rentavo.jobtones.activity;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.rentavo.jobtones.BaseActivity;
import com.rentavo.jobtones.R;
import com.rentavo.jobtones.activity.version2.company.CompanyCreateActivity;
import com.rentavo.jobtones.utils.GotoUtil;

public class RegisterSuccessActivity extends BaseActivity {
    private TextView titleText;
    private Button createCompanyButton, backButton;

    @Override
    protected void initViews() {
        setTitleRes(R.string.title_activity_register_success);
        resetBackListener();
        titleText = (TextView) findView(R.id.txt_title);
        createCompanyButton = (Button) findView(R.id.button_create_company);
        createCompanyButton.setOnClickListener(this);
        backButton = (Button) findView(R.id.button_back);
        backButton.setOnClickListener(this);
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
        return R.layout.activity_register_success;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_create_company:
                // finish runs right after the start, so going back from company creation does not
                // return to this screen.
                GotoUtil.startActivityUnlocked(getContext(), CompanyCreateActivity.class);
                finish();
                break;
            case R.id.button_back:
                finish();
                break;
        }

    }
}
