/*
 * Invitation screen that titles itself, shows a fixed company name and sends clicks on its two
 * invite message views to onClick.
 */
package com.rentavo.jobtones.activity;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.rentavo.jobtones.BaseActivity;
import com.rentavo.jobtones.R;

public class CompanyInviteActivity extends BaseActivity {
    @Override
    protected void initViews() {
        setTitleText("企业邀请");
        resetBackListener();
        findViewById(R.id.textView_invite_phone_message).setOnClickListener(this);
        findViewById(R.id.textView_invite_weixin_message).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        ((TextView) findViewById(R.id.textView_company_name)).setText("示例商贸集团");
    }

    @Override
    protected Context getContext() {
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_company_invite;
    }

    @Override
    public void onClick(View v) {
        // This switch has only a default branch, so tapping either invite view just closes the
        // screen.
        switch (v.getId()) {
            default:
                finish();
                break;
        }
    }
}
