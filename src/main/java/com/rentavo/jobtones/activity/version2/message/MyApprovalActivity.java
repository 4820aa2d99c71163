/*
 * Lists approval items for the logged-in employee, filtered by an optional application type from
 * the intent and split into two tabs. initViews resolves the filter and the title and wires the
 * tabs and the list. initData requests the rows for the current tab, and onRequestStatus replaces
 * the adapter contents with the parsed JSON response. Tab clicks, pull-down refresh and three
 * broadcast actions reload through initData, and tapping a row opens MyApprovalDetailActivity.
 * typeFilter and currentStatus together pick the request path.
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
import com.rentavo.jobtones.adapter.version2.MyApprovalListAdapter;
import com.rentavo.jobtones.common.CacheHelper;
import com.rentavo.jobtones.entity.version2.MyApplyEntity;
import com.rentavo.jobtones.utils.JobtuneUtils;
import com.rentavo.jobtones.utils.ToolUtil;

import java.util.List;

public class MyApprovalActivity extends BaseActivity {
    private final String tag="MyApprovalActivity";
    private RelativeLayout approvalTab,approveTab;
    private TextView approvalTabText,approveTabText;
    private ImageView approvalTabIcon,approveTabIcon;
    private String typeFilter =null;
    private final String approveType="APPROVE";
    private final String approvalType="APPROVAL";
    /**
     * The screen starts on the APPROVAL tab. Assign currentStatus only one of the two constant
     * fields above, because initData and the item click compare it by reference with ==, and an
     * equal string from elsewhere would match neither.
     */
    private String currentStatus=approvalType;
    private MyApprovalListAdapter adapter=null;

    @Override
    protected void initViews() {
        typeFilter=getIntent().getStringExtra("extra_my_apply");
        resetBackListener();
        updateTypeAndTitle();
        // findViews must come before setClickListeners and onClick, which use the tab fields it
        // sets. initList creates the adapter that onRequestStatus fills.
        findViews();
        setClickListeners();
        initList();
        registerActionReceiver();
    }

    @Override
    protected void onRequestStatus(int requestCode, int statusCode, String data) {
        super.onRequestStatus(requestCode, statusCode, data);
        // Every response is parsed as a JSON array of MyApplyEntity whatever its requestCode, and
        // all requests here use code 0. An empty result clears old rows, and a non-empty one
        // replaces them entirely.
        List<MyApplyEntity> list=JSON.parseArray(data,MyApplyEntity.class);
        if (ToolUtil.isEmpty(list)){
            adapter.getItems().clear();
            adapter.notifyDataSetChanged();
        }else{
            adapter.getItems().clear();
            adapter.getItems().addAll(list);
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    protected void initData() {
        // Nothing is requested when no employee is logged in, so the list keeps its previous rows.
        if (JobtuneUtils.isEmployeeLoggedIn()){
            // With the ALL filter, each tab has its own path that takes only the employee id:
            // APPROVAL uses myapproval and APPROVE uses myendapproval.
            if ("ALL".equals(typeFilter))
            {
            if (currentStatus==approvalType){
                sendRequest(true,"MyApprovalActivity/approval/myapproval/%s",0,String.format("/approval/myapproval/%s", JobTunesApplication.UserRelated.account.getEmployee().getId_()),null,"请稍后...");
            }
            if (currentStatus==approveType){
                sendRequest(true,"MyApprovalActivity/approval/myendapproval/%s",0,String.format("/approval/myendapproval/%s",JobTunesApplication.UserRelated.account.getEmployee().getId_()),null,"请稍后...");
            }
            }else{
                // Any other filter uses one path that carries the id, the type and the tab. For
                // employee id 42, filter LEAVE and the APPROVAL tab, this formats to
                // /approval/approvallist/42/LEAVE/APPROVAL.
                sendRequest(true,"MyApprovalActivity/approval/approvallist/%s/%s/%s",0,String.format("/approval/approvallist/%s/%s/%s",JobTunesApplication.UserRelated.account.getEmployee().getId_(),typeFilter,currentStatus),null,"请稍后...");
            }
        }
    }

    @Override
    protected Context getContext() {
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_approval_new;
    }

    @Override
    protected void onBroadcastMessage(String action) {
        super.onBroadcastMessage(action);
        // These three actions reload the list for the current filter and tab; any other action is
        // ignored.
        switch (action){
            case "msg_update_employee_complete":
            case "msg_my_approval_edit_complete":
            case "msg_jpush_receive_message":
                initData();
                break;
        }

    }

    @Override
    protected void onPullDownRefresh() {
        initData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Each tab click sets currentStatus, shows the selected tab's text in white and the
            // other's in the translucent color, shows only the selected tab's icon, and reloads.
            // Clicking the tab that is already selected still reloads.
            case R.id.rl_approval_tab:
                currentStatus=approvalType;
                approvalTabText.setTextColor(getResources().getColor(R.color.white));
                approveTabText.setTextColor(getResources().getColor(R.color.white_trans3));
                approvalTabIcon.setVisibility(View.VISIBLE);
                approveTabIcon.setVisibility(View.INVISIBLE);
                    initData();
                break;
            case R.id.rl_approve_tab:
                currentStatus=approveType;
                approvalTabText.setTextColor(getResources().getColor(R.color.white_trans3));
                approveTabText.setTextColor(getResources().getColor(R.color.white));
                approvalTabIcon.setVisibility(View.INVISIBLE);
                approveTabIcon.setVisibility(View.VISIBLE);
                    initData();
                break;
        }
    }
    private void updateTypeAndTitle(){
        // A null filter becomes ALL, which is matched below and also selects the path in initData.
        if (typeFilter ==null)typeFilter ="ALL";
        switch (typeFilter){
            case "LEAVE":
                // For a specific type, the cached new-message flag for that type is cleared and
                // saved, and msg_get_new_msg is broadcast. The setter returns the object that gets
                // saved.
                CacheHelper.saveNewMsg(CacheHelper.getNewMsg().setHaveNewleaveApproval(false));
                sendBroadcastMessage("msg_get_new_msg");
                setTitleText("请假审批");
                break;
            case "OVERTIME":
                CacheHelper.saveNewMsg(CacheHelper.getNewMsg().setHaveNewOvertimeApproval(false));
                sendBroadcastMessage("msg_get_new_msg");
                setTitleText("加班审批");
                break;
            case "REIMBURSEMENT":
                CacheHelper.saveNewMsg(CacheHelper.getNewMsg().setHaveNewReimbursementApproval(false));
                sendBroadcastMessage("msg_get_new_msg");
                setTitleText("报销审批");
                break;
            case "ARTICLECLAIM":
                CacheHelper.saveNewMsg(CacheHelper.getNewMsg().setHaveNewArticleclaimApproval(false));
                sendBroadcastMessage("msg_get_new_msg");
                setTitleText("物品申领审批");
                break;
            // ALL only sets the title and clears no flag. An unrecognized value sets no title
            // here, yet initData still sends it as the type segment.
            case "ALL": setTitleText("我的审批");;break;
            default:
                break;

        }

    }
    private void setClickListeners() {
        approvalTab.setOnClickListener(this);
        approveTab.setOnClickListener(this);
    }
    private void findViews() {
        approvalTab= (RelativeLayout) findViewById(R.id.rl_approval_tab);
        approvalTabText= (TextView) findViewById(R.id.tv_approval_tab_text);
        approvalTabIcon= (ImageView) findViewById(R.id.iv_approval_tab_icon);
        approveTab= (RelativeLayout) findViewById(R.id.rl_approve_tab);
        approveTabText= (TextView) findViewById(R.id.tv_approve_tab_text);
        approveTabIcon= (ImageView) findViewById(R.id.iv_approve_tab_icon);
    }
    private void initList() {
        adapter=new MyApprovalListAdapter(this);
        setupListRefresh(false, false);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent =  new Intent(MyApprovalActivity.this, MyApprovalDetailActivity.class);
                // The entry at the clicked position is passed whole as an extra. Rows from the
                // APPROVE tab also carry extra_approval_complete set to true, while APPROVAL rows
                // leave it out.
                intent.putExtra("extra_my_approval", adapter.getItems().get(position));
                if (currentStatus == approveType) {
                    intent.putExtra("extra_approval_complete", true);
                }
                startActivity(intent);
            }
        });
    }
}
