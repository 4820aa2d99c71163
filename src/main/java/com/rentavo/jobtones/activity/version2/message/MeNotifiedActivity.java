/*
 * Lists the leave applications returned by /apply/leaveprompt/<employee id> for the logged-in
 * employee, shown with the leave-application adapter. initData sends the request as type 0, and
 * onRequestSuccess fills the list from the response. Tapping a row opens MyApplyDetailActivity
 * with that entity. Pull-down and the msg_jpush_receive_message broadcast both reload through
 * initData.
 */
package com.rentavo.jobtones.activity.version2.message;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.rentavo.jobtones.BaseActivity;
import com.rentavo.jobtones.JobTunesApplication;
import com.rentavo.jobtones.R;
import com.rentavo.jobtones.adapter.version2.MyApply.MyLeaveApplyListAdapter;
import com.rentavo.jobtones.entity.version2.MyApplyEntity;
import com.rentavo.jobtones.utils.JobtuneUtils;
import com.rentavo.jobtones.utils.ToolUtil;

import java.util.List;

public class MeNotifiedActivity extends BaseActivity {
    private final String tag = "MeNotifiedActivity";

    private MyLeaveApplyListAdapter adapter;

    @Override
    public void onClick(View v) {
    }

    private void initListView() {
        // The base list refresh setup runs before the adapter and click listener are attached to
        // the inherited listView.
        setupListRefresh(false,false);
        adapter = new MyLeaveApplyListAdapter(this);
        listView.setAdapter(adapter);
        listView.setSelector(R.drawable.list_selector_bg);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MeNotifiedActivity.this, MyApplyDetailActivity.class);
                // The position indexes the adapter's items directly. MyApplyDetailActivity reads
                // the entity from extra_my_apply.
                intent.putExtra("extra_my_apply", adapter.getItems().get(position));
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initViews() {

        setTitleText("@我的");
        resetBackListener();

        initListView();

        registerActionReceiver();
    }

    @Override
    protected void onRequestSuccess(int type, String result) {
        super.onRequestSuccess(type, result);
        // The whole response body is parsed as an array of applications. A null or empty result
        // skips the update, so the rows shown before stay on screen.
        List<MyApplyEntity> myApplyEntityList = JSON.parseArray(result, MyApplyEntity.class);
        if (!ToolUtil.isEmpty(myApplyEntityList)) {
            adapter.getItems().clear();
            adapter.getItems().addAll(myApplyEntityList);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void initData() {
        // The request is only sent when an employee is logged in. Its tag is the unformatted path
        // template, and the path carries the employee id.
        if (JobtuneUtils.isEmployeeLoggedIn())
            sendRequest(true, tag + "/apply/leaveprompt/%s", 0
                    , String.format("/apply/leaveprompt/%s", JobTunesApplication.UserRelated.account.getEmployee().getId_())
                    , null, "请稍后...");
    }

    @Override
    protected Context getContext() {
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_me_notified;
    }

    @Override
    protected void onBroadcastMessage(String latestMessage) {
        super.onBroadcastMessage(latestMessage);
        switch (latestMessage) {
            case "msg_jpush_receive_message":
                initData();
                break;
        }
    }

    @Override
    protected void onPullDownRefresh() {
        // The base pull-down handling runs first, then the list is fetched again.
        super.onPullDownRefresh();
        initData();
    }
}
