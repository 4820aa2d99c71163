/*
 * Lists pending colleague applications for the cached company and lets the user accept or reject
 * each one. onPullDownRefresh loads all employees with request code 0. Only those with an empty
 * status name are kept, given a sort key and put into the adapter. Accepting sends a PUT setting
 * status STAFF (code 1), rejecting sends a DELETE (code 2) for that employee id, and either
 * success reloads the list. Nothing loads while UserRelated.company is null.
 */
package com.rentavo.jobtones.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.rentavo.jobtones.BaseActivity;
import com.rentavo.jobtones.JobTunesApplication;
import com.rentavo.jobtones.R;
import com.rentavo.jobtones.adapter.FriendJoinAdapter;
import com.rentavo.jobtones.common.CacheHelper;
import com.rentavo.jobtones.entity.Employee;
import com.rentavo.jobtones.utils.CharacterParserUtil;
import com.rentavo.jobtones.utils.MapUtil;
import com.rentavo.jobtones.utils.StringUtil;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 新的同事申请界面
 */
public class FriendJoinActivity extends BaseActivity implements View.OnClickListener {

    private final String TAG = "FriendJoinActivity";
    /**
     * Holds the current applicants; its items are replaced on each load.
     */
    private FriendJoinAdapter adapter;

    @Override
    protected Context getContext() {
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_friend_join;
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {
        setTitleText("新的同事");
        resetBackListener();
        setupListRefresh(false, false);

        adapter = new FriendJoinAdapter(this, new FriendJoinAdapter.OnItemSelectListener() {
            @Override
            public void onItemSelected(String id) {
                // Selecting an applicant promotes it to STAFF, while deselecting deletes the
                // record; both responses trigger a reload.
                String data = new MapUtil("status", "STAFF").toJson();
                sendRequest(TAG+"/api/employee", HttpRequest.HttpMethod.PUT, 1, "/api/employee/" + id, data, "加载中...");
            }

            @Override
            public void onItemDeselected(String id) {
                sendRequest(TAG+"/api/employee", HttpRequest.HttpMethod.DELETE, 2, "/api/employee/" + id, null, "加载中...");
            }
        });
        listView.setDivider(null);
        listView.setSelector(2130838001);
        listView.setAdapter(adapter);

        // Loads the list once the views exist; initData does no loading.
        onPullDownRefresh();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onRequestSuccess(int requestCode, String data) {
        switch (requestCode) {
            case 0: {
                // A null parse result leaves the current list as it is and shows no message.
                List<Employee> entities = JSON.parseArray(data, Employee.class);
                if (entities == null) {
                    return;
                }

                List<Employee> friendJoins = new ArrayList<Employee>();
                for (Employee entity : entities) {
                    // An empty status name marks an applicant; employees with any status name are
                    // left out.
                    if (StringUtil.isEmpty(entity.getStatusName())) {
                        try {
                            // The sort key comes from the spelling of the account name. Any
                            // exception here, for instance from a null account, falls back to "#".
                            entity.setKey(StringUtil.toSortKey(CharacterParserUtil.getInstance().getSpelling(entity.getAccount().getName())));
                        } catch (Exception e) {
                            entity.setKey("#");
                        }
                        friendJoins.add(entity);
                    }
                }

                // The empty list is still set below, which clears any earlier items.
                if (friendJoins.size() == 0) {
                    showToast("暂无申请");
                }
                adapter.setItems(friendJoins);
            }
            break;
            case 1:
            case 2:
                onPullDownRefresh();
                break;
        }
    }

    @Override
    protected void onPullDownRefresh() {
        if (JobTunesApplication.UserRelated.company != null) {
            // A random query value makes each refresh URL different. The path uses CacheHelper's
            // cached company id, while the guard checks UserRelated.company.
            sendRequest(TAG+"/api/company/%s/employee", 0, String.format("/api/company/%s/employee", CacheHelper.getCachedCompanyId()) + "?x=" + new Random().nextInt(), null, null);
        }
    }
}
