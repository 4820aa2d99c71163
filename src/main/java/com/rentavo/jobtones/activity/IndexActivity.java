/*
 * Entry screen with register and login buttons, each opening its own screen. It listens for a
 * "msg_login" broadcast and closes itself when one arrives, so it is not left behind once a login
 * finishes elsewhere.
 */
package com.rentavo.jobtones.activity;

import android.content.Context;
import android.view.View;

import com.rentavo.jobtones.BaseActivity;
import com.rentavo.jobtones.R;
import com.rentavo.jobtones.activity.version2.login.LoginActivity;
import com.rentavo.jobtones.activity.version2.login.RegisterActivity;
import com.rentavo.jobtones.utils.GotoUtil;

/**
 * 用户登录或注册界面
 */
public class IndexActivity extends BaseActivity {

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_register:
                GotoUtil.startActivityUnlocked(this, RegisterActivity.class);
                break;
            case R.id.btn_login:
                GotoUtil.startActivityUnlocked(this, LoginActivity.class);
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_index;
    }

    @Override
    protected void initViews() {
        // Sets the listeners directly rather than through bindClickById.
        findViewById(R.id.btn_register).setOnClickListener(this);
        findViewById(R.id.btn_login).setOnClickListener(this);
        // Required for onBroadcastMessage to receive "msg_login".
        registerActionReceiver();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected Context getContext() {
        return this;
    }

    @Override
    protected void onBroadcastMessage(String action) {
        if ("msg_login".equals(action)) {
            finish();
        }
    }
}
