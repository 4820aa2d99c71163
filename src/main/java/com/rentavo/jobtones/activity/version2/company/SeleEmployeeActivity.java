/*
 * Shows a company's employees sorted by pinyin initial, lets the user tick some, and returns the
 * ticked ones to the caller. initViews binds the views, reads the select type from the intent
 * extra "extra_sele_emp_type", and sets up the title, confirm button and list. For the
 * "emps_blank_address" type with an employee logged in, initData requests the company's
 * blank-address employees with request code 0. onRequestSuccess replaces the adapter's items with
 * the converted, sorted employees. The confirm button packs the ticked rows into an AddEmpReq JSON
 * string returned as "extra_sele_emps".
 */
package com.rentavo.jobtones.activity.version2.company;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.rentavo.jobtones.BaseActivity;
import com.rentavo.jobtones.JobTunesApplication;
import com.rentavo.jobtones.R;
import com.rentavo.jobtones.adapter.version2.SeleEmployeeAdapter;
import com.rentavo.jobtones.entity.request.AddEmpReq;
import com.rentavo.jobtones.entity.response.AttendanceAddrResp;
import com.rentavo.jobtones.entity.version2.EmployeeSeleSortEntity;
import com.rentavo.jobtones.entity.version2.EmployeeSimpleEntity;
import com.rentavo.jobtones.utils.JobtuneUtils;
import com.rentavo.jobtones.utils.StringUtil;
import com.rentavo.jobtones.utils.ToolUtil;
import com.rentavo.jobtones.widget.simple.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SeleEmployeeActivity extends BaseActivity {

    private final String logTag = "SeleEmployeeActivity";

    private String selectType;

    private SeleEmployeeAdapter adapter;

    /**
     * Written by SeleEmployeeActivity$$ViewInjector from R.id.dialog and R.id.sidebar. They are
     * package-private so that the injector in the same package can assign them.
     */
    TextView dialogText;
    SideBar sideBar;

    /**
     * Maps each employee to an unticked sort entity that carries the pinyin initial of the name,
     * then sorts with the entity's natural order. An empty input gives an empty list.
     */
    private List<EmployeeSeleSortEntity> convertEmployees(List<EmployeeSimpleEntity> employees) {
        List<EmployeeSeleSortEntity> res = new ArrayList<EmployeeSeleSortEntity>();
        for (EmployeeSimpleEntity employee : employees) {
            res.add(new EmployeeSeleSortEntity(employee.getEmpId(), employee.getEmpName(), employee.getAvatar(), false, StringUtil.getPinyinInitial(employee.getEmpName())));
        }
        Collections.sort(res);
        return res;
    }

    private void setupTitleAndButtons() {
        setTitleText("选择员工");
        resetBackListener();
        setBottomButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the "emps_blank_address" type sets a result. For any other type the
                // activity finishes without calling setResult.
                switch (selectType) {
                    case "emps_blank_address": {
                        List<EmployeeSimpleEntity> selectedEmps = new ArrayList<EmployeeSimpleEntity>();
                        for (EmployeeSeleSortEntity employeeEntity : adapter.getItems()) {
                            if (employeeEntity.isSele()) {
                                selectedEmps.add(new EmployeeSimpleEntity(employeeEntity.getEmpId(), employeeEntity.getEmpName()));
                            }
                        }
                        // Only the id and name of ticked rows are sent back. With nothing ticked,
                        // an empty list is still returned with RESULT_OK.
                        setResult(RESULT_OK, new Intent().putExtra("extra_sele_emps", new AddEmpReq(selectedEmps).toJsonString()));
                        break;
                    }
                }
                finish();
            }
        });
    }

    private void setupList() {
        setupListRefresh(false, false);
        adapter = new SeleEmployeeAdapter(this);
        listView.setDivider(null);
        listView.setSelector(R.drawable.list_item_transparent_background);
        listView.setAdapter(adapter);
        sideBar.setTextView(dialogText);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            @SuppressLint("NewApi")
            public void onTouchingLetterChanged(String s) {
                // The adapter maps the touched letter to the first row of that section. A negative
                // position leaves the list where it is.
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position >= 0) {
                    listView.setSelection(position);
                }
            }
        });
    }

    @Override
    protected void initViews() {
        // Must run before setupList, which uses sideBar and dialogText.
        ButterKnife.inject(this);
        // Both the confirm button and initData switch on this type.
        selectType = getIntent().getStringExtra("extra_sele_emp_type");
        setupTitleAndButtons();
        setupList();
    }

    @Override
    protected void onRequestSuccess(int requestCode, String data) {
        super.onRequestSuccess(requestCode, data);
        switch (requestCode) {
            case 0: {
                AttendanceAddrResp attendanceAddrResp = JSON.parseObject(data, AttendanceAddrResp.class);
                // An empty employee array leaves the list as it was instead of clearing it.
                if (!ToolUtil.isEmpty(attendanceAddrResp.getEmpArr())) {
                    adapter.getItems().clear();
                    adapter.getItems().addAll(convertEmployees(attendanceAddrResp.getEmpArr()));
                    adapter.notifyDataSetChanged();
                }
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void initData() {
        if (JobtuneUtils.isEmployeeLoggedIn()) {
            switch (selectType) {
                case "emps_blank_address": {
                    // The company id fills the path. Request code 0 routes the reply to the single
                    // case in onRequestSuccess.
                    sendRequest(true, "SeleEmployeeActivity/company/%s/blankaddress", 0, String.format("/company/%s/blankaddress", JobTunesApplication.UserRelated.company.getId_()), null, "请稍后...");
                    break;
                }
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sele_employee;
    }

    @Override
    protected Context getContext() {
        return this;
    }

    @Override
    protected void onPullDownRefresh() {
        // A pull-down refresh repeats the same request through initData.
        super.onPullDownRefresh();
        initData();
    }
}
