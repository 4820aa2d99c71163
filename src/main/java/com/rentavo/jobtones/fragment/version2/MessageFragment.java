/*
 * Builds the tab's screen, routes every row through one click handler, and keeps the new-item
 * marks in step with the cached NewMsgEitity. On attach it registers with MainActivity as an
 * UpdateHandler, so onUpdate receives broadcast actions, and only "msg_get_new_msg" after the view
 * exists redraws the marks. Navigation goes through GotoUtil, which is given a login or company
 * requirement per row; application and approval rows share openList and differ only in the target
 * activity and the type string.
 */
package com.rentavo.jobtones.fragment.version2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rentavo.jobtones.BaseFragment;
import com.rentavo.jobtones.R;
import com.rentavo.jobtones.activity.MainActivity;
import com.rentavo.jobtones.activity.version2.message.CompanyNoticeActivity;
import com.rentavo.jobtones.activity.version2.message.MeNotifiedActivity;
import com.rentavo.jobtones.activity.version2.message.MyApplyActivity;
import com.rentavo.jobtones.activity.version2.message.MyApprovalActivity;
import com.rentavo.jobtones.activity.version2.message.SysMsgActivity;
import com.rentavo.jobtones.common.CacheHelper;
import com.rentavo.jobtones.common.UpdateHandler;
import com.rentavo.jobtones.entity.version2.NewMsgEitity;
import com.rentavo.jobtones.utils.GotoUtil;

/**
 * Message ("消息") tab: opens company notices, system messages, @me, and my applications and my
 * approvals of each type. A row's mark shows while its NewMsgEitity flag is set; the marks are read
 * again on every "msg_get_new_msg".
 */
public class MessageFragment extends BaseFragment implements UpdateHandler {

    public MessageFragment() {
        // Empty constructor required for fragment subclasses
    }

    @Override
    public void inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout_* attributes on the layout's root are not
        // applied against container.
        rootView = inflater.inflate(R.layout.fragment_message, null);
        setTitleText("消息");
        // Each id here needs a matching case in onClick; a row added to the layout but left out of
        // this array gets no listener and does nothing when tapped.
        int[] rows = {R.id.message_company_notice, R.id.message_sys_msg, R.id.message_me_notified,
                R.id.message_leave_apply, R.id.message_overtime_apply, R.id.message_reimbursement_apply, R.id.message_articleclaim_apply,
                R.id.message_leave_approval, R.id.message_overtime_approval, R.id.message_reimbursement_approval, R.id.message_articleclaim_approval};
        for (int row : rows) {
            rootView.findViewById(row).setOnClickListener(this);
        }
        // Marks are drawn once at inflation so the tab shows the cached state before any update
        // arrives.
        showMarks();
    }

    @Override
    protected void initViews() {}

    @Override
    public void onAttach(Activity activity) {
        // The host must be MainActivity, as the cast on the next line throws ClassCastException
        // for any other activity.
        super.onAttach(activity);
        ((MainActivity) activity).addUpdateHandler(this);
    }

    @Override
    public void onUpdate(String action) {
        // The action match ignores case, and the rootView check skips updates that arrive after
        // attach but before inflateView has built the view.
        if ("msg_get_new_msg".equalsIgnoreCase(action) && rootView != null) {
            showMarks();
        }
    }

    private void showMarks() {
        // The flags are read from CacheHelper on each call rather than kept here, so the marks
        // show whatever was cached last; the system-message and @me rows have no mark.
        NewMsgEitity newMsg = CacheHelper.getNewMsg();
        showMark(R.id.message_company_notice_new, newMsg.isHaveNewCompany());
        showMark(R.id.message_leave_apply_new, newMsg.isHaveNewLeaveApply());
        showMark(R.id.message_overtime_apply_new, newMsg.isHaveNewOvertimeApply());
        showMark(R.id.message_reimbursement_apply_new, newMsg.isHaveNewReimbursementApply());
        showMark(R.id.message_articleclaim_apply_new, newMsg.isHaveNewArticleclaimApply());
        showMark(R.id.message_leave_approval_new, newMsg.isHaveNewleaveApproval());
        showMark(R.id.message_overtime_approval_new, newMsg.isHaveNewOvertimeApproval());
        showMark(R.id.message_reimbursement_approval_new, newMsg.isHaveNewReimbursementApproval());
        showMark(R.id.message_articleclaim_approval_new, newMsg.isHaveNewArticleclaimApproval());
    }

    private void showMark(int id, boolean show) {
        // GONE rather than INVISIBLE, so a hidden mark takes no space in its row.
        rootView.findViewById(id).setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        disableTemporarily(v);
        // System messages require only login, company notices and @me require a company, and the
        // eight list rows use the company check in openList; any other id does nothing.
        switch (v.getId()) {
            case R.id.message_company_notice:
                GotoUtil.startActivityRequireCompany(getActivity(), CompanyNoticeActivity.class);
                break;
            case R.id.message_sys_msg:
                GotoUtil.startActivityRequireLogin(getActivity(), SysMsgActivity.class);
                break;
            case R.id.message_me_notified:
                GotoUtil.startActivityRequireCompany(getActivity(), MeNotifiedActivity.class);
                break;
            case R.id.message_leave_apply:
                openList(MyApplyActivity.class, "LEAVE");
                break;
            case R.id.message_overtime_apply:
                openList(MyApplyActivity.class, "OVERTIME");
                break;
            case R.id.message_reimbursement_apply:
                openList(MyApplyActivity.class, "REIMBURSEMENT");
                break;
            case R.id.message_articleclaim_apply:
                openList(MyApplyActivity.class, "ARTICLECLAIM");
                break;
            case R.id.message_leave_approval:
                openList(MyApprovalActivity.class, "LEAVE");
                break;
            case R.id.message_overtime_approval:
                openList(MyApprovalActivity.class, "OVERTIME");
                break;
            case R.id.message_reimbursement_approval:
                openList(MyApprovalActivity.class, "REIMBURSEMENT");
                break;
            case R.id.message_articleclaim_approval:
                openList(MyApprovalActivity.class, "ARTICLECLAIM");
                break;
        }
    }

    /** Both lists take their type in "extra_my_apply". */
    private void openList(Class<?> cls, String type) {
        // The bare Intent carries only the type extra, e.g. "LEAVE", while the target class is
        // handed to GotoUtil separately.
        GotoUtil.startIntentWithCompanyCheck(getActivity(), cls, new Intent().putExtra("extra_my_apply", type));
    }
}
