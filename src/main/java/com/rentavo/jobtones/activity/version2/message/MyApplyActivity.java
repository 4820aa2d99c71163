/*
 * Shows the employee's applications of one type, taken from the string extra extra_my_apply:
 * LEAVE, OVERTIME, REIMBURSEMENT or ARTICLECLAIM. Each type has its own adapter and row-click
 * handler, and each row opens MyApplyDetailActivity. Two tabs switch listStatus between APPROVAL
 * and APPROVE and reload. initData requests /apply/applylist/<id>/<type>/<status> as request code
 * 0, and onRequestStatus puts the parsed list into the adapter for the current type. Tab clicks,
 * pull-down, msg_update_employee_complete and msg_jpush_receive_message all reload through
 * initData.
 */
package com.rentavo.jobtones.activity.version2.message;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.rentavo.jobtones.BaseActivity;
import com.rentavo.jobtones.JobTunesApplication;
import com.rentavo.jobtones.R;
import com.rentavo.jobtones.adapter.version2.MyApply.MyExpenseApplyListAdapter;
import com.rentavo.jobtones.adapter.version2.MyApply.MyGoodApplyListAdapter;
import com.rentavo.jobtones.adapter.version2.MyApply.MyLeaveApplyListAdapter;
import com.rentavo.jobtones.adapter.version2.MyApply.MyWorkExtraApplyListAdapter;
import com.rentavo.jobtones.common.CacheHelper;
import com.rentavo.jobtones.entity.version2.MyApplyEntity;
import com.rentavo.jobtones.utils.JobtuneUtils;

import java.util.List;

public class MyApplyActivity extends BaseActivity {
    private final String tag = "MyApplyActivity";
    /**
     * These two strings are sent as the last path segment. APPROVAL is the starting value and goes
     * with the first tab, APPROVE with the second.
     */
    private final String approveStatus = "APPROVE";
    private final String approvalStatus = "APPROVAL";
    /**
     * Stays null until initViews reads the extra. While it is null the screen finishes and
     * initData sends nothing.
     */
    private String applyType = null;
    private String listStatus = approvalStatus;
    private MyLeaveApplyListAdapter leaveAdapter;
    private MyWorkExtraApplyListAdapter workExtraAdapter;
    private MyExpenseApplyListAdapter expenseAdapter;
    private MyGoodApplyListAdapter goodAdapter;

    private RelativeLayout leaveTab;
    private RelativeLayout approveTab;
    private TextView leaveTabText;
    private TextView approveTabText;
    private ImageView leaveTabIndicator;
    private ImageView approveTabIndicator;

    @Override
    public void onClick(View v) {
        // The clicked tab sets the status, takes the orange800 text colour and its visible
        // indicator, gives purple500 to the other tab, and reloads the list.
        switch (v.getId()) {
            case R.id.rl_my_apply_leave_tab:
                listStatus = approvalStatus;
                leaveTabText.setTextColor(getResources().getColor(R.color.orange800));
                approveTabText.setTextColor(getResources().getColor(R.color.purple500));
                leaveTabIndicator.setVisibility(View.VISIBLE);
                approveTabIndicator.setVisibility(View.INVISIBLE);
                initData();
                break;
            case R.id.rl_my_apply_approve_tab:
                listStatus = approveStatus;
                leaveTabText.setTextColor(getResources().getColor(R.color.purple500));
                approveTabText.setTextColor(getResources().getColor(R.color.orange800));
                leaveTabIndicator.setVisibility(View.INVISIBLE);
                approveTabIndicator.setVisibility(View.VISIBLE);
                initData();
                break;
        }
    }

    private void initCacheAndTitle() {
        // This return only leaves the helper, so initViews checks applyType again to stop the rest
        // of its setup.
        if (applyType == null) {
            showToast("申请类型不明确");
            finish();
            return;
        }

        // Each known type clears its own new-application flag, saves it, broadcasts
        // msg_get_new_msg and sets its title. Any other string leaves the flags and the title
        // untouched.
        switch (applyType) {
            case "LEAVE":
                CacheHelper.saveNewMsg(CacheHelper.getNewMsg().setHaveNewLeaveApply(false));
                sendBroadcastMessage("msg_get_new_msg");
                setTitleText("请假申请");
                break;
            case "OVERTIME":
                CacheHelper.saveNewMsg(CacheHelper.getNewMsg().setHaveNewOvertimeApply(false));
                sendBroadcastMessage("msg_get_new_msg");
                setTitleText("加班申请");
                break;
            case "REIMBURSEMENT":
                CacheHelper.saveNewMsg(CacheHelper.getNewMsg().setHaveNewReimbursementApply(false));
                sendBroadcastMessage("msg_get_new_msg");
                setTitleText("报销申请");
                break;
            case "ARTICLECLAIM":
                CacheHelper.saveNewMsg(CacheHelper.getNewMsg().setHaveNewArticleclaimApply(false));
                sendBroadcastMessage("msg_get_new_msg");
                setTitleText("物品申领申请");
                break;
        }
    }

    private void bindTabClicks() {
        leaveTab.setOnClickListener(this);
        approveTab.setOnClickListener(this);
    }

    private void initAdapters() {
        leaveAdapter = new MyLeaveApplyListAdapter(this);
        workExtraAdapter = new MyWorkExtraApplyListAdapter(this);
        expenseAdapter = new MyExpenseApplyListAdapter(this);
        goodAdapter = new MyGoodApplyListAdapter(this);
    }

    private void initTabViews() {
        leaveTab = (RelativeLayout) findViewById(R.id.rl_my_apply_leave_tab);
        leaveTabText = (TextView) findViewById(R.id.tv_my_apply_leave_tab_text);
        leaveTabIndicator = (ImageView) findViewById(R.id.iv_my_apply_leave_indicator);
        approveTab = (RelativeLayout) findViewById(R.id.rl_my_apply_approve_tab);
        approveTabText = (TextView) findViewById(R.id.tv_my_apply_approve_tab_text);
        approveTabIndicator = (ImageView) findViewById(R.id.iv_my_apply_approve_indicator);
    }

    /**
     * Only the adapter for the current type is attached. An unrecognised type attaches none, and
     * the other three adapters stay unused.
     */
    private void initListAdapter() {
        setupListRefresh(false, false);
        switch (applyType)
        {
            case "LEAVE":
                listView.setAdapter(leaveAdapter);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
                {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                    {
                        // The position indexes the leave adapter's items. MyApplyDetailActivity
                        // reads the entity from extra_my_apply.
                        Intent intent = new Intent(MyApplyActivity.this, MyApplyDetailActivity.class);
                        intent.putExtra("extra_my_apply", leaveAdapter.getItems().get(position));
                        startActivity(intent);
                    }
                });
                break;
            case "OVERTIME":
                listView.setAdapter(workExtraAdapter);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
                {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                    {
                        // The same pattern, using the overtime adapter's items.
                        Intent intent = new Intent(MyApplyActivity.this, MyApplyDetailActivity.class);
                        intent.putExtra("extra_my_apply", workExtraAdapter.getItems().get(position));
                        startActivity(intent);
                    }
                });
                break;
            case "REIMBURSEMENT":
                listView.setAdapter(expenseAdapter);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
                {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                    {
                        // The same pattern, using the reimbursement adapter's items.
                        Intent intent = new Intent(MyApplyActivity.this, MyApplyDetailActivity.class);
                        intent.putExtra("extra_my_apply", expenseAdapter.getItems().get(position));
                        startActivity(intent);
                    }
                });
                break;
            case "ARTICLECLAIM":
                listView.setAdapter(goodAdapter);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
                {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                    {
                        // The same pattern, using the article-claim adapter's items.
                        Intent intent = new Intent(MyApplyActivity.this, MyApplyDetailActivity.class);
                        intent.putExtra("extra_my_apply", goodAdapter.getItems().get(position));
                        startActivity(intent);
                    }
                });
                break;
        }
    }

    @Override
    protected void initViews() {
        // The same key, extra_my_apply, holds a type string here, while this screen puts entities
        // under it for the detail screen.
        applyType = getIntent().getStringExtra("extra_my_apply");

        resetBackListener();

        initCacheAndTitle();
        // Without a type the screen is finishing, so the tabs, adapters and receiver are never set
        // up.
        if (applyType == null) {
            return;
        }

        // The tab views must be found before their clicks are bound, and the adapters created
        // before initListAdapter attaches one.
        initTabViews();

        bindTabClicks();

        initAdapters();

        initListAdapter();

        registerActionReceiver();
    }

    @Override
    protected void onRequestStatus(int requestCode, int statusCode, String result) {
        super.onRequestStatus(requestCode, statusCode, result);
        // Only request code 0 is handled here, and initData always sends 0.
        if (requestCode == 0)
        {
            List<MyApplyEntity> list = JSON.parseArray(result, MyApplyEntity.class);
            // A parsed list, even an empty one, replaces the current type's rows, so an empty
            // answer clears the list. A null parse leaves the rows as they were.
            if (list != null)
                switch (applyType) {
                    case "LEAVE":
                        leaveAdapter.getItems().clear();
                        leaveAdapter.getItems().addAll(list);
                        leaveAdapter.notifyDataSetChanged();
                        break;
                    case "OVERTIME":
                        workExtraAdapter.getItems().clear();
                        workExtraAdapter.getItems().addAll(list);
                        workExtraAdapter.notifyDataSetChanged();
                        break;
                    case "REIMBURSEMENT":
                        expenseAdapter.getItems().clear();
                        expenseAdapter.getItems().addAll(list);
                        expenseAdapter.notifyDataSetChanged();
                        break;
                    case "ARTICLECLAIM":
                        goodAdapter.getItems().clear();
                        goodAdapter.getItems().addAll(list);
                        goodAdapter.notifyDataSetChanged();
                        break;
                }
        }
    }

    @Override
    protected void initData() {
        // Both the type and a logged-in employee are required. The path combines the employee id,
        // the application type and the current tab's status.
        if (applyType != null && JobtuneUtils.isEmployeeLoggedIn())
            sendRequest(true, tag + "/apply/applylist/%s/%s/%s", 0
                    , String.format("/apply/applylist/%s/%s/%s", JobTunesApplication.UserRelated.account.getEmployee().getId_(), applyType, listStatus)
                    , null, "请稍后...");
    }

    @Override
    protected Context getContext() {
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_apply;
    }

    @Override
    protected void onBroadcastMessage(String latestMessage) {
        super.onBroadcastMessage(latestMessage);
        switch (latestMessage)
        {
            // An employee update and a push message both reload the current type and tab.
            case "msg_update_employee_complete":
            case "msg_jpush_receive_message":
                initData();
                break;
        }
    }

    @Override
    protected void onPullDownRefresh() {
        // Reloads the current type and tab through initData alone, without calling the base
        // onPullDownRefresh.
        initData();
    }
}
