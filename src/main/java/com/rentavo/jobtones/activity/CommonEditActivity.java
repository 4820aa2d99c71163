/*
 * Single-field editor screen: it reads a CommonEntity passed in through PassValueUtil under
 * "passkey_object", shows its title and hint, and on save sends the typed text as one key/value
 * PUT. The entity's type picks the target (0 account, 1 company, 2 employee). The same number is
 * passed as the request type, so onRequestSuccess parses the reply as the matching class, stores
 * it, broadcasts an update message and closes. initData writes to the EditText, so it relies on
 * editInput having been found in initViews.
 */
package com.rentavo.jobtones.activity;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.rentavo.jobtones.BaseActivity;
import com.rentavo.jobtones.JobTunesApplication;
import com.rentavo.jobtones.R;
import com.rentavo.jobtones.common.CacheHelper;
import com.rentavo.jobtones.entity.Account;
import com.rentavo.jobtones.entity.CommonEntity;
import com.rentavo.jobtones.entity.Company;
import com.rentavo.jobtones.entity.Employee;
import com.rentavo.jobtones.net.HttpManager;
import com.rentavo.jobtones.utils.PassValueUtil;
import com.rentavo.jobtones.utils.StringUtil;
import com.lidroid.xutils.http.client.HttpRequest;

public class CommonEditActivity extends BaseActivity {

    /**
     * Set in initData from the passed value; its type, key, title, content and id drive both the
     * display and the request.
     */
    private CommonEntity commonEntity;

    private EditText editInput;

    /**
     * Joined with the unformatted path pattern to build the first argument of each sendRequest
     * call.
     */
    private final String tag = "CommonEditActivity";

    @Override
    protected void initViews() {
        this.editInput = (EditText) this.findView(R.id.edit_text);
        this.resetBackListener();
        this.bindClickById(R.id.button_save);
    }

    @Override
    protected void onRequestSuccess(int requestType, String response) {
        // requestType is the third argument given to sendRequest in onClick, which equals the
        // entity type, so each case parses the matching class. If parsing yields null the screen
        // stays open and nothing is broadcast.
        switch (requestType) {
            case 0:
                Account account = JSON.parseObject(response, Account.class);
                if (account != null) {
                    CacheHelper.saveAccount(account);
                    this.sendBroadcastMessage("msg_update_user");
                    this.finish();
                }
                break;
            case 1:
                Company company = JSON.parseObject(response, Company.class);
                if (company != null) {
                    CacheHelper.saveCompany(company);
                    // Also put in the application-wide UserRelated holder, which
                    // CompanyDetailActivity reads when it refreshes on "msg_update_company".
                    JobTunesApplication.UserRelated.company = company;
                    this.sendBroadcastMessage("msg_update_company");
                    this.finish();
                }
                break;
            case 2:
                Employee employee = JSON.parseObject(response, Employee.class);
                if (employee != null) {
                    // The updated employee is handed back through PassValueUtil under
                    // "passkey_friend" rather than being cached.
                    PassValueUtil.putValue("passkey_friend", employee);
                    this.sendBroadcastMessage("msg_update_employee_complete");
                    this.finish();
                }
                break;
        }
    }

    @Override
    protected void initData() {
        this.commonEntity = (CommonEntity) PassValueUtil.getValue("passkey_object");

        String title = this.commonEntity.getTitle();
        String hintContent = this.commonEntity.getContent();
        this.setTitleText("修改" + this.commonEntity.getTitle());
        // When content is null the hint is built from the title, e.g. title "电话" gives "请输入您的电话".
        this.editInput.setHint(hintContent == null ? "请输入您的" + title : hintContent);
    }

    @Override
    protected Context getContext() {
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.common_edit_activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_save:
                String input = this.editInput.getText().toString();
                // Empty input stops here with a toast, so no request is sent.
                if (StringUtil.isEmpty(input)) {
                    this.showToast("请输入您要修改的信息");
                    return;
                }

                // A type other than 0, 1 or 2 matches no branch and sends nothing.
                if (this.commonEntity.getType() == 0) {

                    String accountId = CacheHelper.getCachedUserId();

                    // With cached user id "abc" the path becomes "/api/account/abc"; the body
                    // pairs the entity key with the input through HttpManager.encodeParam.
                    this.sendRequest(tag + "/api/account/%s",
                            HttpRequest.HttpMethod.PUT,
                            0,
                            String.format("/api/account/%s", accountId),
                            HttpManager.encodeParam(this.commonEntity.getKey(), input),
                            "更新中...");
                } else if (this.commonEntity.getType() == 1) {

                    String companyId = CacheHelper.getCachedCompanyId();
                    this.sendRequest(tag + "/api/company/%s",
                            HttpRequest.HttpMethod.PUT,
                            1,
                            String.format("/api/company/%s", companyId),
                            HttpManager.encodeParam(this.commonEntity.getKey(), input),
                            "更新中...");
                } else if (this.commonEntity.getType() == 2) {

                    // Employee edits take the id carried by the entity instead of a cached id, so
                    // the caller must set it.
                    String employeeId = this.commonEntity.getId();
                    this.sendRequest(tag + "/api/employee/%s",
                            HttpRequest.HttpMethod.PUT,
                            2,
                            String.format("/api/employee/%s", employeeId),
                            HttpManager.encodeParam(this.commonEntity.getKey(), input),
                            "更新中...");
                }
                break;
        }
    }
}
