/*
 * Shows the signed-in employee's task list and opens a task's detail screen on tap. initData
 * requests the list for the current employee id, and onRequestSuccess parses the JSON array into
 * TaskEntity rows for the adapter. Pull-down, pull-up and a "task" broadcast all call initData
 * again to reload the full list. A tapped row's entity travels to AskForLeaveDetailActivity inside
 * the intent.
 */
package com.rentavo.jobtones.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.rentavo.jobtones.BaseActivity;
import com.rentavo.jobtones.JobTunesApplication;
import com.rentavo.jobtones.R;
import com.rentavo.jobtones.adapter.TaskAdapter;
import com.rentavo.jobtones.entity.TaskEntity;
import com.rentavo.jobtones.utils.GotoUtil;

import java.util.List;

public class TaskListActivity extends BaseActivity {

    private final String TAG = "TaskListActivity";

    private TaskAdapter adapter;

    @Override
    protected void initViews() {
        setTitleText("任务");
        resetBackListener();
        // Needed so that onBroadcastMessage receives the "task" action that triggers a reload.
        registerActionReceiver();

        setupListRefresh(false, false);

        /**
         * 第一步：实例化该listView的adapter
         */
        adapter = new TaskAdapter(TaskListActivity.this);
        listView.setDividerHeight(0);

        /**
         * 第二步：关联实例化的adapter
         */
        listView.setAdapter(adapter);

        /**
         * 第三步：给关联adapter后的listview设置监听,并处理相关的操作
         */
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                Intent intent = new Intent();
                // The entity goes under the "task" extra, so the detail screen must read it from
                // that key.
                intent.putExtra("task", adapter.getEntity(position));
                GotoUtil.startIntentUnlocked(getContext(), AskForLeaveDetailActivity.class, intent);
            }
        });
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    protected Context getContext() {
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.list_view_main;
    }

    @Override
    protected void onBroadcastMessage(String action) {
        if ("task".equals(action)) {
            initData();
        }
    }

    @Override
    protected void onPullDownRefresh() {
        initData();
    }

    @Override
    protected void onPullUpLoad() {
        // Pull-up has no paging: it repeats the same full-list request as pull-down.
        initData();
    }

    @Override
    protected void onRequestSuccess(int type, String result) {
        /**
         * 第五步：处理返回后的数据
         */
        List<TaskEntity> list = JSON.parseArray(result,TaskEntity.class);
        // A null parse result keeps the rows already shown and only adds the empty-list toast.
        if(null==list)
            showToast("暂无任务");
        else
            adapter.setItems(list);
    }

    @Override
    protected void initData() {
        /**
         * 第四步：发送请求填装数据
         */
        sendRequest(TAG + "/api/task/list/%s", 0, String.format("/api/task/list/%s", JobTunesApplication.UserRelated.account.getEmployee().getId_()),null,"加载中...");
    }
}
