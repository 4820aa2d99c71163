/*
 * Shows an employee's details as rows of a SettingLayout, using the value handed over through
 * PassValueUtil under "passkey_friend", and opens follow-up screens when a row is tapped. The
 * isColleague flag is read from CacheHelper.isCurrentUserCreator in initViews. It picks the title,
 * is passed as each text row's flag, and decides which taps lead anywhere. Every row gets an
 * OnItemClickListener with a position code. Codes 0 to 4 build a CommonEntity for
 * CommonEditActivity, -1 opens user settings, 5 the visiting card and 6 the attendance record. A
 * "msg_update_employee_complete" broadcast rebuilds the rows.
 */
package com.rentavo.jobtones.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.rentavo.jobtones.BaseActivity;
import com.rentavo.jobtones.R;
import com.rentavo.jobtones.activity.version2.attendance.MyAttendanceRecordAtivity;
import com.rentavo.jobtones.common.CacheHelper;
import com.rentavo.jobtones.entity.CommonEntity;
import com.rentavo.jobtones.entity.Employee;
import com.rentavo.jobtones.utils.GotoUtil;
import com.rentavo.jobtones.utils.PassValueUtil;
import com.rentavo.jobtones.widget.simple.SettingLayout;

/**
 * 我的同事
 */
public class FriendDetailActivity extends BaseActivity {

    private SettingLayout settingLayout;
    private Employee employee;
    /**
     * Controls the title, the flag passed to each detail row and whether avatar and text-row taps
     * do anything.
     */
    private boolean isColleague = false;

    public FriendDetailActivity() {
    }

    @Override
    protected Context getContext() {
        return this;
    }

    @Override
    public void onClick(View view) {
        // No cases: rows are handled by their own OnItemClickListener instances.
        switch (view.getId()) {

        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_friend_detail;
    }

    @Override
    protected void initViews() {
        setTitleText("同事详情");
        resetBackListener();
        // Registers for broadcasts so that onBroadcastMessage can rebuild the rows.
        registerActionReceiver();
        settingLayout = (SettingLayout) findViewById(R.id.llMyInfo);
        isColleague = CacheHelper.isCurrentUserCreator();
        if (isColleague) {
            // Replaces the title set a few lines above.
            setTitleText("同事信息");
        } else {
            setTitleText("我的信息");
        }
    }

    @Override
    protected void initData() {
        // Reads the employee passed by the previous screen; it is read again on every refresh
        // broadcast.
        employee = (Employee) PassValueUtil.getValue("passkey_friend");

        if (employee == null) {
            showToast("加载同事数据失败");
        } else {
            // Clears existing rows so a rebuild after a broadcast does not duplicate them.
            settingLayout.removeAllViews();
            // Position -1 marks the avatar row, which is handled apart from the text rows 0 to 4.
            settingLayout.addImageItem("头像", employee.getAvatar(), isColleague, 0, new OnItemClickListener(-1));
            settingLayout.addItem("姓名", employee.getName(), isColleague, 1, new OnItemClickListener(0));
            settingLayout.addItem("部门", employee.getDepartment(), isColleague, 1, new OnItemClickListener(1));
            settingLayout.addItem("岗位", employee.getPost(), isColleague, 1, new OnItemClickListener(2));
            settingLayout.addItem("公司邮箱", employee.getCompanyMail(), isColleague, 1, new OnItemClickListener(3));
            settingLayout.addItem("公司电话", employee.getOfficePhone(), isColleague, 2, new OnItemClickListener(4));

            settingLayout.addSpace(20);
            // In colleague mode an attendance row (position 6) follows the card row; otherwise
            // only the card row is added.
            if (isColleague) {
                settingLayout.addItem("个人名片", null, true, 0, new OnItemClickListener(5));
                settingLayout.addItem("考勤记录", null, true, 2, new OnItemClickListener(6));
            } else {
                settingLayout.addItem("个人名片", null, true, 3, new OnItemClickListener(5));
            }

        }
    }

    @Override
    protected void onBroadcastMessage(String action) {
        if ("msg_update_employee_complete".equalsIgnoreCase(action)) {
            // Re-reads the passed employee and rebuilds every row.
            initData();
        }
    }

    /**
     * Maps a row's position code, fixed in initData, to the action run on tap.
     */
    public class OnItemClickListener implements View.OnClickListener {

        int position;

        public OnItemClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            CommonEntity commonEntity = null;

            switch (position) {
                case -1:
                    // Avatar taps do nothing unless isColleague holds, and they pass the account
                    // id, not the employee id.
                    if (isColleague) {
                        Intent intent = new Intent();
                        intent.putExtra("id", employee.getAccountId());
                        GotoUtil.startIntentUnlocked(getContext(), UserSettingActivity.class, intent);
                    }
                    return;
                case 0:
                    // Each text row builds a CommonEntity with type 2, its label, the current
                    // value and the field name. The entity is used below only when isColleague
                    // holds.
                    commonEntity = new CommonEntity(2, "姓名", employee.getName(), "name");
                    break;
                case 1:
                    commonEntity = new CommonEntity(2, "部门", employee.getDepartment(), "department");
                    break;
                case 2:
                    commonEntity = new CommonEntity(2, "岗位", employee.getPost(), "post");
                    break;
                case 3:
                    commonEntity = new CommonEntity(2, "公司邮箱", employee.getCompanyMail(), "companyMail");
                    break;
                case 4:
                    commonEntity = new CommonEntity(2, "公司电话", employee.getOfficePhone(), "officePhone");
                    break;
                // The card and attendance rows open their screens whatever isColleague is: the
                // card gets the employee id, attendance the whole Employee object.
                case 5: {
                    Intent intent = new Intent();
                    intent.putExtra("id", employee.getId_());
                    GotoUtil.startIntentUnlocked(getContext(), VisitingCardActivity.class, intent);
                    return;
                }
                case 6:
                    Intent intent = new Intent();
                    intent.putExtra("friend", employee);
                    GotoUtil.startIntentUnlocked(getContext(), MyAttendanceRecordAtivity.class, intent);
                    return;
            }
            // Stamps the entity with the employee id and hands it to CommonEditActivity under
            // "passkey_object"; otherwise taps on text rows do nothing.
            if (isColleague) {
                commonEntity.setId(employee.getId_());
                PassValueUtil.putValue("passkey_object", commonEntity);
                GotoUtil.startActivityUnlocked(getContext(), CommonEditActivity.class);
            }
        }
    }
}
