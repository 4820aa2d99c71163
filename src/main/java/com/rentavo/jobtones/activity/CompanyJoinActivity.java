/*
 * Lets the user join a company by typing its code. The confirm view sends a GET to
 * /employee/joincompany/{code} as request type 0. The reply is parsed as a StateEntity, its
 * message is shown as a toast, and only a 200 code closes the screen.
 */
package com.rentavo.jobtones.activity;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.rentavo.jobtones.BaseActivity;
import com.rentavo.jobtones.R;
import com.rentavo.jobtones.entity.version2.StateEntity;
import com.rentavo.jobtones.utils.StringUtil;
import com.lidroid.xutils.http.client.HttpRequest;

public class CompanyJoinActivity extends BaseActivity {
    private EditText codeInput;

    @Override
    protected void initViews() {
        setTitleText("加入企业");
        resetBackListener();
        findViewById(R.id.textView_confirm).setOnClickListener(this);
        codeInput = (EditText) findView(R.id.editText_company_code);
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
        return R.layout.activity_company_join;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.textView_confirm:
                // The code is taken exactly as typed, with no trimming. String.format puts it into
                // the URL path without escaping it.
                final String code = codeInput.getText().toString();
                if (StringUtil.isEmpty(code)) {
                    showToast("请输入要加入的企业系列号");
                } else {
                    // The loading text "请稍后..." is passed with the request, and the reply arrives
                    // in onRequestSuccess.
                    sendRequest(true, tag + "/employee/joincompany/%s", HttpRequest.HttpMethod.GET, 0, String.format("/employee/joincompany/%s", code), null, "请稍后...");
                }
                break;
        }
    }

    private final String tag = CompanyJoinActivity.class.getSimpleName();

    @Override
    protected void onRequestSuccess(int requestType, String data) {
        super.onRequestSuccess(requestType, data);
        // This assumes the body is StateEntity JSON. The message is shown whether the join
        // succeeded or not.
        StateEntity entity = JSON.parseObject(data, StateEntity.class);
        showToast(entity.getMessage());
        // Any code other than 200 keeps the screen open, so the user can correct the code and try
        // again.
        if (entity.getCode() == 200) {
            finish();
        }
    }

    @Override
    protected void onRequestFailure(int requestType, String error) {
        super.onRequestFailure(requestType, error);
    }
}
